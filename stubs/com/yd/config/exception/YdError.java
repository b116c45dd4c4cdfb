// Stand-in for the Yd ad SDK: only the members this app calls; why an ad could not be shown.
package com.yd.config.exception;

public class YdError {

    private final int code;
    private final String msg;

    public YdError(String msg) {
        this(0, msg);
    }

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
