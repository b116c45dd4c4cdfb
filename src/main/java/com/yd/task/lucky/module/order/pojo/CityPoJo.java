/*
 * Builds a city and its county list from a JSON object string. Its "name" gives cityName and each
 * entry of its "values" array becomes a CountyPoJo; it is Serializable so the tree can travel in a
 * Bundle.
 */
package com.yd.task.lucky.module.order.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityPoJo extends BasePoJo<CityPoJo> implements Serializable {
    public boolean isSelected;
    public String cityName;
    public List<CountyPoJo> countys;

    @Override
    public CityPoJo parseData(String data) {
        try{
            // The list is created first, so if the JSON is malformed or has no "values" array, the
            // exception is swallowed and the city keeps an empty county list.
            countys = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            cityName = jsonObject.optString("name");

            JSONArray jsonArray = jsonObject.optJSONArray("values");
            int len = jsonArray.length();
            for(int i=0;i<len;i++){
                countys.add(new CountyPoJo().parseData(jsonArray.optString(i)));
            }
        }catch (Exception e){
        }
        return this;
    }
}
