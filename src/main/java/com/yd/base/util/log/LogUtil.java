/*
 * Writes log messages under one tag. Debug and JSON output depend on the static flag set through
 * setDebug (called by YdConfig.build), while errors are always written.
 */
package com.yd.base.util.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志工具：只有 debug 时打印 d/json，错误总是打印
 */
public class LogUtil {

    private static final String TAG = "YdTask";

    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void printD(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void printE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        printE(msg);
    }

    public static void json(String json) {
        if (!debug) {
            return;
        }
        try {
            // A trimmed leading '[' selects JSONArray and anything else JSONObject, printed with
            // two-space indents. Text that fails to parse, including null, is logged unchanged.
            String text = json.trim().startsWith("[") ? new JSONArray(json).toString(2) : new JSONObject(json).toString(2);
            Log.d(TAG, text);
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(json));
        }
    }
}
