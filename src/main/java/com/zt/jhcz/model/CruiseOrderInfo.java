/*
 * Plain holder for one cruise ticket order in which every field, including counts, prices and
 * dates, is kept as text exactly as set, with no parsing or checks. It is Serializable and every
 * field is a String, so default Java serialization can carry a whole order in an Intent extra and
 * rebuild it on the receiving page.
 */
package com.zt.jhcz.model;

import java.io.Serializable;

/**
 * 游轮订单（退款页通过 Intent 传递，所以可序列化）
 */
public class CruiseOrderInfo implements Serializable {
    /**
     * Java serialization compares this ID when reading, so changing it makes previously written
     * copies fail with InvalidClassException; keep it while field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String orderID;
    private String lineName;
    /**
     * Kept as text like the prices, and nothing here checks that totalPrice equals ticketNum times
     * singlePrice; "2", "50" and "90" are accepted just as "2", "50" and "100" are.
     */
    private String ticketNum;  // 购票数
    private String startDate;  // 出发日期
    private String singlePrice;  // 单价
    private String totalPrice;  // 总价
    /**
     * The state code is a String, so callers must compare it with equals against text such as "0"
     * rather than with ==.
     */
    private String orderState;  // 订单状态码 0-11
    private String ticketerName;  // 取票人
    private String ticketerPhone;  // 取票人电话
    /**
     * Refund fields stay null until set, so an order that was never refunded carries null here
     * rather than "0".
     */
    private String refundPrice;  // 退款金额
    private String refundDate;  // 退款申请时间

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getTicketerName() {
        return ticketerName;
    }

    public void setTicketerName(String ticketerName) {
        this.ticketerName = ticketerName;
    }

    public String getTicketerPhone() {
        return ticketerPhone;
    }

    public void setTicketerPhone(String ticketerPhone) {
        this.ticketerPhone = ticketerPhone;
    }

    public String getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }
}
