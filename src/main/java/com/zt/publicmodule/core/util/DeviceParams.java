/*
 * Reports screen size, OS version, model, app version and a device identifier, and manages a
 * partial wake lock. The wake lock helpers share the static heldLock. acquireWakeLock with a null
 * lock creates it once, and releaseWakeLock(null) releases that same object, so a caller that
 * passes null must pass null on both calls.
 */
package com.zt.publicmodule.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备和应用信息
 */
public class DeviceParams {

    /** acquireWakeLock 在调用方没有锁时自己建的锁，releaseWakeLock 时释放 */
    private static PowerManager.WakeLock heldLock;

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 状态栏高度（像素） */
    public static int getStatusBarHeight(Context context) {
        return Tools.getStatusBarHeight(context);
    }

    /** 系统版本，如 "4.4.2" */
    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 设备型号 */
    public static String getModel() {
        return Build.MODEL;
    }

    /** 应用的 versionCode，取不到时为 0 */
    public static int appVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 设备 IMEI；没有电话权限或系统不再提供时用 ANDROID_ID 代替
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException when the phone permission is missing. That
            // case is logged and falls through to ANDROID_ID.
            imei = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            LogBus.e("DeviceParams", "no permission to read the IMEI");
        }
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Both sources can be null, so callers always get a non-null string, possibly "".
        return imei == null ? "" : imei;
    }

    /**
     * 保持 CPU 唤醒。wakeLock 为 null 时新建一个由本类持有，releaseWakeLock(null) 会释放它。
     */
    public static void acquireWakeLock(Context context, PowerManager.WakeLock wakeLock, String tag) {
        if (wakeLock == null) {
            // The lock is created once; later calls reuse it and their tag is ignored.
            if (heldLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                heldLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
            }
            wakeLock = heldLock;
        }
        // Wake locks are reference-counted by default, so this check keeps repeated acquires from
        // needing the same number of releases.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock == null) {
            wakeLock = heldLock;
        }
        // heldLock is kept after release so the next acquire reuses it; a lock that is not held is
        // skipped.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
