/*
 * Wraps a Baidu MapView. The constructor shows zoom buttons, turns off double-tap zoom, centres
 * the map on Wuhan at zoom 16, and keeps the controller for later moves. Other methods anchor pop
 * views to geo points, add overlays for the user's location, long presses or items, and convert
 * screen pixels to points. onPause and onResume turn the location overlay's tracking and compass
 * off and on, so the host should forward its lifecycle calls.
 */
package com.oblaria.activities.app.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.calnotia.android.map.LongClickOverlay;
import com.calnotia.android.map.MapHelper;
import com.calnotia.android.map.OnLongPressListener;

public class MapViewManager {
	/**
	 * Wuhan in degrees; initMapView sets the same point in microdegrees.
	 */
	public static final double WUHAN_LAT = 30.521553;
	public static final double WUHAN_LONG = 114.422401;

	private Context mContext;
	private MapView mMapView;
	private MapController mMapController;
	private MyLocationOverlay myLocationOverlay = null;
	private LongClickOverlay longClickOverlay = null;
	
	public MapViewManager(Context context, MapView mMapView) {
		this.mContext = context;
		this.mMapView = mMapView;
		initMapView();
	}

	private void initMapView() {
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDoubleClickZooming(false);

		mMapController = mMapView.getController();
		// 武汉的坐标（微度）
		mMapController.setCenter(new GeoPoint(30521553, 114422401));
		mMapController.setZoom(16);
	}
	public MapView getMapView() {
		return mMapView;
	}

	public PopView1 createPopView() {
		return new PopView1(mContext);
	}

	public void addPopView(PopView1 mPopView, GeoPoint pt) {
		// BOTTOM_CENTER places the view's bottom middle at pt, so the pop sits just above the
		// point.
		mMapView.addView(
				mPopView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, pt,
						MapView.LayoutParams.BOTTOM_CENTER));
	}

	public void updatePopView(PopView1 mPopView, GeoPoint pt) {
		mMapView.updateViewLayout(
				mPopView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, pt,
						MapView.LayoutParams.BOTTOM_CENTER));
	}
	
	public void addMyLocationOverlay() {
		// The overlay is created only once, so repeated calls do not add a second one.
		if(myLocationOverlay == null) {
			myLocationOverlay = new MyLocationOverlay(mContext, mMapView);
			mMapView.getOverlays().add(myLocationOverlay);
		}
	}
	
	public void addLongClickOverlay(OnLongPressListener onLongPressListener) {
		// Each call creates and adds another overlay.
		longClickOverlay = new LongClickOverlay(mContext,mMapView);
		mMapView.getOverlays().add(longClickOverlay);
		longClickOverlay.setOnLongPressListener(onLongPressListener);
	}
	
	public GeoPoint fromXYtoPoint(float x,float y) {
		// The casts drop the fractional part of the float coordinates, giving whole pixels.
		return mMapView.getProjection().fromPixels((int)x,(int)y);
	}
	
	public void addOverlay(ItemizedOverlay<OverlayItem> uItemizedOverlay) {
		mMapView.getOverlays().add(uItemizedOverlay);
	}
	
	public void moveTo(GeoPoint gp) {
		mMapController.animateTo(gp);
	}
	
	public void moveTo(double lng, double lat) {
		// MapHelper takes the degree values with longitude first.
		mMapController.animateTo(MapHelper.getGeoPoint(lng, lat));
	}
	
	public void moveTo(BDLocation location) {
		moveTo(location.getLongitude(),location.getLatitude());
	}
	
	public void setCenter(GeoPoint pt) {
		mMapController.setCenter(pt);
	}
	
	public void onPause() {
		// Does nothing until addMyLocationOverlay has run.
		if(myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
			myLocationOverlay.disableCompass();
		}
	}
	
	public void onResume() {
		if(myLocationOverlay != null) {
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.enableCompass();
		}
	}
}
