/*
 * Holds user-facing network error messages loaded from string resources, which NetResponseListener
 * reads for its error dialogs, plus a lookup from code to message.
 */
package com.zt.publicmodule.core.net;

import android.content.Context;

import com.zt.publicmodule.R;

import java.util.HashMap;
import java.util.Map;

public class NetError {
    public static String JSON_ERROR;
    public static String NET_DISABLED;
    public static String NET_TIMEOUT;
    public static String NET_ERROR;
    public static String NOT_CONN_SERVICE;

    public static Map<String, String> map = new HashMap<String, String>() {

    };

    /**
     * Loads all five strings once. Later calls do nothing because JSON_ERROR is already set, and
     * until the first call every message field is null.
     */
    public static void init(Context context) {
        if (JSON_ERROR == null) {
            JSON_ERROR = context.getResources().getString(R.string.json_exception);
            NET_DISABLED = context.getResources().getString(R.string.net_disabled);
            NOT_CONN_SERVICE = context.getResources().getString(R.string.not_conn_service);
            NET_TIMEOUT = context.getResources().getString(R.string.net_timeout);
            NET_ERROR = context.getResources().getString(R.string.net_error);
        }
    }

    /**
     * The map starts empty, so every code gets the fixed fallback text until entries are put into
     * it.
     */
    public static String getError(String code) {
        if (map.containsKey(code)) {
            return map.get(code);
        } else {
            return "未知错误！";
        }
    }
}
