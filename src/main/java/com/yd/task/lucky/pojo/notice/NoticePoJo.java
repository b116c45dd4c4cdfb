/*
 * Fills one notice entry from a JSON object string, reading its color text, time, description and
 * numeric type.
 */
package com.yd.task.lucky.pojo.notice;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class NoticePoJo extends BasePoJo<NoticePoJo> implements Serializable {
    public String colorText;
    public String createTime; // 公告时间
    public String desc;
    public int type;

    @Override
    public NoticePoJo parseData(String content) {
        // Missing keys give empty strings or 0; malformed JSON is swallowed, so fields read before
        // the failure keep their values.
        try {
            JSONObject object=new JSONObject(content);
            colorText=object.optString("color_text");
            createTime=object.optString("create_time");
            desc=object.optString("desc");
            type=object.optInt("type");
        } catch (Exception ignored) {
        }
        return this;
    }
}
