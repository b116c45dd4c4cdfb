/*
 * Mutable passenger record inside an order's line data, with a getter and setter for each string
 * field. Instances sit in OrderSubEntity.userArray, so each one belongs to one order's line, and
 * nothing here links back to that order.
 */
package com.zt.publicmodule.core.model;

/**
 * 订单里的一位乘客（userArray 的一项）
 */
public class OrderDetailEntity {
    private String orderUserId;
    private String phone;
    private String name;
    private String userCode;// 证件号
    private String address;// 上车站点
    /**
     * A single string rather than a list; any splitting into separate dates is left to the reader.
     */
    private String dateList;
    /**
     * startTime and endTime are independent strings; nothing checks that one comes before the
     * other.
     */
    private String startTime;
    private String endTime;
    /**
     * Separate from userCode; the two fields are stored and read without any relation.
     */
    private String code;
    /**
     * Passenger category as text; this class gives its values no meaning.
     */
    private String userType;
    /**
     * Per-passenger price as text; it needs parsing before any arithmetic.
     */
    private String price;
    /**
     * Kept alongside dateList; neither is derived from the other.
     */
    private String startDate;

    public String getOrderUserId() {
        return orderUserId;
    }

    public void setOrderUserId(String orderUserId) {
        this.orderUserId = orderUserId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDateList() {
        return dateList;
    }

    public void setDateList(String dateList) {
        this.dateList = dateList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
