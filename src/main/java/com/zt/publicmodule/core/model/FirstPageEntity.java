/*
 * Holds the ferry home page's list of lines, each with its own sailings; only a setter exists
 * here.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 客轮首页：按线路分组的班次列表。
 */
public class FirstPageEntity {
    private List<LineListDataEntity> lineArray;

    public void setLineArray(List<LineListDataEntity> lineArray) {
        this.lineArray = lineArray;
    }
}
