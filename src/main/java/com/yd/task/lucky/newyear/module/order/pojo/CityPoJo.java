/*
 * Builds a city from a JSON object, taking "name" as cityName and turning each string in "values"
 * into a CountyPoJo. Any parse error is swallowed and the partly filled object is returned.
 */
package com.yd.task.lucky.newyear.module.order.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityPoJo extends BasePoJo<CityPoJo> implements Serializable {
    public String cityName;
    public List<CountyPoJo> countys;
    public boolean isSelected;

    @Override
    public CityPoJo parseData(String obj) {
        try {
            // Created before parsing, so countys is empty rather than null when the JSON is bad or
            // the "values" array is missing.
            countys = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(obj);
            cityName = jsonObject.optString("name");
            JSONArray jsonArray = jsonObject.optJSONArray("values");
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                countys.add(new CountyPoJo().parseData(jsonArray.optString(i)));
            }
        } catch (Exception ignored) {
        }
        return this;
    }
}
