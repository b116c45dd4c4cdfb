/*
 * Holds one discount offered on an order, exposed through getters only. discountRate is text, so
 * callers must parse it before multiplying a price.
 */
package com.zt.publicmodule.core.model;

/**
 * 订单优惠。discountRate 是文本形式的折扣率，如 "0.8" 表示八折。
 */
public class DiscountBean {
    private String discountId;
    private String discountName;
    private String discountRate;

    public String getDiscountId() {
        return discountId;
    }

    public String getDiscountName() {
        return discountName;
    }

    public String getDiscountRate() {
        return discountRate;
    }
}
