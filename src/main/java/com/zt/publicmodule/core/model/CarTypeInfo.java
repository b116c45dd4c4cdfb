/*
 * Holds one ride-hailing car type as three text fields, written through setters only.
 */
package com.zt.publicmodule.core.model;

/**
 * 打车车型信息
 */
public class CarTypeInfo {
    private String carType;
    private String name;
    private String icon;

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
