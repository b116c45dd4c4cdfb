/*
 * Read-only: there are no setters or constructor arguments, so callers only read the catalog and
 * its lines, and either may be null.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 一个分类下的线路
 */
public class OpenedLineBean {
    private String catalog;// 分类名
    private List<OpenedLineItemBean> lines;

    public String getCatalog() {
        return catalog;
    }

    public List<OpenedLineItemBean> getLines() {
        return lines;
    }
}
