/*
 * Holds one rating of a ride order: its time, text, phone number and a double score, written
 * through setters only.
 */
package com.zt.publicmodule.core.model;

/**
 * 打车订单的评价
 */
public class CommentInfo {
    private String createTimes;// 评价时间
    private String des;// 评价内容
    private String memberPhone;// 用户电话
    /**
     * A double, so half-star values such as 4.5 fit.
     */
    private double star;// 总体评分

    public void setCreateTimes(String createTimes) {
        this.createTimes = createTimes;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public void setStar(double star) {
        this.star = star;
    }
}
