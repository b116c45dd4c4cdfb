/*
 * Holds the code and description shared by responses; subclasses such as BusSearchResult add their
 * own data.
 */
package com.zt.wbus.entity;

/**
 * 接口返回的公共部分：resultCode 为 "1" 表示成功，resultDes 为说明
 */
public class Result {

    private String resultCode;
    private String resultDes;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDes() {
        return resultDes;
    }

    public void setResultDes(String resultDes) {
        this.resultDes = resultDes;
    }
}
