/*
 * Holds one selectable car type as an id and a display name, both kept as strings.
 */
package com.zt.dbus.model;

/**
 * 专车可选车型
 */
public class TypeInfo {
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
