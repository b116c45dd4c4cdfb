/*
 * Parses the tip and money of a withdrawal result and always returns this; when the base parser
 * gives no object, both fields stay null.
 */
package com.yd.activity.pojo.deal;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 提现申请结果：code/msg 总是填好，data 里有到账说明
 */
public class PayResultPoJo extends BasePoJo<PayResultPoJo> implements Serializable {

    public String tip;
    public String money;

    @Override
    public PayResultPoJo parseData(String jsonData) {
        JSONObject object = parseDataJsonObject(jsonData);
        if (object != null) {
            tip = object.optString("tip");
            money = object.optString("money");
        }
        return this;
    }
}
