/*
 * Base for response models: subclasses implement parseData and use the helpers here to unwrap a
 * code/msg/data envelope, recording code and msg on the instance as a side effect.
 */
package com.yd.base.pojo;

import android.text.TextUtils;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能介绍：通用解析
 */

public abstract class BasePoJo<T> implements Type {

    public int code; //为200 表示成功
    public String msg; //描述
    public String data;

    public abstract T parseData(String jsonData);

    /**
     * 获取data内部JSONObject
     *
     * @param jsonData
     * @return
     */
    public JSONObject parseDataJsonObject(String jsonData) {
        // Returns null for empty or invalid text, for a code other than 200 (after storing code
        // and msg), and when data is not an object. In that last case the raw data value is kept
        // as a string, e.g. {"code":200,"data":"ok"} stores "ok" in data.
        if (TextUtils.isEmpty(jsonData)) return null;
        try {
            JSONObject object = new JSONObject(jsonData);
            code = object.optInt("code");
            msg = object.optString("msg");
            if (code != 200) {
                return null;
            }
            JSONObject obj = object.optJSONObject("data");
            if (obj == null) {
                data = object.optString("data");
                if (data == null) {
                    return null;
                }
            }
            return obj;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 获取data内部JSONArray
     *
     * @param jsonData
     * @return
     */
    public JSONArray parseDataJsonArray(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) return null;
        try {
            JSONObject object = new JSONObject(jsonData);
            // Unlike the object variant, this method stores neither code nor msg.
            if (object.optInt("code") != 200) return null;
            JSONArray array = object.optJSONArray("data");
            if (array == null) {
                return null;
            }
            return array;
        } catch (Exception ignored) {
        }
        return null;
    }
}
