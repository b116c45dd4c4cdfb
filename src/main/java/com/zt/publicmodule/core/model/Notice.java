/*
 * Plain holder for one notice entry: values go in through setters and come back through getters,
 * with no checks, defaults or conversions. Every field stays null until it is set.
 */
package com.zt.publicmodule.core.model;

/**
 * 公告
 */
public class Notice {
    private String serialNo;
    private String topic;// 标题
    private String simpleText;// 摘要
    private String publishName;
    /**
     * Kept as a string, so any date format or ordering depends on whoever fills it and whoever
     * reads it.
     */
    private String publishDate;
    /**
     * Stored as given; nothing here checks that it is a well-formed address.
     */
    private String contentUrl;// 详情页地址

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSimpleText() {
        return simpleText;
    }

    public void setSimpleText(String simpleText) {
        this.simpleText = simpleText;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
