/*
 * A county is a plain string: parseData stores the raw string as countyName, and isSelected marks
 * a restored choice.
 */
package com.yd.task.lucky.newyear.module.order.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

public class CountyPoJo extends BasePoJo<CountyPoJo> implements Serializable {
    public String countyName;
    public boolean isSelected;

    @Override
    public CountyPoJo parseData(String obj) {
        try {
            countyName = obj;
        } catch (Exception ignored) {
        }
        return this;
    }
}
