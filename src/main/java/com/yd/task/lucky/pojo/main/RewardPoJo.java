/*
 * Parses a draw result: uuid, tip, type, multiple, an optional ad and the won product.
 */
package com.yd.task.lucky.pojo.main;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 抽奖-奖励
 */
public class RewardPoJo extends BasePoJo<RewardPoJo> implements Serializable {
    public String uuid, tip;
    public int type, multiple;
    public ProductPoJo productPoJo;
    public AdPoJo adPoJo;

    @Override
    public RewardPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            this.multiple = jsonObject.optInt("multiple");
            this.uuid = jsonObject.optString("uuid");
            this.type = jsonObject.optInt("type");
            this.tip = jsonObject.optString("tip");
            if (!jsonObject.isNull("ad"))
                this.adPoJo = new AdPoJo().parseData(jsonObject.optString("ad"));
            // The product is read from the same top-level object, so product_id, name and icon sit
            // beside the reward fields, and any ad is parsed into both this object and the
            // product.
            this.productPoJo = new ProductPoJo().parseData(jsonObject.toString());
        } catch (Exception e) {
        }
        return this;
    }
}
