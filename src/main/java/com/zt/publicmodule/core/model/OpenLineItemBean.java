/*
 * Immutable once built, since there are no setters. Callers tell a header row from a line row by
 * checking which getter returns non-null, because the field the constructor did not set stays
 * null.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * 线路列表的一行：分类标题行只有 catalog，线路行只有 openedLineItemBean。
 */
public class OpenLineItemBean implements Serializable {
    private String catalog;
    private OpenedLineItemBean openedLineItemBean;

    public OpenLineItemBean(String catalog) {
        this.catalog = catalog;
    }

    public OpenLineItemBean(OpenedLineItemBean openedLineItemBean) {
        this.openedLineItemBean = openedLineItemBean;
    }

    public String getCatalog() {
        return catalog;
    }

    public OpenedLineItemBean getOpenedLineItemBean() {
        return openedLineItemBean;
    }
}
