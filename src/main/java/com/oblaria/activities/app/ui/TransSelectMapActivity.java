/*
 * Shows a map where the user picks a nearby place to return to the caller. Places are searched
 * around the cached location, or, when none exists, around the first location fix, and again
 * around any point the user long-presses. Search results go through a Handler to the stop overlay,
 * and tapping a pop-up returns its id, name and coordinates with RESULT_OK. Location listening is
 * one-shot: the listener unregisters after the first fix, is removed on pause, and is registered
 * again on resume only while no fix has arrived.
 */
package com.oblaria.activities.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.base.BaseBaiduApplication;
import com.oblaria.activities.app.base.BaseMapActivity;
import com.oblaria.activities.app.map.MapViewManager;
import com.oblaria.activities.app.map.PopView1;
import com.oblaria.activities.app.map.StopOverlay;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.oblaria.activities.app.trans.BaiduPoiAdapter;
import com.oblaria.activities.app.trans.IPoiSearch;
import com.oblaria.activities.app.trans.IPoiSearchListener;
import com.pelbevo.wbus.R;
import com.calnotia.android.map.OnLongPressListener;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class TransSelectMapActivity extends BaseMapActivity {

	private MapViewManager mMapViewManager;
	
	/**
	 * Null means no fix yet; the listener and onResume both decide by this.
	 */
	private BDLocation myLocation;
	private StopOverlay<BaseStopEntity> nearbyOverlay;
	private List<BaseStopEntity> nearbyList = new ArrayList<BaseStopEntity>();
	
	private final int MSG_GET_POI_SUCC = 0;
	private final int MSG_GET_POI_ERROR = 1;
	
	/**
	 * True only between onPause and the next onResume, so the first onResume after onCreate does
	 * not register the listener a second time.
	 */
	private boolean mLocationListenerPaused = false;
	
	public BDLocationListener myLocationListenner = new BDLocationListener() {
		
		@Override
		public void onReceivePoi(BDLocation poi) {
			
		}
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			if (location != null) {
				
				// Only the first fix starts a search and shuts down location updates; any later
				// call just stores the location.
				if (myLocation == null) {
					
					// 获取当前GPS数据，请求出附近网点
					requestNearbyPoi(location.getLongitude(), location.getLatitude());
					
					appContext.unRegisterLocationListener(myLocationListenner);
					appContext.resetLocationListener();
					appContext.closeLocationClient();
				}
				
				myLocation = location;
				// Cached in shared static state, so a later start of this screen takes the
				// onCreate branch that searches at once without asking for a location.
				BaseBaiduApplication.contextLocation = location;
			}
		}
	};
	
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			case MSG_GET_POI_SUCC:
				updateNearbyList((List<BaseStopEntity>) msg.obj);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_trans_select_map);
		
		initMapActivity();
		initView();
		
		// A cached location is used directly and no listener is registered.
		if (BaseBaiduApplication.contextLocation != null) {
			
			myLocation = BaseBaiduApplication.contextLocation;
			
			// 请求出附近网点
			requestNearbyPoi(myLocation.getLongitude(), myLocation.getLatitude());
		} else {
			
			// Without a cache the search waits for the listener's first fix.
			appContext.registerLocationListener(myLocationListenner);
			appContext.requestLocation();
		}
	}
	
	@Override
	protected void onPause() {
		mMapViewManager.onPause();
		// Stops location callbacks while paused. The listener is registered again on resume if no fix has arrived.
		appContext.unRegisterLocationListener(myLocationListenner);
		mLocationListenerPaused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapViewManager.onResume();
		// Example: the user leaves before any fix, so onPause removes the listener and sets the
		// flag; on return myLocation is still null, so listening restarts. If a fix has arrived by
		// then, nothing is registered.
		if (mLocationListenerPaused && myLocation == null) {
			appContext.registerLocationListener(myLocationListenner);
			appContext.requestLocation();
		}
		mLocationListenerPaused = false;
		super.onResume();
	}
	
	public void initView() {
		
		MapView mMapView = (MapView) findViewById(R.id.bmap_main);
		mMapViewManager = new MapViewManager(this, mMapView);
		mMapViewManager.addMyLocationOverlay();
		
		nearbyOverlay = new StopOverlay<BaseStopEntity>(mMapViewManager, getResources().getDrawable(R.drawable.yg_map_pin) , this);
		nearbyOverlay.setPopViewOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The pop-up's snippet carries the place id.
				intent.putExtra("id", ((PopView1)v).getSnippet());
				intent.putExtra("name", ((PopView1)v).getText());
				intent.putExtra("lng", ((PopView1)v).getLng());
				intent.putExtra("lat", ((PopView1)v).getLat());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		mMapViewManager.addOverlay(nearbyOverlay);
		mMapViewManager.addLongClickOverlay(new OnLongPressListener() {

			@Override
			public void onLongPress(float x, float y) {
				GeoPoint userSelectPos = mMapViewManager.fromXYtoPoint(x, y);
				// The map point holds micro-degrees, so dividing by 1e6 gives degrees, e.g.
				// 39915000 becomes 39.915.
				requestNearbyPoi(userSelectPos.getLongitudeE6() / 1e6, userSelectPos.getLatitudeE6() / 1e6);
			}
		});
	}
	
	/**
	 * The incoming entries are copied into nearbyList, while the overlay receives the incoming
	 * list itself.
	 */
	public void updateNearbyList(List<BaseStopEntity> newNearbyList) {
		
		nearbyList.clear();
		for (BaseStopEntity entity: newNearbyList) {
			nearbyList.add(entity);
		}
		
		// Called from handleMessage, so the overlay changes on the main thread.
		nearbyOverlay.updateOverlayItem(newNearbyList);
	}
	
	public void doFinish(View view) {
		this.finish();
	}
	
	public void requestNearbyPoi(final double lng, final double lat) {
		
		// The map is centred on the search point before any results arrive.
		mMapViewManager.moveTo(lng, lat);
		
		final IPoiSearch poiSearch = new BaiduPoiAdapter(appContext.mBMapManager,  new IPoiSearchListener(){
			@Override
			public void onGetPoiSucc(List<BaseStopEntity> poiList) {
				
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_GET_POI_SUCC;
				msg.obj = poiList;
				mHandler.sendMessage(msg);
				
			}
			// Failures are only logged; no message is sent, so the overlay keeps its previous
			// places.
			@Override
			public void onGetPoiFailed() {
				
				XLog.v("onGetPoiFailed");
			}
		});
		
		// The search runs on a pool thread, and success is passed back through mHandler instead of
		// touching views here.
		AppContext.getExecutorPool().execute(new Runnable() {
			@Override
			public void run() {
				
				poiSearch.search(appContext.getCityName(), lng, lat);
			}
		});		
	}
}
