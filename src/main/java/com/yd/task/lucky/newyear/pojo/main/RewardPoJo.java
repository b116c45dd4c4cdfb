/*
 * Parses a reward result: multiple, uuid, type, tip and an optional ad, then reads product fields
 * from the same JSON object.
 */
package com.yd.task.lucky.newyear.pojo.main;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class RewardPoJo extends BasePoJo<RewardPoJo> implements Serializable {

    public int multiple, type;// multiple 倍数，type 奖励类型
    public String uuid, tip;// uuid  奖励id，tip 提示
    public AdPoJo adPoJo;
    public ProductPoJo productPoJo;

    @Override
    public RewardPoJo parseData(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = parseDataJsonObject(jsonString);
            multiple = jsonObject.optInt("multiple");
            uuid = jsonObject.optString("uuid");
            type = jsonObject.optInt("type");
            tip = jsonObject.optString("tip");
            if (!jsonObject.isNull("ad")) {
                adPoJo = new AdPoJo().parseData(jsonObject.optString("ad"));
            }
            // The whole object is turned back into text and given to ProductPoJo, so product keys
            // sit beside the reward keys. An ad key is therefore parsed into both adPoJo fields.
            productPoJo = new ProductPoJo().parseData(jsonObject.toString());
        } catch (Exception e) {
        }
        return this;
    }
}
