/*
 * Mutable taxi order record in which most fields have only setters. commentFlag is the one value
 * with a getter, so it is the part callers read back here. Times, prices, states and ratings are
 * all strings, and the comment details are kept in commentObj.
 */
package com.zt.publicmodule.core.model;

/**
 * 打车订单
 */
public class TaxiOrder {
    private String orderNum;// 订单ID
    private String startAddr;// 起点
    private String endAddr;// 终点
    private String orderType;// 订单类型
    private String reserveTime;// 预约时间
    private String orderTime;// 下单时间
    /**
     * Driver's phone, separate from userPhone.
     */
    private String driverPhone;
    /**
     * Finish time as text; nothing orders it against orderTime or reserveTime.
     */
    private String finishTime;
    /**
     * Total price as text; it needs parsing before arithmetic.
     */
    private String totalPrice;
    /**
     * Order state as text; this class gives its values no meaning.
     */
    private String orderState;
    private String commentFlag;// "1" 表示已评价
    /**
     * Star rating as a string, so any numeric use needs parsing.
     */
    private String driverStar;
    private String carNo;
    private String otherName;
    private String driverImage;
    private String userPhone;// 乘客电话
    /**
     * Null until set, and set separately from commentFlag; neither setter touches the other.
     */
    private CommentInfo commentObj;

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public void setDriverStar(String driverStar) {
        this.driverStar = driverStar;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setCommentObj(CommentInfo commentObj) {
        this.commentObj = commentObj;
    }
}
