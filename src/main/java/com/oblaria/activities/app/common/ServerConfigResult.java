/*
 * Plain holder filled by ServerConfigBean.resolve. It applies no checks, so the period and flag
 * are whatever the server or the defaults supplied.
 */
package com.oblaria.activities.app.common;

/**
 * 服务器下发的配置：分享文字、刷新周期（秒）、是否一屏显示全部（"Y"/"N"）。
 */
public class ServerConfigResult {

    private String shareInfo;
    private int refreshPeriod;
    /**
     * Kept as the raw string; nothing here turns it into a boolean.
     */
    private String showAllFlag;

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public int getRefreshPeriod() {
        return refreshPeriod;
    }

    public void setRefreshPeriod(int refreshPeriod) {
        this.refreshPeriod = refreshPeriod;
    }

    public String getShowAllFlag() {
        return showAllFlag;
    }

    public void setShowAllFlag(String showAllFlag) {
        this.showAllFlag = showAllFlag;
    }
}
