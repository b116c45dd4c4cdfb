/*
 * Holds one special-car order as plain text fields: the outbound trip, an optional return trip,
 * prices, driver details, refund details, the action flags and the user's comment. Every value is
 * a String, so amounts, counts and dates are kept exactly as received, and callers parse them when
 * they need numbers. It is Serializable so that a whole order can travel in an Intent extra from
 * one page to another.
 */
package com.zt.dbus.model;

import java.io.Serializable;

/**
 * 专车订单（评价、退款、延期页通过 Intent 传递，所以可序列化）
 */
public class OrderInfo implements Serializable {
    /**
     * Fixed so that a serialized order still reads back after fields change; without it Java
     * computes an ID from the class shape, and a mismatch throws InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;  // 订单号
    private String useCarDate;  // 用车日期
    private String startTime;  // 上车时间
    private String startAddress;  // 出发地点
    private String endAddress;  // 到达地点
    private String carType;  // 车型
    private String radingNum;  // 乘坐人数
    private String remark;  // 备注
    private String isGoback;  // 是否需要往返，"1" 为往返
    private String gobackDate;  // 返程日期
    private String gobackTime;  // 返程上车时间
    private String gobackStartAddress;  // 返程出发地点
    private String gobackEndAddress;  // 返程到达地点
    private String gobackRadingNum;  // 返程乘坐人数
    private String orderState;  // 订单状态
    private String stateName;  // 订单状态说明
    private String payMoney;  // 已付金额
    private String unitPrice;  // 车的单价
    private String carCount;  // 车辆数量
    private String linePlan;  // 线路方案
    private String driverName;
    private String driverPhone;
    private String carNumber;  // 车牌
    private String refundMoney;  // 退款金额
    private String refundTime;  // 退款申请时间
    private String isCanDelay;  // "1" 可延期
    private String isCanBack;  // "1" 可退款
    private String isCanPay;  // "1" 可支付
    private String isCanComment;  // "1" 可评价
    private String commentStar;  // 评论星级
    private String commentCotent;  // 评论内容

    /**
     * Every field starts as null and stays null until its setter runs or deserialization fills it.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUseCarDate() {
        return useCarDate;
    }

    public void setUseCarDate(String useCarDate) {
        this.useCarDate = useCarDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getRadingNum() {
        return radingNum;
    }

    public void setRadingNum(String radingNum) {
        this.radingNum = radingNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returned unparsed; telling "1" from null or from any other value is left to the caller.
     */
    public String getIsGoback() {
        return isGoback;
    }

    public void setIsGoback(String isGoback) {
        this.isGoback = isGoback;
    }

    public String getGobackDate() {
        return gobackDate;
    }

    public void setGobackDate(String gobackDate) {
        this.gobackDate = gobackDate;
    }

    /**
     * The goback getters mirror the outbound ones for the return leg.
     */
    public String getGobackTime() {
        return gobackTime;
    }

    public void setGobackTime(String gobackTime) {
        this.gobackTime = gobackTime;
    }

    public String getGobackStartAddress() {
        return gobackStartAddress;
    }

    public void setGobackStartAddress(String gobackStartAddress) {
        this.gobackStartAddress = gobackStartAddress;
    }

    public String getGobackEndAddress() {
        return gobackEndAddress;
    }

    public void setGobackEndAddress(String gobackEndAddress) {
        this.gobackEndAddress = gobackEndAddress;
    }

    public String getGobackRadingNum() {
        return gobackRadingNum;
    }

    public void setGobackRadingNum(String gobackRadingNum) {
        this.gobackRadingNum = gobackRadingNum;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Money comes back as text, with no rounding or currency formatting applied.
     */
    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * unitPrice and carCount are separate strings; this class computes no total from them.
     */
    public String getCarCount() {
        return carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public String getLinePlan() {
        return linePlan;
    }

    public void setLinePlan(String linePlan) {
        this.linePlan = linePlan;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    /**
     * Each isCan flag is returned on its own; this class checks no combination of them.
     */
    public String getIsCanDelay() {
        return isCanDelay;
    }

    public void setIsCanDelay(String isCanDelay) {
        this.isCanDelay = isCanDelay;
    }

    public String getIsCanBack() {
        return isCanBack;
    }

    public void setIsCanBack(String isCanBack) {
        this.isCanBack = isCanBack;
    }

    public String getIsCanPay() {
        return isCanPay;
    }

    public void setIsCanPay(String isCanPay) {
        this.isCanPay = isCanPay;
    }

    public String getIsCanComment() {
        return isCanComment;
    }

    public void setIsCanComment(String isCanComment) {
        this.isCanComment = isCanComment;
    }

    /**
     * The star rating is text, not a number, so it must be parsed before any comparison or
     * arithmetic.
     */
    public String getCommentStar() {
        return commentStar;
    }

    public void setCommentStar(String commentStar) {
        this.commentStar = commentStar;
    }

    public String getCommentCotent() {
        return commentCotent;
    }

    public void setCommentCotent(String commentCotent) {
        this.commentCotent = commentCotent;
    }
}
