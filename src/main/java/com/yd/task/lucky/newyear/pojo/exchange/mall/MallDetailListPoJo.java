/*
 * Builds one page of a mall detail list. The header strings and the has-more flag are read first.
 * Each exchange_data element is then parsed into a MallPoJo that receives the page's unit.
 * parseData returns this instance even when parsing stops part way.
 */
package com.yd.task.lucky.newyear.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallDetailListPoJo extends BasePoJo<MallDetailListPoJo> implements Serializable {

    public String unit, title, integral, tip;
    public List<MallPoJo> mallPoJos;
    public Boolean isMore;// 是否有更多

    @Override
    public MallDetailListPoJo parseData(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = parseDataJsonObject(jsonString);
            unit = jsonObject.optString("unit");
            title = jsonObject.optString("title");
            integral = jsonObject.optString("integral");
            tip = jsonObject.optString("tip");
            isMore = jsonObject.optBoolean("has_more");
            // The list stays null when exchange_data is absent or null. unit must already be read
            // at this point because each item copies it.
            if (!jsonObject.isNull("exchange_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray exchangeDataJsonArray = jsonObject.optJSONArray("exchange_data");
                for (int i = 0; i < exchangeDataJsonArray.length(); i++) {
                    MallPoJo mallPoJo = new MallPoJo().parseData(exchangeDataJsonArray.optString(i));
                    mallPoJo.unit = unit;
                    mallPoJos.add(mallPoJo);
                }
            }
        } catch (Exception e) {
        }
        return this;
    }
}
