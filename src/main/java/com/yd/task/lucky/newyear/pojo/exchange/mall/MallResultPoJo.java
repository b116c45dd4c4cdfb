/*
 * Parses the mall home data: the detailed, records, integral, title and unit strings come first.
 * Each mall_data element then becomes a MallPoJo whose price fields get the unit appended. The
 * has-more flag is read last.
 */
package com.yd.task.lucky.newyear.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallResultPoJo extends BasePoJo<MallResultPoJo> implements Serializable {

    public String detailed, records, integral, title, unit;
    public List<MallPoJo> mallPoJos;
    public Boolean isMore;// 是否有更多

    @Override
    public MallResultPoJo parseData(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = parseDataJsonObject(jsonString);
            detailed = jsonObject.optString("detailed");
            records = jsonObject.optString("records");
            integral = jsonObject.optString("integral");
            title = jsonObject.optString("title");
            unit = jsonObject.optString("unit");
            if (!jsonObject.isNull("mall_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray mallDataJsonArray = jsonObject.optJSONArray("mall_data");
                for (int i = 0; i < mallDataJsonArray.length(); i++) {
                    MallPoJo mallPoJo = new MallPoJo().parseData(mallDataJsonArray.optString(i));
                    // Both prices are suffixed with unit, so integral "50" and old_integral "80"
                    // with unit "pts" become "50pts" and "80pts". An absent unit key adds nothing.
                    mallPoJo.integral = mallPoJo.integral + unit;
                    mallPoJo.oldIntegral = mallPoJo.oldIntegral + unit;
                    mallPoJo.unit = unit;
                    mallPoJos.add(mallPoJo);
                }
            }
            // This is read after the loop, so an exception inside the loop leaves isMore unset.
            isMore = jsonObject.optBoolean("has_more");
        } catch (Exception e) {
        }
        return this;
    }
}
