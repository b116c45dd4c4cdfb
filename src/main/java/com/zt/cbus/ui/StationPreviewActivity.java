/*
 * Shows a bus line on an AMap map. initData fetches the stop list for the intent's stationLineId
 * with NetApi.getLineDetailMap. Every stop joins a blue polyline in reply order, and stops of type
 * "1" and "2" also get markers with the up and down icons. The camera is then fitted to all stops.
 * The MapView must receive onCreate, onResume, onPause, onSaveInstanceState and onDestroy from the
 * activity, and the lifecycle overrides below forward each of them.
 */
package com.zt.cbus.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.publicmodule.core.model.CStopBean;
import com.zt.publicmodule.core.model.CStopResult;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 线路详情
 * </pre>
 */
public class StationPreviewActivity extends BaseActivity {
	private String stationLineId;
	/** 地图控件 */
	private MapView mMapView;
	/** 地图 */
	private AMap mMap;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_preview_layout, true);
		stationLineId = getIntent().getStringExtra("stationLineId");
		mMapView = (MapView) findViewById(R.id.mapView);
		// The MapView gets the saved state before getMap is used on the next line.
		mMapView.onCreate(savedInstanceState);
		mMap = mMapView.getMap();
		setTitle(true, "线路详情");
		initData();
	}

	public void initData(){
		NetApi.getLineDetailMap(this, stationLineId, new NetResponseListener(this,false){
			@Override
			protected void onSuccess(NetResponseResult response) {
				// An empty body leaves the map blank and shows no message.
				if(TextUtils.isEmpty(response.getJsonStr()))return;

				GsonBuilder gb = new GsonBuilder();
				Gson g = gb.create();
				CStopResult result = g.fromJson(response.getJsonStr(), CStopResult.class);

				if(result != null && result.getData()!= null &&result.getData().size()>0) {
					List<LatLng> lanLngList = new ArrayList<LatLng>();
					ArrayList<MarkerOptions> points = new ArrayList<>();
					StringBuffer upstops = new StringBuffer();
					StringBuffer downstops = new StringBuffer();

					for(CStopBean item : result.getData()) {
						// getWeidu supplies the latitude and getJingdu the longitude, in the order
						// LatLng expects. Double.valueOf throws on a non-numeric string.
						LatLng latLng = new LatLng(Double.valueOf(item.getWeidu()),Double.valueOf(item.getJingdu()));
						// Every stop, marked or not, goes into the polyline, so the drawn route
						// follows the full stop sequence.
						lanLngList.add(latLng);
						MarkerOptions markerOptions = new MarkerOptions();
						if("1".equals(item.getStopType())) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.up_icon));
							markerOptions.title(item.getStopName());
							markerOptions.position(latLng);
							upstops.append(item.getStopName()+",");
							points.add(markerOptions);
						} else if("2".equals(item.getStopType())) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.down_icon));
							markerOptions.title(item.getStopName());
							markerOptions.position(latLng);
							downstops.append(item.getStopName()+",");
							points.add(markerOptions);
						}
					}
					mMap.addMarkers(points, true);
					mMap.addPolyline(new PolylineOptions().
							addAll(lanLngList).width(10).color(Color.BLUE).visible(true));
					// changeCamera is reached only with at least one point, because this block
					// requires a non-empty data list.
					changeCamera(lanLngList);
				}
			}

			@Override
			protected void onFailure(Throwable error, String content) {
				if (content != null && !content.equals("")) {
					Toast.makeText(StationPreviewActivity.this, content, Toast.LENGTH_SHORT).show();
				}
				super.onFailure(error, content);
			}
		});
	}

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				// Back finishes the activity and returns false without calling the superclass
				// handler.
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	protected void changeCamera(List<LatLng> lanLngList){
		if(lanLngList==null) return;
		// Grows a bounding box that includes every stop.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for(LatLng p : lanLngList){
			builder.include(p);
		}
		LatLngBounds bounds = builder.build();

		// Rect only carries four padding values: left 100, right 100, top 100 plus the toolbar
		// height, and bottom 300 dp converted by DisplayUtils.dip2px. They are passed to
		// newLatLngBoundsRect in left, right, top, bottom order, so all stops fit inside the map
		// area left within those margins.
		Rect rect = new Rect(100 , 100+ DisplayUtils.sToolbarHeight, 100, DisplayUtils.dip2px(this,300));
		mMap.moveCamera(
				CameraUpdateFactory.newLatLngBoundsRect(bounds,
						rect.left,
						rect.right,
						rect.top,
						rect.bottom));
	}
}
