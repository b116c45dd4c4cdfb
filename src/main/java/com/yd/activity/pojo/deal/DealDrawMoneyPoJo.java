/*
 * Parses one withdrawal tier: its id, yuan amount and tag, plus its condition.
 */
package com.yd.activity.pojo.deal;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 提现档位
 */
public class DealDrawMoneyPoJo implements Serializable {

    public String id;
    //金额（元）
    public String money;
    //标签
    public String tag;
    public DealDrawMoneyInfoPoJo infoPoJo;

    public DealDrawMoneyPoJo parseData(JSONObject object) {
        id = object.optString("id");
        money = object.optString("money");
        tag = object.optString("tag");
        // The same object is passed on, so type, is_agreement and rule sit beside id and money in
        // the reply.
        infoPoJo = new DealDrawMoneyInfoPoJo().parseData(object);
        return this;
    }
}
