// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图对象：不渲染，只保存标记、折线、视角、定位样式和监听器，调用后可读回。
 */
public class AMap {
    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // 默认视角：武汉市中心
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(30.593, 114.305), 10);
    private float minZoomLevel = 3;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean hasPosition = false;
        for (MarkerOptions option : options) {
            Marker marker = new Marker(this, option);
            markers.add(marker);
            added.add(marker);
            if (option.getPosition() != null) {
                builder.include(option.getPosition());
                hasPosition = true;
            }
        }
        // moveToCenter 为 true 时把视角移到能看全这些标记的范围
        if (moveToCenter && hasPosition) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    /** 由 Marker.remove() / Polyline.remove() 调用 */
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void clear(boolean isKeepMyLocationOverlay) {
        // The flag is ignored and all markers and polylines go; the SDK keeps its my-location
        // marker when the flag is true.
        clear();
    }

    public List<Marker> getMapScreenMarkers() {
        // Returns every marker added, including hidden ones and ones outside the view, while the
        // SDK returns only those in the visible map area.
        return new ArrayList<>(markers);
    }

    /** 仅替身提供：读回地图上的折线 */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = resolve(update);
        cameraPosition = position.zoom >= minZoomLevel ? position
                : new CameraPosition(position.target, minZoomLevel, position.tilt, position.bearing);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps straight to the target with one change and one finish callback; the SDK animates
        // the move and calls onCameraChange on frames along the way.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMinZoomLevel(float zoomLevel) {
        minZoomLevel = zoomLevel;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    /** 范围按控件大小（未布局时按 1080x1920）换算成中心点和缩放级别，Web 墨卡托 256 像素瓦片 */
    private CameraPosition resolve(CameraUpdate update) {
        if (update.bounds == null) {
            return update.position;
        }
        LatLng sw = update.bounds.southwest;
        LatLng ne = update.bounds.northeast;
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : 1080;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : 1920;
        int w = Math.max(1, width - update.paddingLeft - update.paddingRight);
        int h = Math.max(1, height - update.paddingTop - update.paddingBottom);
        double xSpan = (ne.longitude - sw.longitude) / 360;
        double ySpan = Math.abs(mercatorY(ne.latitude) - mercatorY(sw.latitude));
        double zoom = 20;
        if (xSpan > 0) {
            zoom = Math.min(zoom, log2(w / (256 * xSpan)));
        }
        if (ySpan > 0) {
            zoom = Math.min(zoom, log2(h / (256 * ySpan)));
        }
        LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        return CameraPosition.fromLatLngZoom(center, (float) zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** 由 Marker.showInfoWindow() 调用：有自定义信息窗时向它要视图 */
    public View getInfoWindowView(Marker marker) {
        if (infoWindowAdapter == null) {
            return null;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        return view != null ? view : infoWindowAdapter.getInfoContents(marker);
    }

    /** 仅替身提供：模拟点击标记，监听器未消费时按 SDK 默认行为弹出信息窗 */
    public void performMarkerClick(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** 仅替身提供：模拟点击信息窗 */
    public void performInfoWindowClick(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
