/*
 * Read-only refund entry from a response. It is Serializable so it can be passed on whole.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * 退款列表的一项
 */
public class RefundBean implements Serializable {
    private String orderId;
    private String lineName;
    private String departTime;
    /**
     * Amount as text; it needs parsing before arithmetic.
     */
    private String refundMoney;
    private String orderBackStatus;// "10"、"11" 等退款状态
    /**
     * Display text that goes with orderBackStatus; the two are stored separately and never checked
     * against each other.
     */
    private String orderBackStatusName;
    /**
     * Refund record id, distinct from orderId.
     */
    private String orderBackId;

    public String getOrderId() {
        return orderId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public String getOrderBackStatus() {
        return orderBackStatus;
    }

    public String getOrderBackStatusName() {
        return orderBackStatusName;
    }

    public String getOrderBackId() {
        return orderBackId;
    }
}
