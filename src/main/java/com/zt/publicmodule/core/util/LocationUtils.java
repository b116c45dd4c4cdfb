/*
 * Takes latitude first and reorders the arguments for Tools.getDistance, which takes longitude
 * first.
 */
package com.zt.publicmodule.core.util;

/**
 * 位置计算
 */
public class LocationUtils {

    /** 两点间的球面距离（米），参数依次为 纬度1、经度1、纬度2、经度2 */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        return Tools.getDistance(lng1, lat1, lng2, lat2);
    }
}
