/*
 * Reads a notice message and its reward from a flat JSON object rather than the envelope; invalid
 * JSON leaves both fields unchanged, and the method still returns this.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * @功能介绍：PoJo
 */
public class NoticePoJo extends BasePoJo<NoticePoJo> implements Serializable {

    public String message;

    // 收益金额
    public String reward;

    @Override
    public NoticePoJo parseData(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            message = object.optString("message");
            reward = object.optString("reward");
        } catch (Exception e) {
        }
        return this;
    }
}
