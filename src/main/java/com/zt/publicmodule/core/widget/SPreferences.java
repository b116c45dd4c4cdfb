/*
 * A process-wide singleton over one private SharedPreferences file. It offers typed getters and
 * setters that commit each change at once, and helpers for the stored username, password and
 * auto-login flag. Each setter opens its own editor, so every call is a separate write.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class SPreferences {
    private static final String PREFERENCES_NAME = "preferencesdata";// 存储文件名
    private SharedPreferences mSP;
    private static SPreferences sInstance;

    public static final String PREF_USERNAME = "user_name";// 用户名
    public static final String PREF_PASSWORD = "login_pwd";// 密码
    public static final String PREF_AUTO_LOGIN = "auto_login";// 是否自动登录
    private SPreferences(Context ctx) {
        mSP = ctx.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Created lazily on the first call; only that first context opens the file, and later contexts
     * are ignored.
     */
    public static SPreferences getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new SPreferences(ctx);
        }
        return sInstance;
    }

    public SharedPreferences getSharedPreference() {
        // Read through sInstance, which is this same object since only one instance is ever made.
        return sInstance.mSP;
    }

    public boolean contains(String key) {
        return mSP.contains(key);
    }

    public void setPrefBoolean(String key, boolean value) {
        // commit writes to storage synchronously on the calling thread; its true/false result is
        // discarded.
        mSP.edit().putBoolean(key, value).commit();
    }

    public boolean getPrefBoolean(String key, boolean defValue) {
        return mSP.getBoolean(key, defValue);

    }

    public void setPrefInt(String key, int value) {
        mSP.edit().putInt(key, value).commit();
    }

    public int getPrefInt(String key, int defValue) {
        return mSP.getInt(key, defValue);
    }

    public void setPrefString(String key, String value) {
        mSP.edit().putString(key, value).commit();
    }

    public String getPrefString(String key, String defValue) {
        return mSP.getString(key, defValue);
    }

    public void removePref(String key) {
        mSP.edit().remove(key).commit();
    }

    public void storeUsername(String value) {
        setPrefString(PREF_USERNAME, value);
    }

    public String getUsername() {
        // Gives an empty string when no username is stored.
        return getPrefString(PREF_USERNAME, "");
    }

    public void storeUserPwd(String value) {
        setPrefString(PREF_PASSWORD, value);
    }

    public String getUserPwd() {
        return getPrefString(PREF_PASSWORD, "");
    }

    public void clearUserPwd() {
        removePref(PREF_PASSWORD);
    }

    public void storeAutoLogin(String value) {
        setPrefString(PREF_AUTO_LOGIN, value);
    }

    public boolean autoLogin() {
        // Only the exact string "Y" turns auto-login on; any other value, or none, gives false, so
        // callers of storeAutoLogin must pass "Y".
        return "Y".equals(getPrefString(PREF_AUTO_LOGIN, ""));
    }

}
