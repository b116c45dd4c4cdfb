/*
 * Holds one complaint category: its id, name and description text, set through setters only.
 */
package com.zt.publicmodule.core.model;

/**
 * 投诉项类型
 */
public class ComplaintTypeInfo {
    private String id;// 主键ID
    private String typeName;// 投诉名称
    private String des;// 描述

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
