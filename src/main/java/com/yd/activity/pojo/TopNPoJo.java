/*
 * Parses a leaderboard reply into the user's rank and reward, returning null when the base parser
 * yields no object; missing fields give 0 and an empty string.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 排行榜活动：我的名次与奖励
 */
public class TopNPoJo extends BasePoJo<TopNPoJo> implements Serializable {

    public int rank;
    public String reward;

    @Override
    public TopNPoJo parseData(String jsonData) {
        JSONObject object = parseDataJsonObject(jsonData);
        if (object == null) {
            return null;
        }
        rank = object.optInt("rank");
        reward = object.optString("reward");
        return this;
    }
}
