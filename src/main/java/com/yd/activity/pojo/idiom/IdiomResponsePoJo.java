/*
 * Parses an idiom puzzle into its id, question text and candidate words in server order, returning
 * null when the base parser yields no object.
 */
package com.yd.activity.pojo.idiom;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成语题目：题面和候选字
 */
public class IdiomResponsePoJo extends BasePoJo<IdiomResponsePoJo> implements Serializable {

    public String idiomId;
    public String question;
    public List<String> words = new ArrayList<>();

    @Override
    public IdiomResponsePoJo parseData(String jsonData) {
        JSONObject object = parseDataJsonObject(jsonData);
        if (object == null) {
            return null;
        }
        idiomId = object.optString("idiom_id");
        question = object.optString("question");
        JSONArray array = object.optJSONArray("words");
        // A missing words array leaves the list empty rather than null; words are appended, so
        // reusing an instance keeps older ones.
        for (int i = 0; array != null && i < array.length(); i++) {
            words.add(array.optString(i));
        }
        return this;
    }
}
