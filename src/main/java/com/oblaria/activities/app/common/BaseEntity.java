/*
 * Plain mutable holder of a string id and name; both stay null until their setters run.
 */
package com.oblaria.activities.app.common;

/**
 * 带 id 与名称的通用条目，列表适配器按 name 显示。
 */
public class BaseEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
