/*
 * Describes one voucher: its redeem code, name, text and price, plus its obtain, use and expiry
 * times, all kept as strings exactly as the constructor receives them.
 */
package com.yd.activity.pojo;

/**
 * @功能介绍：抵扣券对象
 */
public class DiscountPoJo {

    //兑换码
    public String cdKey;
    public String name;
    public String desc;
    public String obtainTime;
    public String useTime;
    public String price;
    public String expireTime;

    public DiscountPoJo(String cdKey, String name, String desc, String obtainTime, String useTime, String price, String expireTime) {
        this.cdKey = cdKey;
        this.name = name;
        this.desc = desc;
        this.obtainTime = obtainTime;
        this.useTime = useTime;
        this.price = price;
        this.expireTime = expireTime;
    }
}
