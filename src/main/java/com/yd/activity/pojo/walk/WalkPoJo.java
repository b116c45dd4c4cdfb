/*
 * Parses today's step count and the exchangeable reward as integers, each 0 when absent, returning
 * null when the base parser yields no object.
 */
package com.yd.activity.pojo.walk;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 走路活动：今日步数与可兑换奖励
 */
public class WalkPoJo extends BasePoJo<WalkPoJo> implements Serializable {

    public int step;
    public int reward;

    @Override
    public WalkPoJo parseData(String jsonData) {
        JSONObject object = parseDataJsonObject(jsonData);
        if (object == null) {
            return null;
        }
        step = object.optInt("step");
        reward = object.optInt("reward");
        return this;
    }
}
