/*
 * Wraps a single mall item: the object from parseDataJsonObject is turned back into text and
 * handed to MallPoJo.parseData, so the item's keys sit at that object's top level.
 */
package com.yd.task.lucky.newyear.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class MallDetailResultPoJo extends BasePoJo<MallDetailResultPoJo> implements Serializable {

    public MallPoJo mallPoJo;

    @Override
    public MallDetailResultPoJo parseData(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = parseDataJsonObject(jsonString);
            mallPoJo = new MallPoJo().parseData(jsonObject.toString());
        } catch (Exception e) {
        }
        return this;
    }
}
