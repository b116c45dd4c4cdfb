/*
 * Sets both fields through BaseEntity's setters.
 */
package com.oblaria.activities.app.common;

/**
 * 一对 id 与名称，如模糊匹配出的站点。
 */
public class BasePairEntity extends BaseEntity {

    public BasePairEntity(String id, String name) {
        setId(id);
        setName(name);
    }
}
