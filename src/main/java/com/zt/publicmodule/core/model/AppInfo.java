/*
 * Holds one app info entry: a type code and the address of its detail page.
 */
package com.zt.publicmodule.core.model;

/**
 * 应用信息条目，infoType "3" 是用户协议，"4" 是隐私政策。
 */
public class AppInfo {
    private String infoType;
    private String detailUrl;

    public String getInfoType() {
        return infoType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
