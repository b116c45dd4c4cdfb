/*
 * Shows a map of bus stops near the user and lets them open a stop's detail screen. A one-shot
 * location fix reaches onLocationChanged, and after that every finished camera move reaches
 * onCameraChangeFinish; both call initData with a centre point. initData queries the stops inside
 * a box around that point, rebuilds nearbyStopList, and updateNearStop turns the list into
 * markers. Tapping a marker shows its info window, and tapping the window looks the stop up by
 * title and opens BusStopDetailActivity. The lifecycle overrides forward each callback to the
 * MapView, which needs them to run.
 */
package com.zt.wbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyStopActivity extends Activity implements AMapLocationListener,
		AMap.OnInfoWindowClickListener,AMap.OnCameraChangeListener, AMap.OnMarkerClickListener{

	/**
	 * Replaced in full on each successful query, and onInfoWindowClick searches it, so it has to
	 * match the markers that are on the map.
	 */
	private List<BusStop> nearbyStopList = new ArrayList<BusStop>(); //附近站点
	
	private MapView mMapView;
	private AMap mMap;
	
	//定位相关
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption = null;
	
	private LatLonPoint searchLatlonPoint;
	private LatLng target;
	private LatLng oldTarget;
	/**
	 * Positions appended by updateNearStop, one for each marker drawn; the locate button does
	 * nothing until this holds at least one entry.
	 */
	private List<LatLng> latLngs=new ArrayList<>();
	private GeocodeSearch geocoderSearch;
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_stop);
		mMapView = (MapView) findViewById(R.id.near_stop_mapView);
		mMapView.onCreate(savedInstanceState);
		// getMap is called only after the MapView has received onCreate.
		mMap=mMapView.getMap();
		findViewById(R.id.curent_location).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(latLngs.size()>0){
					// changeCamera centres on the Constant values, not on any entry of latLngs.
					changeCamera();
				}
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setTitle("周边站点");
		initLocation();
		// Moves the camera 500 ms later; once that move finishes it is reported to
		// onCameraChangeFinish, which queries stops for that centre.
		changeCamera();
	}
	
	/**
	 * 开始定位
	 */
	void initLocation() {
		try {
			// If construction throws, mlocationClient stays null and the location setup below is
			// skipped, but the map's my-location layer is still configured.
			mlocationClient = new AMapLocationClient(this);
		} catch (Exception e) {
		}
		mLocationOption = new AMapLocationClientOption();
		if (mlocationClient != null) {
			// 设置定位回调监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			// 设置是否只定位一次,默认为false
			mLocationOption.setOnceLocation(true);
			// setOnceLocation(true) gives one fix and then stops, so all later queries come from
			// camera moves.
			mlocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mlocationClient.startLocation();
		}

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationType(1);// 定位一次，且将视角移动到地图中心点。
		myLocationStyle.radiusFillColor(android.R.color.transparent);
		myLocationStyle.strokeWidth(0);
		mMap.setMyLocationStyle(myLocationStyle);
		mMap.setMyLocationEnabled(true);
		// This registration is what makes every pan or zoom query stops again for the new centre.
		mMap.setOnCameraChangeListener(this);
		mMap.getUiSettings().setZoomControlsEnabled(false);
	}
	
	/**
	 * Builds a square of ±0.01 degrees around the point: longitude 120.00 and latitude 30.00 give
	 * the bounds 119.99–120.01 and 29.99–30.01.
	 */
	private void initData(double longitude,double latitude){

		double longitudeLeft = longitude-0.01;
		double latitudeLeft = latitude-0.01;
		
		double longitudeRight = longitude+0.01;
		double latitudeRight = latitude+0.01;
		try {
			NetApi.queryNearByStationGroup(this, longitudeLeft, longitudeRight, latitudeLeft, latitudeRight, new NetResponseListener(this, true){
				@Override
				protected void onSuccess(NetResponseResult response) {
					nearbyStopList.clear();
					// The list and the map are cleared before parsing, so a response with no stops
					// leaves an empty map, because updateNearStop then returns early.
					mMap.clear(true);
					JSONArray jsonArray = response.getDataJSONArray();
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i = 0; i < jsonArray.length(); i++){
							try {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								BusStop busStop = new BusStop();
								// optString and optDouble return defaults for missing keys instead
								// of throwing, so only a non-object element reaches the catch, and
								// that element is skipped.
								busStop.setStopId(jsonObject.optString("i"));
								busStop.setStopName(jsonObject.optString("n"));
								busStop.setJingdu(jsonObject.optDouble("j"));
								busStop.setWeidu(jsonObject.optDouble("w"));
								nearbyStopList.add(busStop);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					updateNearStop();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据站点更新地图
	 */
	private void updateNearStop() {
		// Returns without drawing when no stops were parsed.
		if(nearbyStopList==null || nearbyStopList==null || nearbyStopList.size()<=0) {
			return;
		}
		ArrayList<MarkerOptions> markerList = new ArrayList<MarkerOptions>();
		for (int i = 0; i < nearbyStopList.size(); i++) {
			// LatLng takes latitude first, so getWeidu supplies the first argument and getJingdu
			// the second.
			LatLng latLng = new LatLng(nearbyStopList.get(i).getWeidu(), nearbyStopList.get(i).getJingdu());
			latLngs.add(latLng);
			MarkerOptions m = new MarkerOptions();
			m.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_stop));
			m.title(nearbyStopList.get(i).getStopName());
			m.position(latLng);
			markerList.add(m);
		}
		
		// All markers are added as one batch, and false keeps the camera where it is instead of
		// fitting it to the new markers.
		mMap.addMarkers(markerList, false);//地图上添加marker
		mMap.setOnInfoWindowClickListener(this);
		mMap.setOnMarkerClickListener(this);

	}
	
	/**
	 * Returning null from both methods leaves the map to draw its default info window.
	 */
	class Adapter implements AMap.InfoWindowAdapter{

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}
	}
	
	/**
	 * Posts to a Handler on the calling (main) thread and waits 500 ms before moving to
	 * Constant.weidu/Constant.jingdu at zoom 16.
	 */
	protected void changeCamera() { 
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
		    @Override 
		    public void run() { 
		    	LatLng latLng = new LatLng(Constant.weidu, Constant.jingdu);
		        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 16); 
		        mMap.moveCamera(update); 
		    } 
		}, 500);
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null fix is ignored, and no query is made until the camera moves.
		if (amapLocation != null) {
			initData(amapLocation.getLongitude(),amapLocation.getLatitude());
		}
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
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Matches on stop name only, so when two stops share a name the first one in the list is
		// opened.
		for(BusStop s:nearbyStopList){
			if(s.getStopName().equals(marker.getTitle())){
				Intent intent = new Intent(this, BusStopDetailActivity.class);
				// BusStop goes into the Intent as an extra, so it must be Serializable or
				// Parcelable.
				intent.putExtra("busStop", s);
				startActivity(intent);
				break;
			}
		}
	}
	@Override
	public void onCameraChange(CameraPosition position) {
		
	}
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		target = position.target;
		// Each finished pan or zoom queries again around the new centre and replaces the previous
		// stops.
		initData(target.longitude,target.latitude);
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		oldTarget=marker.getPosition();
		if (mMap != null) {
			marker.showInfoWindow();
			// Returning true marks the click as handled, which is why the info window is shown
			// here explicitly.
			return true;
		}
		return false;
	}
	
}
