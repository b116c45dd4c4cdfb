/*
 * Reward result of a reported task. parseData accepts a reply only when the inherited code is 200.
 * It then reads either an object payload through read, or a plain data string as the reward.
 * parseRedPackageData runs parseData and then adds the nested timed reward.
 */
package com.yd.base.pojo.sign;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 任务上报成功后的奖励
 */
public class EventSuccessPoJo extends BasePoJo<EventSuccessPoJo> implements Serializable {

    //奖励
    public int reward;
    //提示
    public String tip;
    //视频回调地址
    public String callback;
    public String uuid;
    //余额
    public String balance;
    //时长红包状态
    public TimeRewardPoJo timeRewardPoJo;

    /**
     * code 200 才返回对象
     */
    @Override
    public EventSuccessPoJo parseData(String jsonData) {
        try {
            JSONObject object = parseDataJsonObject(jsonData);
            if (code != 200) {
                return null;
            }
            if (object != null) {
                read(object);
            } else if (data != null) {
                reward = parseInt(data);
            }
            return this;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 红包类回复：data 里另有 time_reward 表示下一次时长红包
     */
    public EventSuccessPoJo parseRedPackageData(String jsonData) {
        // parseData fills this same instance, so a non-null result is this object; the second pass
        // only adds the timed reward.
        EventSuccessPoJo pojo = parseData(jsonData);
        if (pojo == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(jsonData).optJSONObject("data");
            // A missing or null time_reward leaves timeRewardPoJo unchanged; one that fails to
            // parse sets it to null.
            if (object != null && !object.isNull("time_reward")) {
                timeRewardPoJo = new TimeRewardPoJo().parseData(object.optJSONObject("time_reward").toString());
            }
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * 读裸对象
     */
    public EventSuccessPoJo read(JSONObject object) {
        reward = object.optInt("reward");
        tip = object.optString("tip");
        callback = object.optString("callback");
        uuid = object.optString("uuid");
        balance = object.optString("balance");
        return this;
    }

    /**
     * Trims before parsing; null or non-numeric text gives 0.
     */
    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
