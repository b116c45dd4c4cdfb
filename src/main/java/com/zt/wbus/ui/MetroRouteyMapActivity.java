/*
 * Draws one line's route and stops on a map, using the BusLineItem passed as the "busStop" extra.
 * The MapView is created in onCreate, and each lifecycle callback below forwards to it so the map
 * view follows the activity's state. With no line passed, the title is empty and a bare map is
 * shown.
 */
package com.zt.wbus.ui;

import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.amap.api.services.busline.BusLineItem;
import com.zt.wbus.R;
import com.zt.wbus.map.BusLineOverlay;

/**
 * 类描述：在地图上显示一条线路（地铁等高德线路）的走向和站点，线路由 "busStop" 传入
 */
public class MetroRouteyMapActivity extends BaseActivity {

    private MapView mMapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_route_map, false);
        BusLineItem busLineItem = (BusLineItem) getIntent().getSerializableExtra("busStop");
        setTitle(busLineItem == null ? "" : busLineItem.getBusLineName());

        mMapView = (MapView) findViewById(R.id.metro_map);
        // Called before getMap and the overlay so the view is set up first. It also receives the
        // bundle that onSaveInstanceState fills.
        mMapView.onCreate(savedInstanceState);
        if (busLineItem != null) {
            BusLineOverlay busLineOverlay = new BusLineOverlay(this, mMapView.getMap(), busLineItem);
            busLineOverlay.addToMap();
            // Runs after addToMap so the camera fits the line that was just drawn.
            busLineOverlay.zoomToSpan();
        }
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
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
