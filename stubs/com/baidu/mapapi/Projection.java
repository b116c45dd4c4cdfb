// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

import android.graphics.Point;

/**
 * 经纬度与屏幕像素互换：以中心点为视图中点，按等距圆柱投影，
 * 每度像素数为 256 × 2^级别 / 360。
 */
public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private double pixelsPerDegree() {
        return 256.0 * Math.pow(2, mapView.getZoomLevel()) / 360.0;
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint c = mapView.getMapCenter();
        double lng = c.getLongitudeE6() / 1E6 + (x - mapView.getWidth() / 2.0) / pixelsPerDegree();
        // Latitude maps linearly here, so points far from the centre land on other pixels than on
        // the Baidu SDK's Mercator map.
        double lat = c.getLatitudeE6() / 1E6 + (mapView.getHeight() / 2.0 - y) / pixelsPerDegree();
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        GeoPoint c = mapView.getMapCenter();
        out.x = (int) Math.round(mapView.getWidth() / 2.0
                + (in.getLongitudeE6() - c.getLongitudeE6()) / 1E6 * pixelsPerDegree());
        out.y = (int) Math.round(mapView.getHeight() / 2.0
                - (in.getLatitudeE6() - c.getLatitudeE6()) / 1E6 * pixelsPerDegree());
        return out;
    }
}
