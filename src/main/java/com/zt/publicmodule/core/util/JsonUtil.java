/*
 * Converts stored JSON back into model objects, and a Map into a JSONObject. User objects go
 * through one shared Gson instance in both directions, so a string from setUserData reads back
 * through getUserData. The travel-life list is parsed by ParseJSON.parse_access instead.
 */
package com.zt.publicmodule.core.util;

import com.google.gson.Gson;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.ParseJSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的 JSON 数据和对象之间的转换
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** 用户转成 JSON 保存 */
    public static String setUserData(User user) {
        return GSON.toJson(user);
    }

    /** 读取保存的用户；没有保存过（空串）时得到一个空的 User */
    public static User getUserData(String json) {
        if (json == null || json.length() == 0) {
            return new User();
        }
        User user = GSON.fromJson(json, User.class);
        // The empty-input branch and a null result from Gson both give a fresh User, so callers
        // never need a null check.
        return user == null ? new User() : user;
    }

    /** 解析保存的出行生活数据，格式与接口返回的 data 相同；解析失败得到空列表 */
    public static List<AccessCooperate> getLifeDateList(String json) {
        try {
            return ParseJSON.parse_access(new JSONObject(json));
        } catch (JSONException e) {
            // Malformed JSON yields an empty list rather than an exception.
            return new ArrayList<AccessCooperate>();
        }
    }

    public static JSONObject map2json(Map<String, Object> params) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
