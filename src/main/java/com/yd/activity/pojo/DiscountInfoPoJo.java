/*
 * Pairs a voucher list with a tip text and an isMore flag, all set through the constructor;
 * nothing here parses JSON.
 */
package com.yd.activity.pojo;

import java.util.List;

/**
 * @功能介绍：金币抵扣券
 */
public class DiscountInfoPoJo {

    public boolean isMore;
    public String tips;
    public List<DiscountPoJo> discountPoJos;

    public DiscountInfoPoJo(boolean isMore, String tips, List<DiscountPoJo> discountPoJos) {
        this.isMore = isMore;
        this.tips = tips;
        this.discountPoJos = discountPoJos;
    }
}
