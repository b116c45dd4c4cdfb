/*
 * State of the timed reward. It is read from the object parseDataJsonObject yields, or from the
 * whole text as a plain object when that is null.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 时长红包状态
 */
public class TimeRewardPoJo extends BasePoJo<TimeRewardPoJo> implements Serializable {

    //是否可以领取
    public boolean isReceive;
    //距离下次可领取的毫秒数
    public long time;
    //奖励
    public int reward;

    @Override
    public TimeRewardPoJo parseData(String jsonData) {
        try {
            JSONObject object = parseDataJsonObject(jsonData);
            if (object == null) object = new JSONObject(jsonData);
            // Only status 1 means claimable; any other value, or a missing key, gives false.
            isReceive = object.optInt("status") == 1;
            time = object.optLong("time");
            reward = object.optInt("reward");
            return this;
        } catch (Exception ignored) {
        }
        // Null means that neither form could be parsed.
        return null;
    }
}
