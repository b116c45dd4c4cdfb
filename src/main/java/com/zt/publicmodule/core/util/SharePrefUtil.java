/*
 * Reads and writes app settings in one private SharedPreferences file through static getters and
 * setters. The file handle is the static mSharedPreferences field, which only the constructor
 * assigns. Each getInstance call therefore constructs a new instance and reassigns it, and one of
 * them must run before any getter or setter, or those calls throw NullPointerException. Every
 * setter writes a single key with commit, and every getter supplies a default for keys that have
 * never been written.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.model.User;

public class SharePrefUtil {
    public static final String TAG = "com.zt.sh.tag";
    /**
     * Shared by all static accessors; it stays null until a SharePrefUtil has been constructed at
     * least once.
     */
    public static SharedPreferences mSharedPreferences;
    public static SharePrefUtil mInstance;

    public final static String APP_AD = "com.zt.usr.ad";
    public final static String APP_PHONE = "com.zt.phone";
    public final static String APP_KEY = "com.zt.key";
    public final static String APP_UDID = "com.zt.udid";
    public final static String APP_VERSION = "com.zt.appversion";
    public final static String APP_APP_INFO = "com.zt.app.info";
    public final static String APP_JINGDU = "com.zt.jingdu";
    public final static String APP_WEIDU = "com.zt.weidu";
    public final static String APP_RING_PATH = "com.zt.ring.path";
    public final static String APP_NOTIFY_AHEAD = "com.zt.ring.ahead";
    public final static String APP_AD_TIME = "com.zt.ad.time";
    public final static String APPVERSION_CODE = "com.zt.appversioncode";
    public final static String APP_USER = "com.zt.usr";
    public final static String APP_APP_UNREAD_DATE = "com.zt.app.unread";
    public final static String APP_TIP_NUMBER = "com.zt.tip.number";
    public final static String APP_TS = "com.zt.ts";
    public final static String APP_WAD = "com.zt.wad";

    public SharePrefUtil(Context context) {
        // Each construction replaces the static handle; the name and mode match every time, so the
        // replacement points at the same file.
        mSharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    // mInstance is never assigned; constructing refreshes the shared mSharedPreferences
    public static SharePrefUtil getInstance() {
        // Uses the application context from PublicApplication, so it can be called from places
        // that have no Context.
        return mInstance == null ? new SharePrefUtil(PublicApplication.getApplication()) : mInstance;
    }

    public static SharePrefUtil getInstance(Context context) {
        // Uses the caller's Context to open the file instead of the application one.
        return mInstance == null ? new SharePrefUtil(context) : mInstance;
    }

    public static String getAppPHONE() {
        return mSharedPreferences.getString(APP_PHONE, "");
    }

    public static void setAppPHONE(String phone) {
        // commit writes synchronously and returns a success flag, which the setters here ignore.
        mSharedPreferences.edit().putString(APP_PHONE, phone).commit();
    }

    public static boolean getAppWAD() {
        // Unlike the other flags, WAD and TS read as true until they are written.
        return mSharedPreferences.getBoolean(APP_WAD, true);
    }

    public static void setAppWAD(boolean wad) {
        mSharedPreferences.edit().putBoolean(APP_WAD, wad).commit();
    }

    public static boolean getAppTS() {
        return mSharedPreferences.getBoolean(APP_TS, true);
    }

    public static void setAppTS(boolean ts) {
        mSharedPreferences.edit().putBoolean(APP_TS, ts).commit();
    }

    public static String getAppVersion() {
        return mSharedPreferences.getString(APP_VERSION, "");
    }

    public static String getAppversionCode() {
        // The code is stored as an int and returned as a decimal string, so an unset value reads
        // as "0".
        return mSharedPreferences.getInt(APPVERSION_CODE, 0) + "";
    }

    public static String getAppUdid() {
        return mSharedPreferences.getString(APP_UDID, "");
    }

    public static String getAppKey() {
        return mSharedPreferences.getString(APP_KEY, "");
    }

    public static User getAppUser() {
        // Returns the user held by PublicApplication; it does not read the APP_USER key that
        // setAppUser writes.
        return PublicApplication.getGloUser();
    }


    public static void setAppVersion(String ver) {
        mSharedPreferences.edit().putString(APP_VERSION, ver).commit();
    }

    public static void setNotifyAhead(int min) {
        mSharedPreferences.edit().putInt(APP_NOTIFY_AHEAD, min).commit();
    }

    public static void setAdTime(long time) {
        mSharedPreferences.edit().putLong(APP_AD_TIME, time).commit();
    }

    public static int getNotifyAhead() {
        return mSharedPreferences.getInt(APP_NOTIFY_AHEAD, 0);
    }

    public static long getAdTime() {
        return mSharedPreferences.getLong(APP_AD_TIME, 0);
    }

    public static void setAppversionCode(int ver) {
        mSharedPreferences.edit().putInt(APPVERSION_CODE, ver).commit();
    }

    public static void setAppUdid(String udid) {
        mSharedPreferences.edit().putString(APP_UDID, udid).commit();
    }

    public static void setAppInfo(String info) {
        mSharedPreferences.edit().putString(APP_APP_INFO, info).commit();
    }

    public static String getAppInfo() {
        return mSharedPreferences.getString(APP_APP_INFO, "");
    }

    public static void setAppJingdu(String longitude) {
        mSharedPreferences.edit().putString(APP_JINGDU, longitude).commit();
    }

    public static String getAppJingdu() {
        // Longitude and latitude are kept as strings and default to "0" when unset.
        return mSharedPreferences.getString(APP_JINGDU, "0");
    }

    public static void setAppWeidu(String latitude) {
        mSharedPreferences.edit().putString(APP_WEIDU, latitude).commit();
    }

    public static String getAppWeidu() {
        return mSharedPreferences.getString(APP_WEIDU, "0");
    }

    public static void setRing(String path) {
        mSharedPreferences.edit().putString(APP_RING_PATH, path).commit();
    }

    public static String getRing() {
        return mSharedPreferences.getString(APP_RING_PATH, "");
    }

    public static void setAppKey(String key) {
        mSharedPreferences.edit().putString(APP_KEY, key).commit();
    }

    public static void setAppUser(String user) {
        mSharedPreferences.edit().putString(APP_USER, user).commit();
    }

    public static void setAppAd(String user) {
        mSharedPreferences.edit().putString(APP_AD, user).commit();
    }

    public static void setAppUnreadDate(String user) {
        mSharedPreferences.edit().putString(APP_APP_UNREAD_DATE, user).commit();
    }

    public static String getAppUnreadDate() {
        // An unset or empty value reads as the fixed timestamp string, so callers always get a
        // parsable date-time.
        return TextUtils.isEmpty(mSharedPreferences.getString(APP_APP_UNREAD_DATE, "")) ?
                "2000-01-01 00:00:00" : mSharedPreferences.getString(APP_APP_UNREAD_DATE, "");
    }

    public static int getTipNumber() {
        return mSharedPreferences.getInt(APP_TIP_NUMBER, 0);
    }

    public static void setTipNumber(int user) {
        mSharedPreferences.edit().putInt(APP_TIP_NUMBER, user).commit();
    }

    public static AdResult getAppAd() {
        // The stored string is parsed by Gson as an AdResult; an unset value gives null, and
        // malformed JSON makes Gson throw a JsonSyntaxException.
        String res = mSharedPreferences.getString(APP_AD, "");
        if (!TextUtils.isEmpty(res)) {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(res, AdResult.class);
        } else {
            return null;
        }
    }
}
