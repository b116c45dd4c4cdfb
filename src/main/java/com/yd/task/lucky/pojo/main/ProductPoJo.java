/*
 * Maps one product entry from a bare JSON object string, including an optional nested ad; isEnd
 * and isSelected are not read here and stay false after parsing.
 */
package com.yd.task.lucky.pojo.main;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 产品信息
 */
public class ProductPoJo extends BasePoJo<ProductPoJo> implements Serializable {
    public String id, name, url, nonce;
    public int type, totalNumber, theNumber, getNumber, status;
    public AdPoJo adPoJo;
    public boolean isEnd, isSelected;

    @Override
    public ProductPoJo parseData(String data) {
        try {
            // Uses new JSONObject directly, so data must be the product object itself; RewardPoJo
            // passes a whole reward object, and only the keys that match are read.
            JSONObject jsonObject = new JSONObject(data);
            this.id = jsonObject.optString("product_id");
            this.name = jsonObject.optString("name");
            this.url = jsonObject.optString("icon");
            if (!jsonObject.isNull("ad"))
                this.adPoJo = new AdPoJo().parseData(jsonObject.optString("ad"));
            this.type = jsonObject.optInt("type");
            this.totalNumber = jsonObject.optInt("total_num");
            this.getNumber = jsonObject.optInt("get_num");
            this.theNumber = jsonObject.optInt("the_num");
            this.status = jsonObject.optInt("status");
            this.nonce = jsonObject.optString("nonce_str");
        } catch (Exception e) {
        }
        return this;
    }
}
