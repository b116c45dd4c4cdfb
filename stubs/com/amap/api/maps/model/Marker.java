// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * 地图上的标记：保存创建时的选项，位置、标题、图标、附加对象和可见性都可读回。
 */
public class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Object object;
    private boolean infoWindowShown;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public void showInfoWindow() {
        // 与 SDK 一样，有自定义信息窗时向它要视图
        map.getInfoWindowView(this);
        // Only a flag is set and the adapter's view is dropped; the SDK draws the window, and its
        // hideInfoWindow clears it.
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
