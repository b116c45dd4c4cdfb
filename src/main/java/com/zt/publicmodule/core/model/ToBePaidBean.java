/*
 * Read-only, Serializable order entry with id, line name, departure time and amount. cashAmount is
 * a string, so totals or comparisons need it parsed first.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * 订单列表的一项
 */
public class ToBePaidBean implements Serializable {
    private String orderId;
    private String lineName;
    private String departTime;
    private String cashAmount;

    public String getOrderId() {
        return orderId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getCashAmount() {
        return cashAmount;
    }
}
