/*
 * Pairs a list of vouchers with an isMore flag; both are set only through the constructor, and
 * nothing here parses JSON.
 */
package com.yd.activity.pojo;

import java.util.List;

/**
 * @功能介绍：个人中心抵扣券
 */
public class DiscountCountPoJo {

    public boolean isMore;
    public List<DiscountPoJo> discountPoJos;

    public DiscountCountPoJo(boolean isMore, List<DiscountPoJo> discountPoJos) {
        this.isMore = isMore;
        this.discountPoJos = discountPoJos;
    }
}
