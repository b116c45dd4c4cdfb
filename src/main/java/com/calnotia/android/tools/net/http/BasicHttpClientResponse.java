/*
 * Holds the status and body of one HTTP call. Status starts at 0, so a response that was never
 * given a status fails checkAvailble, which needs exactly 200 and a non-null body.
 */
package com.calnotia.android.tools.net.http;

/**
 * BasicHttpClient 的一次请求结果：状态码与应答正文；请求没成功时状态为 0，正文为 null。
 */
public class BasicHttpClientResponse {

    private int status = 0;
    private String content;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 收到了应答才可用。
     */
    public boolean checkAvailble() {
        return status == 200 && content != null;
    }
}
