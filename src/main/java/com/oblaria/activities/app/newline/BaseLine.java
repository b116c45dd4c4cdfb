/*
 * Abstract base for a line record that holds a row id plus the code and name required by BasePair,
 * so subclasses inherit the pair accessors.
 */
package com.oblaria.activities.app.newline;

/**
 * 线路基本信息：库里的行号、线路编码与名称。
 */
public abstract class BaseLine implements BasePair {

    private int _id;
    private String code;
    private String name;

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

}
