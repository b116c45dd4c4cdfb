/*
 * Maps one mall entry's JSON text onto public fields. The list and result classes here create it,
 * call parseData for each element, and then rewrite integral, the times and unit to suit their
 * screen.
 */
package com.yd.task.lucky.newyear.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class MallPoJo extends BasePoJo<MallPoJo> implements Serializable {

    public String name, icon, integral, oldIntegral, exchangeId, imgUrl, explain, landingUrl, createTime, effectiveTime, unit;
    public int status;
    public boolean isBrowser;

    @Override
    public MallPoJo parseData(String jsonString) {
        JSONObject jsonObject;
        try {
            // Unlike the wrapper classes, this builds the JSONObject straight from the text, so it
            // expects a bare entry object.
            jsonObject = new JSONObject(jsonString);
            name = jsonObject.optString("name");
            icon = jsonObject.optString("icon");
            integral = jsonObject.optString("integral");
            oldIntegral = jsonObject.optString("old_integral");
            exchangeId = jsonObject.optString("id");
            imgUrl = jsonObject.optString("background_img");
            explain = jsonObject.optString("explain");
            status = jsonObject.optInt("status");
            createTime = jsonObject.optString("create_time");
            effectiveTime = jsonObject.optString("effective_date");
            landingUrl = jsonObject.optString("url");
            // An absent status gives 0 and an absent is_browser gives false. unit is not read
            // here; callers set it.
            isBrowser = jsonObject.optBoolean("is_browser");
        } catch (Exception e) {
        }
        return this;
    }
}
