/*
 * Read-only line record. It is Serializable, so a line and its plans can be serialized together,
 * which is why OpenedLineItemPlanBean is Serializable too.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一条已开通的线路
 */
public class OpenedLineItemBean implements Serializable {
    private String lineId;
    private String lineName;
    /**
     * Price is a string; any arithmetic needs parsing first.
     */
    private String price;
    private List<OpenedLineItemPlanBean> plans;// 班次

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getPrice() {
        return price;
    }

    public List<OpenedLineItemPlanBean> getPlans() {
        return plans;
    }
}
