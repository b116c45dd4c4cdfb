/*
 * Parses the mall front page, reading the detailed, records, integral, title and unit strings and
 * a list of MallPoJo items whose prices get the unit appended.
 */
package com.yd.task.lucky.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城
 */
public class MallResultPoJo extends BasePoJo<MallResultPoJo> implements Serializable {
    public String detailed, records, integral, title, unit;
    public Boolean isMore;
    public List<MallPoJo> mallPoJos;

    @Override
    public MallResultPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            this.detailed = jsonObject.optString("detailed");
            this.records = jsonObject.optString("records");
            this.integral = jsonObject.optString("integral");
            this.title = jsonObject.optString("title");
            this.unit = jsonObject.optString("unit");

            if (!jsonObject.isNull("mall_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("mall_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MallPoJo mallPoJo = new MallPoJo().parseData(jsonArray.optString(i));
                    // Appends the unit directly: with unit "积分", integral "50" and oldIntegral
                    // "80" become "50积分" and "80积分", and an empty old_integral becomes just the
                    // unit.
                    mallPoJo.integral = mallPoJo.integral + this.unit;
                    mallPoJo.oldIntegral = mallPoJo.oldIntegral + this.unit;
                    mallPoJo.unit = this.unit;
                    mallPoJos.add(mallPoJo);
                }
            }

            // has_more is read after the list, so an exception inside the loop leaves isMore null.
            this.isMore = jsonObject.optBoolean("has_more");
        } catch (Exception e) {
        }
        return this;
    }
}
