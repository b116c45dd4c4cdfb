/*
 * Wraps one private SharedPreferences file for the module. init must run before putString or
 * getString, because both use sp without a check.
 */
package com.yd.em.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 资讯模块的 SharedPreferences
 */
public class EmSPUtil {

    private static EmSPUtil instance;
    private SharedPreferences sp;

    public static EmSPUtil getInstance() {
        if (instance == null) {
            instance = new EmSPUtil();
        }
        return instance;
    }

    public void init(Context context) {
        // Repeated init calls keep the first file; using the application context means no Activity
        // is retained.
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("yd_em_sp", Context.MODE_PRIVATE);
        }
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return sp.getString(key, "");
    }
}
