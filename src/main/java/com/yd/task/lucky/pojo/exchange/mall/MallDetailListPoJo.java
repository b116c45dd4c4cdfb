/*
 * Parses one page of exchange items with page-level title, tip, integral, unit and a has_more
 * flag, turning each exchange_data element into a MallPoJo that carries the page's unit.
 */
package com.yd.task.lucky.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城点击更多
 */
public class MallDetailListPoJo extends BasePoJo<MallDetailListPoJo> implements Serializable {
    public String unit, title, tip;
    public String integral;
    public Boolean isMore;
    public List<MallPoJo> mallPoJos;

    @Override
    public MallDetailListPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            this.unit = jsonObject.optString("unit");
            this.title = jsonObject.optString("title");
            this.integral = jsonObject.optString("integral");
            this.tip = jsonObject.optString("tip");
            this.isMore = jsonObject.optBoolean("has_more");

            // A null or absent exchange_data leaves mallPoJos null rather than empty; each element
            // is turned back into text by optString and parsed again by MallPoJo.
            if (!jsonObject.isNull("exchange_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("exchange_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MallPoJo mallPoJo = new MallPoJo().parseData(jsonArray.optString(i));
                    // MallPoJo does not read a unit itself, so it is copied from the page here.
                    mallPoJo.unit = this.unit;
                    mallPoJos.add(mallPoJo);
                }
            }
        } catch (Exception e) {
        }
        return this;
    }
}
