/*
 * Holds a tip shown after an exchange, with its exchange code, link, browser flag and optional ad,
 * filled from JSON by parseData.
 */
package com.yd.task.lucky.module.dialog.pojo;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class LuckyTipPoJo extends BasePoJo<LuckyTipPoJo> implements Serializable {
    //        "exchange_code": "3f8624",
    public String exchangeCode;
    //        "url"
    public String url;
    //        "tip": "哇哦，突破零的恐惧了"
    public String tip;

    public boolean isBrowser;

    public AdPoJo adPoJo;

    @Override
    public LuckyTipPoJo parseData(String strData) {
        try {
            // There is no raw-string fallback here: if the helper returns null, the next line
            // throws and the catch leaves all fields unset.
            JSONObject object = parseDataJsonObject(strData);
            exchangeCode = object.optString("exchange_code");
            url = object.optString("url");
            tip = object.optString("tip");
            // A missing "is_browser" key reads as false.
            isBrowser = object.optBoolean("is_browser");
            if (!object.isNull("ad")) {
                adPoJo = new AdPoJo().parseData(object.optString("ad"));
            }
        } catch (Exception e) {

        }
        return this;
    }
}
