/*
 * Parses the server's JSON reply into a success flag, an error message, the typed data payload and
 * every other top-level field. getResponse is the only path that fills these fields, and
 * NetRequest calls it for each response.
 */
package com.zt.publicmodule.core.net;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetResponseResult {
    private static final String TAG = "NetResponseResult";
    private boolean isSuccess = false;
    /**
     * 错误消息
     */
    private String error;
    private String flag;
    private String errCode;

    private String jsonStr;
    /**
     * JSON类型
     */
    private JSONObject dataJSONObject;
    /**
     * JSON类型
     */
    private JSONArray dataJSONArray;
    /**
     * String类型
     */
    private String dataString;
    /**
     * 扩展字段 直接返回非固定字段区的相应字段数据
     */
    private Map<String, Object> dataExt = new HashMap<String, Object>();


    public static NetResponseResult getResponse(String json) throws JSONException {
        NetResponseResult response = new NetResponseResult();
        response.jsonStr = json;
        JSONObject object = new JSONObject(json);
        response.flag = object.optString("resultCode");
        response.errCode = object.optString("errcode");
        // Either field marks success. optString turns a numeric 1 into "1", so {"resultCode":1}
        // counts as success, while a reply with neither resultCode nor errcode gives empty strings
        // and fails.
        if ("1".equals(response.flag) || "0".equals(response.errCode)) {
            response.isSuccess = true;
            // Only an object, array or string payload is kept. A number, boolean or null data
            // value leaves all three data getters returning null.
            if (object.has("data")) {
                Object dataObj = object.get("data");
                if (dataObj instanceof JSONObject) {
                    response.dataJSONObject = (JSONObject) dataObj;
                } else if (dataObj instanceof JSONArray) {
                    response.dataJSONArray = (JSONArray) dataObj;
                } else if (dataObj instanceof String) {
                    response.dataString = (String) dataObj;
                }
            }
        } else {
            // optString yields "" when resultDes is missing, so getError then returns "" rather
            // than its fallback text. The fallback only appears for successful results.
            response.error = object.optString("resultDes");
        }
        // All other keys, errcode included, go to dataExt. For example,
        // {"resultCode":"1","data":[1],"total":2} gives a dataJSONArray of [1] and a dataExt of
        // {total=2}.
        Iterator<String> keyIterator = object.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (!key.equals("resultCode") && !key.equals("resultDes") && !key.equals("data")) {
                response.dataExt.put(key, object.get(key));
            }
        }

        return response;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getError() {
        return this.error == null ? "unknown exception!" : this.error;
    }

    public String getFlag() {
        return flag;
    }

    public JSONObject getDataJSONObject() {
        return dataJSONObject;
    }

    public JSONArray getDataJSONArray() {
        return dataJSONArray;
    }

    public String getDataString() {
        return dataString;
    }

    public Map<String, Object> getDataExt() {
        return dataExt;
    }
}
