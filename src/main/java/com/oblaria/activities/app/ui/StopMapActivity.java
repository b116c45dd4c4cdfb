/*
 * Shows on a map the stops placed in the session under STOP_MAP_LIST. It adds a my-location
 * overlay and a pin overlay, fills the pins from that list and centres on the first stop.
 */
package com.oblaria.activities.app.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.MapView;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseMapActivity;
import com.oblaria.activities.app.map.MapViewManager;
import com.oblaria.activities.app.map.StopOverlay;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.pelbevo.wbus.R;

import java.util.List;

public class StopMapActivity extends BaseMapActivity {
	
	private StopOverlay<BaseStopEntity> nearbyOverlay;
	private List<BaseStopEntity> stopList;	 
	private MapViewManager mMapViewManager;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_map);
		
		// The base map setup runs before initView wraps the map view in a MapViewManager.
		initMapActivity();
		
		initData();
		initView();
	}
	
	public void initData() {
		// Unchecked cast of whatever the session holds under this key; toMap in StopDetailActivity
		// stores a one-stop list there.
		stopList = (List<BaseStopEntity>)AppSession.getInstance().get("STOP_MAP_LIST");
	}
	
	public void initView(){
		MapView mMapView = (MapView) findViewById(R.id.bmap_main);		
		
		mMapViewManager = new MapViewManager(this, mMapView);
		mMapViewManager.addMyLocationOverlay();
		
		nearbyOverlay = new StopOverlay<BaseStopEntity>(mMapViewManager,
				getResources().getDrawable(R.drawable.yg_map_pin), this);
		mMapViewManager.addOverlay(nearbyOverlay);
		 
		// A null or empty list leaves the pin overlay empty and the map where it started. moveTo
		// takes longitude before latitude.
		if(stopList!=null && !stopList.isEmpty()){
			nearbyOverlay.updateOverlayItem(stopList);
			BaseStopEntity firstStopEntity = stopList.get(0);
			mMapViewManager.moveTo(firstStopEntity.getLng(),firstStopEntity.getLat());
		}
	}
	
	public void doFinish(View view){
		finish();
	}
	
}
