/*
 * Draws a transit plan: start and end markers, and for every bus step a walking segment to its
 * boarding station, the bus polyline and markers at the boarding and alighting stations. walkFrom
 * carries the last alighting point from step to step. The walking segments therefore chain start
 * to first boarding, each alighting to the next boarding, and the last alighting to the end.
 */
package com.zt.wbus.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘方案图层：起点、终点标记，每段公交的上下车站标记和走向折线，
 * 步行部分用直线连接（起点到第一个上车站、下车站到下一个上车站、最后下车站到终点）
 */
public class BusRouteOverlay extends RouteOverlay {

    private BusPath mBusPath;
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;

    public BusRouteOverlay(Context context, AMap amap, BusPath busPath, LatLonPoint start, LatLonPoint end) {
        super(context, amap);
        mBusPath = busPath;
        mStartPoint = start;
        mEndPoint = end;
    }

    @Override
    public void addToMap() {
        int busColor = Color.parseColor("#1E88E5");
        int walkColor = Color.parseColor("#2DB84D");
        addMarker(mStartPoint, "起点", R.drawable.overlay_start);
        LatLonPoint walkFrom = mStartPoint;
        for (BusStep step : mBusPath.getSteps()) {
            RouteBusLineItem busLine = step.getBusLine();
            // Steps without a bus line are skipped; their walk is covered by the straight line to
            // the next boarding station.
            if (busLine == null) {
                continue;
            }
            LatLonPoint departure = busLine.getDepartureBusStation().getLatLonPoint();
            LatLonPoint arrival = busLine.getArrivalBusStation().getLatLonPoint();
            addPolyline(walkLine(walkFrom, departure), walkColor);
            addPolyline(busLine.getPolyline(), busColor);
            addMarker(departure, busLine.getDepartureBusStation().getBusStationName(), R.drawable.overlay_station);
            addMarker(arrival, busLine.getArrivalBusStation().getBusStationName(), R.drawable.overlay_station);
            // The next walk starts where this bus segment ends.
            walkFrom = arrival;
        }
        // With no bus steps at all, this draws one straight walk from start to end.
        addPolyline(walkLine(walkFrom, mEndPoint), walkColor);
        addMarker(mEndPoint, "终点", R.drawable.overlay_end);
    }

    /**
     * Builds a two-point list for a straight segment. addPolyline ignores lists shorter than two
     * points, so these segments are always drawn.
     */
    private static List<LatLonPoint> walkLine(LatLonPoint from, LatLonPoint to) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(from);
        points.add(to);
        return points;
    }
}
