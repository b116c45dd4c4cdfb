/*
 * Serializable passenger notice item with id, title, body and date strings. Only name and content
 * have getters, so those are the parts callers can read back.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * 乘客须知的一条
 */
public class PassengerDetailEntity implements Serializable {
    private String id;
    private String name;
    private String content;
    private String createDate;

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

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
