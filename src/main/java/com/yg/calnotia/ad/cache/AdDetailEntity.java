/*
 * Plain holder for one ad's id, link, picture address and open type, set and read through
 * accessors with no checks.
 */
package com.yg.calnotia.ad.cache;

/**
 * 一条广告：id、点击后打开的链接、图片地址、打开方式（"1" 应用内，"0" 浏览器）。
 */
public class AdDetailEntity {

    private String id;
    private String link;
    private String picUrl;
    /**
     * Kept as a string, so the open type is compared as text.
     */
    private String openType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }
}
