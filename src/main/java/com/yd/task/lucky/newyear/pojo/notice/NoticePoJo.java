/*
 * Parses one notice entry from a JSON object string into public fields for its colored text,
 * colors, creation time, description and type.
 */
package com.yd.task.lucky.newyear.pojo.notice;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class NoticePoJo extends BasePoJo<NoticePoJo> implements Serializable {

    public String colorText;
    public String createTime;
    public String backgroundColor;
    public String textColor;
    public String desc;
    public int type;

    @Override
    public NoticePoJo parseData(String s) {

        try {

            // A string that is not a JSON object throws here, so every field keeps its default of
            // null or 0. Missing keys instead become "" through optString and 0 through optInt.
            JSONObject jsonObject = new JSONObject(s);
            colorText = jsonObject.optString("color_text");
            createTime = jsonObject.optString("create_time");
            backgroundColor = jsonObject.optString("background_color");
            textColor = jsonObject.optString("text_color");
            desc = jsonObject.optString("desc");
            type = jsonObject.optInt("type");

        } catch (Exception e) {
            // malformed data leaves the fields unset
        }
        // Returns the same instance so a caller can build and parse in one expression, as
        // NoticeResultPoJo does per list element.
        return this;
    }
}
