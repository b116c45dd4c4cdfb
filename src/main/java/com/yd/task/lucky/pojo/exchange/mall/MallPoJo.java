/*
 * Maps one mall or exchange item from a bare JSON object string, reading keys that differ from the
 * field names: id into exchangeId, background_img into imgUrl, effective_date into effectiveTime
 * and url into landingUrl.
 */
package com.yd.task.lucky.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 积分商城
 */
public class MallPoJo extends BasePoJo<MallPoJo> implements Serializable {
    public String name, icon, integral, oldIntegral, exchangeId, imgUrl, explain, createTime, effectiveTime, unit, landingUrl;
    public int status;
    public boolean isBrowser;

    @Override
    public MallPoJo parseData(String data) {
        try {
            // Parses data directly rather than through parseDataJsonObject, so callers pass the
            // item object itself; text that is not valid JSON leaves every field unset.
            JSONObject jsonObject = new JSONObject(data);
            this.name = jsonObject.optString("name");
            this.icon = jsonObject.optString("icon");
            this.integral = jsonObject.optString("integral");
            this.oldIntegral = jsonObject.optString("old_integral");
            this.exchangeId = jsonObject.optString("id");
            this.imgUrl = jsonObject.optString("background_img");
            this.explain = jsonObject.optString("explain");
            // A missing status reads as 0; unit is never parsed here and is filled in by the list
            // classes.
            this.status = jsonObject.optInt("status");
            this.createTime = jsonObject.optString("create_time");
            this.effectiveTime = jsonObject.optString("effective_date");
            this.landingUrl = jsonObject.optString("url");
            this.isBrowser = jsonObject.optBoolean("is_browser");
        } catch (Exception e) {
        }
        return this;
    }
}
