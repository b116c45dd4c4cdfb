/*
 * Holds one complaint against an order as eight text fields, written through setters only. Nothing
 * here validates or converts them, so the state and type keep whatever form the caller passes in.
 */
package com.zt.publicmodule.core.model;

/**
 * 订单投诉
 */
public class ComplaintItemInfo {
    private String orderNum;// 唯一标识
    private String orderTime;// 投诉时间
    private String userDescription;// 投诉内容
    private String phone;// 投诉人电话
    private String complaintId;// 投诉项标识
    private String complaintType;// 投诉项类型
    private String userName;// 投诉人姓名
    /**
     * The order state is free text, not a number or enum, so callers compare it as a string.
     */
    private String orderState;// 状态

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
}
