/*
 * Mutable refund item that pairs a refund id with the order it refunds, plus the user name, price,
 * dates and route ends. Values are strings and the class has no logic, so status and state keep
 * whatever text is set.
 */
package com.zt.publicmodule.core.model;

/**
 * 退款列表的一项
 */
public class RefundItemEntity {
    /**
     * Refund record id, separate from orderId; it can only be set here.
     */
    private String orderBackId;
    private String orderId;
    private String status;
    /**
     * Total price as text; it needs parsing before arithmetic.
     */
    private String totalPrice;
    private String userName;
    private String orderDate;
    private String startName;
    private String endName;
    /**
     * startTime and endTime can only be written here; nothing compares them.
     */
    private String startTime;
    private String endTime;
    /**
     * One string rather than a list type; splitting it into dates is left to the reader.
     */
    private String dataList;// 日期列表
    /**
     * A separate field from status; the class relates neither one to the other.
     */
    private String state;

    public void setOrderBackId(String orderBackId) {
        this.orderBackId = orderBackId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDataList() {
        return dataList;
    }

    public void setDataList(String dataList) {
        this.dataList = dataList;
    }

    public void setState(String state) {
        this.state = state;
    }
}
