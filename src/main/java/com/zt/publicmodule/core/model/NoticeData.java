/*
 * Serializable notice record, so it can be put into an Intent extra. name, content and createDate
 * are public and also have accessors, so they may be written either way.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * 一条公告，通过 Intent 传给详情页。
 */
public class NoticeData implements Serializable {
    private String id;
    public String name;
    public String content;
    public String createDate;
    /**
     * A separate string from content; neither is derived from the other.
     */
    private String androidContent;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAndroidContent() {
        return androidContent;
    }

    public void setAndroidContent(String androidContent) {
        this.androidContent = androidContent;
    }
}
