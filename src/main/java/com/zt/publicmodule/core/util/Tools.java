/*
 * Groups unrelated helpers for comma-separated lists, parameter arrays, dp conversion, status bar
 * height, distance and text cleanup. Each method reads only its arguments or the context's
 * resources and keeps no state.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 杂项工具
 */
public class Tools {

    /** 地球半径（米） */
    private static final double EARTH_RADIUS = 6378137.0;

    /** 列表用逗号连接，["a","b"] -> "a,b" */
    public static String List2String(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            // A null element is appended as "null".
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** 逗号分隔的字符串拆成列表，null 或空串得到空列表 */
    public static ArrayList<String> String2List(String str) {
        ArrayList<String> list = new ArrayList<String>();
        if (str == null || str.length() == 0) {
            return list;
        }
        // Empty pieces are dropped, so "a,,b" gives [a, b], and List2String of that result does
        // not restore the original string.
        for (String s : str.split(",")) {
            if (s.length() > 0) {
                list.add(s);
            }
        }
        return list;
    }

    /** 请求参数编码成一个字符串，用来区分相同的请求 */
    public static String arrayEnCode(String[][] params) {
        return PubFun.arrayEnCode(params);
    }

    /** 数组里是否有重复的值 */
    public static boolean arrayIsEqual(String[] array) {
        Set<String> set = new HashSet<String>();
        for (String s : array) {
            // Set.add returns false for a value already seen, so the first repeat returns true; an
            // empty array gives false.
            if (!set.add(s)) {
                return true;
            }
        }
        return false;
    }

    /** 参数数组转成可读的字符串，用于日志 */
    public static String arrayToString(String[][] params) {
        return Arrays.deepToString(params);
    }

    public static float dp2Px(Context context, float dp) {
        // Not rounded, unlike DisplayUtils.dip2px: 3dp at density 1.5 gives 4.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 两点间的球面距离（米），参数依次为 经度1、纬度1、经度2、纬度2
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula on a sphere of radius EARTH_RADIUS. For two points on one meridian 1
        // degree apart, a = 0.017453 rad and s = a, so the result is about 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /** 状态栏高度（像素），取不到时为 0 */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 去掉字符串里的汉字，"518路" -> "518" */
    public static String relaceChinaStr(String str) {
        // Removes characters in the common CJK Unified Ideographs range; digits, letters and
        // full-width punctuation are kept.
        return str.replaceAll("[\\u4e00-\\u9fa5]", "");
    }
}
