/*
 * Parses one page of leaderboard entries, each handed to NoticePoJo.parseData, with has_more
 * marking whether more pages exist.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜一页：用户昵称与成绩
 */
public class TopNUserRankPoJo extends BasePoJo<TopNUserRankPoJo> implements Serializable {

    public boolean isMore;
    public List<NoticePoJo> users = new ArrayList<>();

    @Override
    public TopNUserRankPoJo parseData(String jsonData) {
        JSONObject object = parseDataJsonObject(jsonData);
        if (object == null) {
            return null;
        }
        isMore = object.optBoolean("has_more");
        JSONArray array = object.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Entries are appended to users, so reusing one instance accumulates pages; a missing
            // list leaves it empty.
            users.add(new NoticePoJo().parseData(array.optJSONObject(i).toString()));
        }
        return this;
    }
}
