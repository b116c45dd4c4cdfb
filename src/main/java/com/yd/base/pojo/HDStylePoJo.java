/*
 * Holds UI style settings (an immersion flag, a master colour and a status bar colour), set
 * through the constructor or setters and printed as a JSON-style string.
 */
package com.yd.base.pojo;

import java.io.Serializable;

/**
 * @功能介绍：HDUI样式
 */

public class HDStylePoJo implements Serializable {

    //状态栏是否沉浸式(true，false不支持)
    private boolean isImmersion;
    //主色调
    private String masterColor;
    //状态栏文字颜色
    private String statusBarColor;

    public HDStylePoJo() {
    }

    public HDStylePoJo(boolean isImmersion, String masterColor, String statusBarColor) {
        this.isImmersion = isImmersion;
        this.masterColor = masterColor;
        this.statusBarColor = statusBarColor;
    }

    public boolean isImmersion() {
        return isImmersion;
    }

    public void setImmersion(boolean immersion) {
        isImmersion = immersion;
    }

    public String getMasterColor() {
        return masterColor;
    }

    public void setMasterColor(String masterColor) {
        this.masterColor = masterColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    @Override
    public String toString() {
        // isImmersion is written unquoted while the colours are quoted, so a null colour prints as
        // "null", e.g. {"isImmersion":true, "masterColor":"#fff", "statusBarColor":"null"}.
        return "{" +
                "\"isImmersion\":" + isImmersion +
                ", \"masterColor\":" + "\"" + masterColor + "\"" +
                ", \"statusBarColor\":" + "\"" + statusBarColor + "\"" +
                '}';
    }
}
