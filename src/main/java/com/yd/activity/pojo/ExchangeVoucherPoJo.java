/*
 * Holds the figures for a voucher exchange dialog and reads them from the data object of a
 * code/msg/data envelope.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import org.json.JSONObject;

/**
 * @功能介绍：兑换抵扣券
 */
public class ExchangeVoucherPoJo extends BasePoJo<ExchangeVoucherPoJo> {

    //兑换所需金额
    public int reward;
    //账户余额
    public int balance;
    //对话框描述(对话框title描述)
    public String desc;
    //按钮描述
    public String buttonDesc;
    //抵扣券名称
    public String voucherName;

    public ExchangeVoucherPoJo() {
    }

    public ExchangeVoucherPoJo(int reward, int balance, String tips, String buttonDesc, String voucherName) {
        this.reward = reward;
        this.balance = balance;
        // The constructor's tips argument goes into desc, which matches parseData reading desc
        // from the "tag" key.
        this.desc = tips;
        this.buttonDesc = buttonDesc;
        this.voucherName = voucherName;
    }

    @Override
    public ExchangeVoucherPoJo parseData(String jsonData) {
        try {
            JSONObject object = parseDataJsonObject(jsonData);
            // When the envelope's code is not 200 or its data is not an object, object is null and
            // this line throws; the catch leaves every field as it was, and the method still
            // returns this.
            desc = object.optString("tag");
            buttonDesc = object.optString("button_desc");
            voucherName = object.optString("voucher_name");
            reward = object.optInt("reward");
            balance = object.optInt("balance");
        } catch (Exception ignored) {
        }
        return this;
    }
}
