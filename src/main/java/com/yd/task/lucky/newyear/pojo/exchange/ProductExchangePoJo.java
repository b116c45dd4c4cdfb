/*
 * Holds one exchange entry's icon, title, tip and name, copied as strings from the object that the
 * inherited parseDataJsonObject yields. A missing key reads as an empty string, and any exception
 * stops parsing while this instance is still returned.
 */
package com.yd.task.lucky.newyear.pojo.exchange;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductExchangePoJo extends BasePoJo<ProductExchangePoJo> implements Serializable {

    public String icon, title, tip, name;// icon 图标，title 标题，tip 提示，name 名称

    @Override
    public ProductExchangePoJo parseData(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = parseDataJsonObject(jsonString);
            icon = jsonObject.optString("icon");
            title = jsonObject.optString("title");
            tip = jsonObject.optString("tip");
            name = jsonObject.optString("name");
        } catch (Exception e) {
        }
        return this;
    }
}
