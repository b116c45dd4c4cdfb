/*
 * Holds a county name taken as-is from the string given to parseData, plus the isSelected flag the
 * picker reads when it opens.
 */
package com.yd.task.lucky.module.order.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

public class CountyPoJo extends BasePoJo<CountyPoJo> implements Serializable {
    public boolean isSelected;
    public String countyName;

    @Override
    public CountyPoJo parseData(String data) {
        try{
            countyName = data;
        }catch (Exception e){
        }
        return this;
    }
}
