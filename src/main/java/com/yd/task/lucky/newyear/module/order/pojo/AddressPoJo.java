/*
 * Parses the three-level region data from a JSON array text, building one ProvincePoJo from each
 * element's text.
 */
package com.yd.task.lucky.newyear.module.order.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 省市县三级地址：数组，每项 {name, values:[{name, values:[县名]}]}
 */
public class AddressPoJo extends BasePoJo<AddressPoJo> implements Serializable {

    public List<ProvincePoJo> provincePoJos;

    @Override
    public AddressPoJo parseData(String jsonData) {
        try {
            JSONArray array = new JSONArray(jsonData);
            provincePoJos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                provincePoJos.add(new ProvincePoJo().parseData(array.optString(i)));
            }
            return this;
        } catch (Exception e) {
            // Any parse error, e.g. text that is not a JSON array, returns null. provincePoJos may
            // already hold the elements parsed before the failure.
            return null;
        }
    }
}
