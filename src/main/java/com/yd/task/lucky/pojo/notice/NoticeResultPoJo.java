/*
 * Parses a paged notice response: the header fields come from the object that parseDataJsonObject
 * returns, and each element of its list array becomes a NoticePoJo.
 */
package com.yd.task.lucky.pojo.notice;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeResultPoJo extends BasePoJo<NoticeResultPoJo> implements Serializable {
    public Boolean isMore;
    public String tips;
    public String title;
    public List<NoticePoJo> noticePoJos;

    @Override
    public NoticeResultPoJo parseData(String content) {
        try {
            JSONObject object=parseDataJsonObject(content);
           isMore=object.optBoolean("has_more");
           tips=object.optString("tips");
           title=object.optString("title");
           // The list stays null when the key is absent or JSON null, so callers can tell "no
           // list" apart from an empty one.
           if(!object.isNull("list")){
               noticePoJos=new ArrayList<>();
               JSONArray array=object.optJSONArray("list");
               NoticePoJo noticePoJo;
               for(int i=0;i<array.length();i++){
                   noticePoJo=new NoticePoJo();
                   // Each element is passed as its string form, which NoticePoJo parses again as a
                   // JSON object.
                   noticePoJo.parseData(array.optString(i));
                   noticePoJos.add(noticePoJo);
               }
           }
        } catch (Exception ignored) {
        }
        return this;
    }
}
