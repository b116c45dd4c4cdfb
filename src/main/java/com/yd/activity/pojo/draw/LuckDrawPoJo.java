/*
 * Parses the wheel's prize labels, as strings in array order, and the remaining spin count,
 * returning null when the base parser yields no object.
 */
package com.yd.activity.pojo.draw;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转盘：奖品列表和剩余次数
 */
public class LuckDrawPoJo extends BasePoJo<LuckDrawPoJo> implements Serializable {

    public List<String> rewards = new ArrayList<>();
    public int remainNumber;

    @Override
    public LuckDrawPoJo parseData(String jsonData) {
        JSONObject object = parseDataJsonObject(jsonData);
        if (object == null) {
            return null;
        }
        JSONArray array = object.optJSONArray("rewards");
        for (int i = 0; array != null && i < array.length(); i++) {
            // A missing array leaves rewards empty, and a missing remain_num gives 0.
            rewards.add(array.optString(i));
        }
        remainNumber = object.optInt("remain_num");
        return this;
    }
}
