/*
 * Builds a province from a JSON object string: "name" becomes provinceName and each entry of the
 * "values" array is parsed into a CityPoJo. The result is the province, city and county tree that
 * the address dialog browses.
 */
package com.yd.task.lucky.module.order.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvincePoJo extends BasePoJo<ProvincePoJo> implements Serializable {
    public boolean isSelected;
    public String provinceName;
    public List<CityPoJo> cityPoJos;

    @Override
    public ProvincePoJo parseData(String data) {
        try{
            // Created before parsing, so a malformed string or a missing "values" array leaves an
            // empty city list after the exception is swallowed.
            cityPoJos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            provinceName = jsonObject.optString("name");
            JSONArray jsonArray = jsonObject.optJSONArray("values");
            int len = jsonArray.length();
            for(int i=0;i<len;i++){
                cityPoJos.add(new CityPoJo().parseData(jsonArray.optString(i)));
            }
        }catch (Exception e){
        }
        return this;
    }
}
