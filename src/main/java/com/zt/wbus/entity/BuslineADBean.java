/*
 * Holds one text advert: its title, the address opened on tap and a separate address used for
 * logging the tap, each stored and returned unchanged.
 */
package com.zt.wbus.entity;

/**
 * 线路详情页的文字广告：标题、点击打开的地址和点击统计地址
 */
public class BuslineADBean {

    private String title;
    private String url;
    private String logUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }
}
