/*
 * Draws one bus line on the map: its route as a single blue polyline, then one marker per station
 * titled with the station name. The first station gets the start icon, the last gets the end icon
 * and the rest get the station icon. As a result, markers end up in station order.
 */
package com.zt.wbus.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路图层：线路走向折线，起点、终点和途经各站的标记（标记标题为站名）
 */
public class BusLineOverlay extends RouteOverlay {

    private BusLineItem mBusLineItem;

    public BusLineOverlay(Context context, AMap amap, BusLineItem busLineItem) {
        super(context, amap);
        mBusLineItem = busLineItem;
    }

    @Override
    public void addToMap() {
        addPolyline(mBusLineItem.getDirectionsCoordinates(), Color.parseColor("#1E88E5"));
        List<BusStationItem> stations = mBusLineItem.getBusStations();
        for (int i = 0; i < stations.size(); i++) {
            int icon = R.drawable.overlay_station;
            // Checked first, so a line with a single station shows only the start icon.
            if (i == 0) {
                icon = R.drawable.overlay_start;
            } else if (i == stations.size() - 1) {
                icon = R.drawable.overlay_end;
            }
            addMarker(stations.get(i).getLatLonPoint(), stations.get(i).getBusStationName(), icon);
        }
    }

    /**
     * 各站的标记，顺序同线路站点
     */
    public ArrayList<Marker> getMaker() {
        // Returns the base class's list itself, so it is empty until addToMap runs and again after
        // removeFromMap.
        return markers;
    }
}
