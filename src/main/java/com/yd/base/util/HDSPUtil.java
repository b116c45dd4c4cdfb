/*
 * Stores strings, ints, longs and booleans in one private SharedPreferences file for the module,
 * behind a lazily created singleton. The context is static and set by init. Every read and write
 * looks up the preferences file again through sp(), so writes still work before init via the
 * reflective fallback. Writes use apply, which updates memory at once and persists asynchronously.
 */
package com.yd.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 模块的 SharedPreferences 存取
 */
public class HDSPUtil {

    private static final String SP_NAME = "yd_hd_sp";

    private static HDSPUtil instance;

    private static Context context;

    private HDSPUtil() {
    }

    public static HDSPUtil getInstance() {
        if (instance == null) {
            synchronized (HDSPUtil.class) {
                if (instance == null) {
                    instance = new HDSPUtil();
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        // Only drops the singleton; the static context stays, so a new instance from getInstance
        // keeps using it without another init.
        instance = null;
    }

    public void init(Context context) {
        HDSPUtil.context = context.getApplicationContext();
    }

    /**
     * 未 init 时（如宿主退出登录时直接 update）用当前进程的 Application
     */
    private SharedPreferences sp() {
        Context current = context;
        if (current == null) {
            try {
                // Asks the hidden ActivityThread.currentApplication method, through reflection,
                // for the process's Application. If the lookup or call fails, callers get
                // IllegalStateException with the cause attached.
                current = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("HDSPUtil is not initialised", e);
            }
        }
        return current.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as "" here and as 0 in getInt(key). A value stored under the same
        // key with another type makes the typed getter throw ClassCastException.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
