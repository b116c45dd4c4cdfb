/*
 * Read-only, Serializable result part. There are no setters, so both fields stay null unless they
 * are filled from outside.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * 接口应答的公共部分：resultCode 为 "1" 表示成功，resultDes 是说明文字。
 */
public class ResultBean implements Serializable {
    private String resultCode;
    private String resultDes;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDes() {
        return resultDes;
    }
}
