/*
 * Base for map overlays. Subclasses draw in addToMap through addMarker and addPolyline, which add
 * each item to the map and record it. removeFromMap and zoomToSpan work from those records only,
 * so other objects on the map are never touched or counted. Points arrive as LatLonPoint from the
 * search services and are converted to the map's LatLng.
 */
package com.zt.wbus.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.zt.publicmodule.core.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物基类：记下自己加到地图上的标记和折线，可整体移除，或把视角缩放到能看全它们
 */
abstract class RouteOverlay {

    protected Context mContext;
    protected AMap mAMap;
    /**
     * Filled only by addMarker and emptied by removeFromMap; subclasses may return it directly.
     */
    protected ArrayList<Marker> markers = new ArrayList<>();
    protected List<Polyline> polylines = new ArrayList<>();

    RouteOverlay(Context context, AMap amap) {
        mContext = context;
        mAMap = amap;
    }

    /**
     * 把覆盖物加到地图上
     */
    public abstract void addToMap();

    /**
     * 移除本覆盖物加过的标记和折线，地图上其他覆盖物不动
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // Cleared after removal, so a later zoomToSpan sees nothing and a later addToMap starts
        // from empty records.
        markers.clear();
        polylines.clear();
    }

    /**
     * 移动视角，使所有标记和折线都在屏幕内；还没加到地图上时不动
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // When nothing has been drawn, the method returns early, so the camera only moves to
        // bounds built from real points.
        boolean empty = true;
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
            empty = false;
        }
        for (Polyline polyline : polylines) {
            for (LatLng latLng : polyline.getPoints()) {
                builder.include(latLng);
                empty = false;
            }
        }
        if (empty) {
            return;
        }
        // Padding of 30dp keeps markers at the edges clear of the screen border.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DisplayUtils.dip2px(mContext, 30)));
    }

    protected Marker addMarker(LatLonPoint point, String title, int iconRes) {
        MarkerOptions options = new MarkerOptions()
                .position(toLatLng(point))
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(iconRes));
        // The single options object is wrapped in a list for addMarkers, and the one marker is
        // taken back from index 0 and recorded.
        ArrayList<MarkerOptions> list = new ArrayList<>();
        list.add(options);
        Marker marker = mAMap.addMarkers(list, false).get(0);
        markers.add(marker);
        return marker;
    }

    protected void addPolyline(List<LatLonPoint> points, int color) {
        // A null list or a single point draws nothing and is not recorded.
        if (points == null || points.size() < 2) {
            return;
        }
        // Line width is 4dp converted to pixels.
        PolylineOptions options = new PolylineOptions().width(DisplayUtils.dip2px(mContext, 4)).color(color);
        for (LatLonPoint point : points) {
            options.add(toLatLng(point));
        }
        polylines.add(mAMap.addPolyline(options));
    }

    protected static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
