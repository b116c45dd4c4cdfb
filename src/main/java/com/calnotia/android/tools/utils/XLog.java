/*
 * Verbose logger under the XLog tag, silent unless the mutable DEBUG flag is set; it is off by
 * default.
 */
package com.calnotia.android.tools.utils;

import android.util.Log;

/**
 * 调试日志：DEBUG 打开时把各参数用空格连成一行输出。
 */
public class XLog {

    public static final String TAG = "XLog";

    public static boolean DEBUG = false;

    public static void v(Object... values) {
        if (!DEBUG) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            // A space goes only between items, e.g. v("stop", 3) logs "stop 3".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(value);
        }
        Log.v(TAG, sb.toString());
    }
}
