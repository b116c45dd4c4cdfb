/*
 * Read-only response wrapper; data is null unless filled from outside.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 已开通线路查询的应答，data 按分类分组。
 */
public class OpenedLineResult {
    private List<OpenedLineBean> data;

    public List<OpenedLineBean> getData() {
        return data;
    }
}
