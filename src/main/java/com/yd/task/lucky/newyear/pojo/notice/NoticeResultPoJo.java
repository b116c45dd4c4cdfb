/*
 * Parses one page of notices: a has-more flag, title and tips, plus a NoticePoJo for each element
 * of the "list" array. Each element is handed on as JSON text and parsed on its own.
 */
package com.yd.task.lucky.newyear.pojo.notice;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeResultPoJo extends BasePoJo<NoticeResultPoJo> implements Serializable {

    public Boolean isMore;
    public String title;
    public String tips;
    public List<NoticePoJo> noticePoJos;


    @Override
    public NoticeResultPoJo parseData(String s) {

        try {

            JSONObject jsonObject = parseDataJsonObject(s);
            // optBoolean gives false for a missing key, so isMore is null only when parsing fails
            // before this line.
            isMore = jsonObject.optBoolean("has_more");
            tips = jsonObject.optString("tips");
            title = jsonObject.optString("title");
            // isNull is true for a missing key and for JSON null alike, so noticePoJos stays null
            // in both cases, while an empty array gives an empty list.
            if (!jsonObject.isNull("list")) {
                noticePoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString on an object element returns that object's JSON text for
                    // NoticePoJo to re-parse. A non-object element yields a NoticePoJo whose
                    // fields are left at their defaults.
                    noticePoJos.add(new NoticePoJo().parseData(jsonArray.optString(i)));
                }
            }
        } catch (Exception e) {
            // malformed data leaves the remaining fields unset
        }
        return this;
    }
}
