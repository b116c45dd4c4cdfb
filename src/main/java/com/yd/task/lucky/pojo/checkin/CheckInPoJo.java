/*
 * Parses a check-in response into a tip, a title and an optional ad. The ad is built by AdPoJo
 * only when an "ad" value is present.
 */
package com.yd.task.lucky.pojo.checkin;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class CheckInPoJo extends BasePoJo<CheckInPoJo> implements Serializable {

    public String tip;
    public String title;
    public AdPoJo adPoJo;

    @Override
    public CheckInPoJo parseData(String s) {
        try {

            JSONObject jsonObject = new JSONObject(s);
            // A missing or JSON null "ad" leaves adPoJo null, so callers must check it before use.
            if (!jsonObject.isNull("ad")) {
                adPoJo = new AdPoJo().parseData(jsonObject.optString("ad"));
            }
            // Read after the ad, so an exception from the ad parsing leaves tip and title null.
            tip = jsonObject.optString("tip");
            title = jsonObject.optString("title");
        } catch (Exception e) {
            // malformed data leaves the fields unset
        }
        return this;
    }
}
