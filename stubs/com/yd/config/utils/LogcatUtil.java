// Stand-in for the Yd ad SDK: only the members this app calls; the SDK's log.
package com.yd.config.utils;

import android.util.Log;

public class LogcatUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("YdSDK", String.valueOf(msg));
    }
}
