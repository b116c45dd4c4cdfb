/*
 * Wraps a single exchange result by turning the parsed object back into text and handing it to
 * MallPoJo, so all item fields are read from the top level.
 */
package com.yd.task.lucky.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 兑换结果
 */
public class MallDetailResultPoJo extends BasePoJo<MallDetailResultPoJo> implements Serializable {
    public MallPoJo mallPoJo;

    @Override
    public MallDetailResultPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            mallPoJo = new MallPoJo().parseData(jsonObject.toString());
        } catch (Exception e) {
        }
        return this;
    }
}
