/*
 * Mutable order record whose fields are set and read through accessors. The same type serves as an
 * item of OrderListEntity.orderArray and as the orderJson inside OrderEntity. Line data, including
 * the passenger list, lives in the OrderSubEntity held by stationLineJson. Every value is a
 * string, including prices and flags, so flags are compared as text and amounts must be parsed
 * before any arithmetic.
 */
package com.zt.publicmodule.core.model;

/**
 * 订单，列表项和详情（orderJson）共用。
 */
public class OrderArrayListEntity {
    private String orderId;
    /**
     * Only written here; the line id that can be read back comes from
     * stationLineJson.getStationLineId().
     */
    private String stationLineId;
    private String startName;
    private String endName;
    private String orderDate;
    private String canPay;// "1" 可支付
    /**
     * Stored independently of singlePrice and num; no value in this class is computed from the
     * others.
     */
    private String totalPrice;
    /**
     * Free text; this class gives its values no meaning.
     */
    private String status;
    private String refund;// "1" 可退款
    private String singlePrice;
    /**
     * startDate and days are separate strings; no end date is derived from them here.
     */
    private String startDate;
    private String days;
    private String num;
    /**
     * Null until set, so a call chain such as getStationLineJson().getUserArray() must check both
     * levels.
     */
    private OrderSubEntity stationLineJson;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStationLineId(String stationLineId) {
        this.stationLineId = stationLineId;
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

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getCanPay() {
        return canPay;
    }

    public void setCanPay(String canPay) {
        this.canPay = canPay;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public OrderSubEntity getStationLineJson() {
        return stationLineJson;
    }

    public void setStationLineJson(OrderSubEntity stationLineJson) {
        this.stationLineJson = stationLineJson;
    }
}
