/*
 * Reads device, network, screen and app information through a stored application context, which
 * setContext must set before any context-based method runs; the Build-based getters work without
 * it. Methods that use the telephony, connectivity or package services catch every exception and
 * return an empty string ("0" for the network type). A refused call therefore shows up as a blank
 * value rather than a crash.
 */
package com.yd.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息，读不到的值返回空串
 */
public class HDDeviceUtil {

    private static Context context;

    public static void setContext(Context context) {
        HDDeviceUtil.context = context.getApplicationContext();
    }

    public static int dip2px(float dp) {
        // Adds 0.5 before truncating, so this rounds to the nearest pixel, whereas
        // DensityUtils.dip2px truncates the float from TypedValue.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // When the system refuses the device id call, for example because a permission is
            // missing, the exception is caught and an empty string comes back.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID() {
        // Not wrapped in try, so this throws if setContext has not been called.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        // Always returns an empty string; no address is read.
        return "";
    }

    public static int dpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int[] getScreenPx() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Index 0 holds the width and index 1 the height, both in pixels.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 0 竖屏，1 横屏
     */
    public static int getOrientation() {
        // Any orientation other than landscape, including undefined, maps to 0.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public static String getSerialNumber() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /**
     * 1 wifi，2 2G，3 3G，4 4G，5 5G，其它 0
     */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as "0".
            if (info == null || !info.isConnected()) {
                return "0";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "1";
            }
            // Only GPRS, EDGE and CDMA count as 2G, LTE as 4G and NR as 5G; every other mobile
            // subtype, including unknown ones, is reported as "3".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "2";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5";
                default:
                    return "3";
            }
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getIpAddress() {
        try {
            // Walks the interfaces in the order the system lists them and returns the first
            // non-loopback IPv4 address, so when several interfaces are up the result depends on
            // that order. IPv6 addresses are skipped, and any failure yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 运营商 MCC+MNC
     */
    public static String getOperators() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator value is the MCC followed by the MNC as one digit string.
            String operator = tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMyPackageName() {
        return context.getPackageName();
    }

    public static String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName() {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
