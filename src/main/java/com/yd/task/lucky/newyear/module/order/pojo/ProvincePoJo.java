/*
 * Builds a province from a JSON object, taking "name" as provinceName and parsing each string in
 * "values" as a CityPoJo with its counties. Errors are swallowed, and the object is returned as
 * far as it got.
 */
package com.yd.task.lucky.newyear.module.order.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvincePoJo extends BasePoJo<ProvincePoJo> implements Serializable {
    public String provinceName;
    public boolean isSelected;
    public List<CityPoJo> cityPoJos;

    @Override
    public ProvincePoJo parseData(String obj) {
        try {
            // Created first, so a missing "values" array leaves cityPoJos empty rather than null.
            // In that case optJSONArray gives null, and the exception from calling length on it is
            // caught.
            cityPoJos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(obj);
            provinceName = jsonObject.optString("name");
            JSONArray jsonArray = jsonObject.optJSONArray("values");
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                cityPoJos.add(new CityPoJo().parseData(jsonArray.optString(i)));
            }
        } catch (Exception ignored) {
        }
        return this;
    }
}
