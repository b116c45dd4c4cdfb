/*
 * Fills icon, title, tip and name from a response through the shared parseDataJsonObject helper;
 * missing keys become empty strings.
 */
package com.yd.task.lucky.pojo.exchange;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 兑换
 */
public class ProductExchangePoJo extends BasePoJo<ProductExchangePoJo> implements Serializable {
    public String icon;
    public String title;
    public String tip;
    public String name;

    @Override
    public ProductExchangePoJo parseData(String data) {
        // Any parse exception is swallowed, and the object comes back with whatever fields were
        // set before the failure.
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            this.icon = jsonObject.optString("icon");
            this.title = jsonObject.optString("title");
            this.tip = jsonObject.optString("tip");
            this.name = jsonObject.optString("name");
        } catch (Exception e) {
        }
        return this;
    }
}
