/*
 * Parses a tip reply holding an exchange code, a URL, a tip, a browser flag and an optional ad,
 * which is skipped when "ad" is absent or null. If parseDataJsonObject returns null, the first
 * field read throws. The exception is caught, so this object is returned with its fields unset.
 */
package com.yd.task.lucky.newyear.module.dialog.pojo;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class LuckyTipPoJo extends BasePoJo<LuckyTipPoJo> implements Serializable {
    public String exchangeCode, url, tip;
    public boolean isBrowser;
    public AdPoJo adPoJo;

    @Override
    public LuckyTipPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            exchangeCode = jsonObject.optString("exchange_code");
            url = jsonObject.optString("url");
            tip = jsonObject.optString("tip");
            isBrowser = jsonObject.optBoolean("is_browser");
            if (!jsonObject.isNull("ad"))
                adPoJo = new AdPoJo().parseData(jsonObject.optString("ad"));
        } catch (Exception e) {
        }
        return this;
    }
}
