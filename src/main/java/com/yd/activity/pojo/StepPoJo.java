/*
 * Reads a step count from the envelope's data object; when no data object is found, the exception
 * is swallowed and step keeps its prior value.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import java.io.Serializable;

/**
 * @功能介绍：步数
 */
public class StepPoJo extends BasePoJo<StepPoJo> implements Serializable {

    public int step;

    @Override
    public StepPoJo parseData(String jsonData) {
        try {
            step = parseDataJsonObject(jsonData).optInt("step");
        } catch (Exception ignored) {
        }
        return this;
    }
}
