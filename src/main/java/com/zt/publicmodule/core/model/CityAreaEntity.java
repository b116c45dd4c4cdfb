/*
 * Pairs a code with its display text for one drop-down entry; both are plain text with getters and
 * setters.
 */
package com.zt.publicmodule.core.model;

/**
 * 下拉框的一项：pcode 是编码，name 是显示文字。
 */
public class CityAreaEntity {
    private String pcode;
    private String name;

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
