/*
 * Parses a route string of semicolon-separated "lng,lat" pairs into AMap LatLng points, skipping
 * pieces that do not parse.
 */
package com.zt.publicmodule.core.util;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

/**
 * 高德地图数据转换
 */
public class AMapUtil {

    /**
     * 线路走向 "经度,纬度;经度,纬度;..." 转成坐标列表，格式不对的点跳过
     */
    public static ArrayList<LatLng> convertString2List(String path) {
        ArrayList<LatLng> list = new ArrayList<LatLng>();
        for (String point : path.split(";")) {
            String[] lngLat = point.trim().split(",");
            if (lngLat.length < 2) {
                continue;
            }
            try {
                // LatLng takes latitude first, so index 1 comes before index 0, e.g. "114.3,30.5"
                // gives latitude 30.5 and longitude 114.3.
                list.add(new LatLng(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim())));
            } catch (NumberFormatException e) {
                LogBus.e("AMapUtil", "bad point: " + point);
            }
        }
        return list;
    }
}
