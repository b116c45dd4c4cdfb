/*
 * Reads an app key and a channel from a flat JSON object; invalid JSON leaves both fields
 * unchanged, and the method still returns this.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * @功能介绍：第三方
 */
public class ThirdPoJo extends BasePoJo<ThirdPoJo> implements Serializable {

    public String appKey;
    public String channel;

    @Override
    public ThirdPoJo parseData(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            appKey = object.optString("app_key");
            channel = object.optString("channel");
        } catch (Exception e) {
        }
        return this;
    }
}
