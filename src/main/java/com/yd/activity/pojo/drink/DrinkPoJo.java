/*
 * Parses the drink activity: barrage lines, per-cup reward slots, a video section read into
 * EventSuccessPoJo, progress counts and the wait time. Returns null when the base parser yields no
 * object.
 */
package com.yd.activity.pojo.drink;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 喝水活动
 */
public class DrinkPoJo extends BasePoJo<DrinkPoJo> implements Serializable {

    public List<String> barrages = new ArrayList<>();
    public List<DrinkRewardPoJo> drinkRewardPoJos = new ArrayList<>();
    /**
     * Created up front so it is never null, even when the reply has no video section.
     */
    public EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
    public int completionNumber;
    public int maxCompletionNumber;
    //距离下一杯的毫秒数
    public long time;

    @Override
    public DrinkPoJo parseData(String jsonData) {
        JSONObject object = parseDataJsonObject(jsonData);
        if (object == null) {
            return null;
        }
        JSONArray barrageArray = object.optJSONArray("barrage");
        for (int i = 0; barrageArray != null && i < barrageArray.length(); i++) {
            barrages.add(barrageArray.optString(i));
        }
        JSONArray rewards = object.optJSONArray("rewards");
        for (int i = 0; rewards != null && i < rewards.length(); i++) {
            JSONObject item = rewards.optJSONObject(i);
            DrinkRewardPoJo pojo = new DrinkRewardPoJo();
            // Both flags are true only when the value is exactly 1; missing or other values give
            // false.
            pojo.isShow = item.optInt("is_show") == 1;
            pojo.isOpen = item.optInt("is_open") == 1;
            pojo.reward = item.optInt("reward");
            drinkRewardPoJos.add(pojo);
        }
        JSONObject video = object.optJSONObject("video");
        if (video != null) {
            // Without a video object, the default EventSuccessPoJo stays in place unread.
            eventSuccessPoJo.read(video);
        }
        completionNumber = object.optInt("completion_num");
        maxCompletionNumber = object.optInt("max_completion_num");
        // optLong gives 0 when time is missing, the same as no wait.
        time = object.optLong("time");
        return this;
    }
}
