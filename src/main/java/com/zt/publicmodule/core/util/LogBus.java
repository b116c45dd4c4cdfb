/*
 * Forwards info and error messages to android.util.Log, but only while DEBUG is true.
 */
package com.zt.publicmodule.core.util;

import android.util.Log;

/**
 * 日志输出，发布时把 DEBUG 置为 false 即可关闭
 */
public class LogBus {

    private static final boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
