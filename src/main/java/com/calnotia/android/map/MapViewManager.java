/*
 * Wraps a Baidu MapView. The constructor turns on the built-in zoom controls, turns off double-tap
 * zoom and centres the map on Wuhan at zoom 16. Callers then add overlays and pop-up views and
 * move the camera. Each pop view is anchored so that its bottom centre sits on a GeoPoint. onPause
 * and onResume switch location and compass tracking off and on, but only once addMyLocationOverlay
 * has created that overlay.
 */
package com.calnotia.android.map;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;

public class MapViewManager {

	/**
	 * 武汉经纬度
	 **/
	public static final double WUHAN_LAT = 30.521553;
	public static final double WUHAN_LONG = 114.422401;

	private Context mContext;
	private MapView mMapView;
	private MapController mMapController;

	private MyLocationOverlay myLocationOverlay = null;
	private LongClickOverlay longClickOverlay = null;

	public MapViewManager(Context context, MapView mapView) {
		mContext = context;
		mMapView = mapView;
		initMapView();
	}

	private void initMapView() {
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDoubleClickZooming(false);
		// The hard-coded centre set below is WUHAN_LAT and WUHAN_LONG in microdegrees (degrees
		// times 1E6), which is the unit MapHelper also hands to GeoPoint.
		mMapController = mMapView.getController();
		
		// 武汉经纬度（微度）
		mMapController.setCenter(new GeoPoint(30521553, 114422401));
		mMapController.setZoom(16);
	}

	public MapView getMapView() {
		return mMapView;
	}

	public PopView createPopView() {
		return new PopView(mContext);
	}

	public void addPopView(PopView mPopView, GeoPoint pt) {
		mMapView.addView(mPopView, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, pt,
				MapView.LayoutParams.BOTTOM_CENTER));
	}

	public void updatePopView(PopView mPopView, GeoPoint pt) {
		mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, pt,
				MapView.LayoutParams.BOTTOM_CENTER));
	}

	public void addMyLocationOverlay() {
		// The null guard keeps repeated calls from stacking a second location overlay.
		if (myLocationOverlay == null) {
			myLocationOverlay = new MyLocationOverlay(mContext, mMapView);
			mMapView.getOverlays().add(myLocationOverlay);
		}
	}

	/**
	 * Unlike the location overlay, each call here adds a new overlay and replaces the stored
	 * reference.
	 */
	public void addLongClickOverlay(OnLongPressListener onLongPressListener) {
		longClickOverlay = new LongClickOverlay(mContext, mMapView);
		mMapView.getOverlays().add(longClickOverlay);
		longClickOverlay.setOnLongPressListener(onLongPressListener);
	}

	public GeoPoint fromXYtoPoint(float x, float y) {
		return mMapView.getProjection().fromPixels((int) x, (int) y);
	}

	public void addOverlay(ItemizedOverlay<OverlayItem> uItemizedOverlay) {
		mMapView.getOverlays().add(uItemizedOverlay);
	}

	public void moveTo(GeoPoint gp) {
		mMapController.animateTo(gp);
	}

	/**
	 * Arguments come longitude first, then latitude; MapHelper swaps them into the latitude-first
	 * order that GeoPoint takes.
	 */
	public void moveTo(double lng, double lat) {
		mMapController.animateTo(MapHelper.getGeoPoint(lng, lat));
	}

	public void moveTo(BDLocation location) {
		moveTo(location.getLongitude(), location.getLatitude());
	}

	public void setCenter(GeoPoint pt) {
		mMapController.setCenter(pt);
	}

	/**
	 * Stops location and compass updates while the map is paused, and does nothing if no location
	 * overlay was added.
	 */
	public void onPause() {
		if (myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
			myLocationOverlay.disableCompass();
		}
	}

	public void onResume() {
		if (myLocationOverlay != null) {
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.enableCompass();
		}
	}

}
