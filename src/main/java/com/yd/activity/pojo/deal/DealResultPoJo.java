/*
 * Holds the chosen payment method, tier id, amount, condition and a timestamp; it has no parsing
 * logic.
 */
package com.yd.activity.pojo.deal;

import java.io.Serializable;

/**
 * 提现页上用户的选择
 */
public class DealResultPoJo implements Serializable {

    //提现方式，0 未选
    public int payWay;
    public String drawMoneyId;
    public String drawMoney;
    public long timeStamp;
    public DealDrawMoneyInfoPoJo dealDrawMoneyInfoPoJo;
}
