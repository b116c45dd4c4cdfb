/*
 * Reads a reminder from a flat JSON object, the form TaskPoJo passes for its "remind" entry: a
 * title, remarks, a start value, an end value and a day count.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * @功能介绍：提醒类
 */
public class RemindPoJo extends BasePoJo<RemindPoJo> implements Serializable {

    //提醒标题
    public String title;
    //备注
    public String desc;
    //开始提醒
    public long startDate;
    //结束提醒
    public long endDate;
    //需要的天数
    public int needDays;

    @Override
    public RemindPoJo parseData(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            title = object.optString("title");
            // desc is read from the "remarks" key; missing keys give empty strings and 0.
            desc = object.optString("remarks");
            startDate = object.optLong("start_date");
            endDate = object.optLong("end_date");
            needDays = object.optInt("need_days");
        } catch (Exception ignored) {
        }
        return this;
    }
}
