// Stand-in for Baidu Mobstat (analytics): only the members this app calls; keeps the app key and counts nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey(Context context) {
        return appKey;
    }

    public static void setAppChannel(Context context, String channel, boolean withPreference) {
    }

    public static void setOn(Context context, int exceptionFlag) {
    }

    public static void start(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
