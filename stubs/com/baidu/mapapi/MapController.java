// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

/**
 * 移动和缩放：只改 MapView 保存的中心点与级别（无动画），然后重画。初始为北京，级别 12。
 */
public class MapController {
    private final MapView mapView;
    GeoPoint center = new GeoPoint(39915000, 116404000);
    int zoom = 12;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.requestLayout();
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /**
     * 百度地图级别为 3 到 19，超出时取边界值。
     */
    public int setZoom(int level) {
        zoom = Math.max(3, Math.min(19, level));
        mapView.requestLayout();
        mapView.invalidate();
        return zoom;
    }
}
