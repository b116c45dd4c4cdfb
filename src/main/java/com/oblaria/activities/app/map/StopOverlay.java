/*
 * Shows a list of stop entities as Baidu map markers that share one pop view. updateOverlayItem
 * rebuilds the item list, points the pop view at the first stop, and calls populate so the base
 * overlay re-reads its items through size and createItem. Tapping a marker moves the pop view to
 * that stop and loads its name, id and coordinates, so a click listener on the pop view can read
 * which stop was chosen.
 */
package com.oblaria.activities.app.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.calnotia.android.map.MapHelper;

import java.util.ArrayList;
import java.util.List;

public class StopOverlay<T extends BaseStopEntity> extends
		ItemizedOverlay<OverlayItem> {

	private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private Drawable mMarker;
	private PopView1 mPopView;
	private MapViewManager mMapViewManager;

	public StopOverlay(MapViewManager mMapViewManager, Drawable mMarker,
			Context context) {
		super(mMarker);
		this.mMapViewManager = mMapViewManager;
		this.mMarker = mMarker;
		mPopView = new PopView1(context);
		// The pop view is added once at (0, 0) and is only moved afterwards with updatePopView.
		mMapViewManager.addPopView(mPopView, new GeoPoint(0, 0));
	}

	public void updateOverlayItem(List<T> entityList) {
		mGeoList.clear();
		for (T entity : entityList) {
			OverlayItem item = new OverlayItem(MapHelper.getGeoPoint(
					entity.getLng(), entity.getLat()), entity.getName(),
					entity.getId());
			item.setMarker(mMarker);
			mGeoList.add(item);
		}
		if (mGeoList.size() != 0) {
			OverlayItem item = mGeoList.get(0);
			
			mPopView.setText(item.getTitle());
			mPopView.setSnippet(item.getSnippet());
			// E6 values are microdegrees, so dividing by 1E6 gives degrees; for example, 114422401
			// becomes 114.422401.
			mPopView.setLng(item.getPoint().getLongitudeE6() / 1E6);
			mPopView.setLat(item.getPoint().getLatitudeE6() / 1E6);
			mMapViewManager.updatePopView(mPopView, item.getPoint());
		}
		// populate has to run after every change to mGeoList so that the base overlay's items
		// match the list.
		populate();
	}

	public void setPopViewOnClickListener(View.OnClickListener listener) {
		mPopView.setOnClickListener(listener);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(mMarker);
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mGeoList.get(index);
		GeoPoint p = item.getPoint();

		mPopView.setText(item.getTitle());
		mPopView.setSnippet(item.getSnippet());
		mPopView.setLng(p.getLongitudeE6() / 1E6);
		mPopView.setLat(p.getLatitudeE6() / 1E6);
		mMapViewManager.updatePopView(mPopView, p);
		super.onTap(index);
		// Returning false leaves the tap unconsumed.
		return false;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		super.onTap(pt, mapView);
		return false;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mGeoList.get(i);
	}

	@Override
	public int size() {
		return mGeoList.size();
	}
}
