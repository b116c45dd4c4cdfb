// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘查询：GET /v3/direction/transit?origin=lng,lat&destination=lng,lat&city=&strategy=&nightflag=，
 * 应答 {"status":"1","route":{"transits":[...]}}。失败时监听器拿到 null 结果和非 1000 的错误码。
 */
public class RouteSearch {
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        /**
         * @param mode      换乘策略，0 为最快捷
         * @param city      城市
         * @param nightFlag 是否计算夜班车，0 不计算
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public String getCity() {
            return city;
        }

        public int getNightFlag() {
            return nightFlag;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        ServiceRequest.get("direction/transit", new ServiceRequest.Callback() {
            @Override
            public void onResult(JSONObject json, int rCode) {
                if (listener != null) {
                    listener.onBusRouteSearched(json == null ? null : new BusRouteResult(query, parsePaths(json)), rCode);
                }
            }
        }, "origin", ServiceRequest.lngLat(query.getFromAndTo().getFrom()),
                "destination", ServiceRequest.lngLat(query.getFromAndTo().getTo()),
                "city", query.getCity(),
                "strategy", String.valueOf(query.getMode()),
                "nightflag", String.valueOf(query.getNightFlag()));
    }

    private static List<BusPath> parsePaths(JSONObject json) {
        List<BusPath> paths = new ArrayList<>();
        JSONObject route = json.optJSONObject("route");
        JSONArray transits = route == null ? null : route.optJSONArray("transits");
        for (int i = 0; transits != null && i < transits.length(); i++) {
            JSONObject transit = transits.optJSONObject(i);
            BusPath path = new BusPath();
            path.setCost((float) ServiceRequest.number(transit, "cost"));
            path.setDuration((long) ServiceRequest.number(transit, "duration"));
            path.setWalkDistance((float) ServiceRequest.number(transit, "walking_distance"));
            path.setDistance((float) ServiceRequest.number(transit, "distance"));
            List<BusStep> steps = new ArrayList<>();
            JSONArray segments = transit.optJSONArray("segments");
            for (int j = 0; segments != null && j < segments.length(); j++) {
                steps.add(parseStep(segments.optJSONObject(j)));
            }
            path.setSteps(steps);
            paths.add(path);
        }
        return paths;
    }

    /**
     * Only the walking part and the bus part of a segment are read. The railway, taxi, entrance
     * and exit data that the SDK's BusStep carries are dropped.
     */
    private static BusStep parseStep(JSONObject segment) {
        BusStep step = new BusStep();
        // 没有步行或公交时 AMap 给的是 []，optJSONObject 得 null
        JSONObject walking = segment.optJSONObject("walking");
        if (walking != null && walking.length() > 0) {
            RouteBusWalkItem walk = new RouteBusWalkItem();
            walk.setDistance((float) ServiceRequest.number(walking, "distance"));
            walk.setDuration((long) ServiceRequest.number(walking, "duration"));
            step.setWalk(walk);
        }
        List<RouteBusLineItem> busLines = new ArrayList<>();
        JSONObject bus = segment.optJSONObject("bus");
        JSONArray lines = bus == null ? null : bus.optJSONArray("buslines");
        for (int k = 0; lines != null && k < lines.length(); k++) {
            JSONObject line = lines.optJSONObject(k);
            RouteBusLineItem item = new RouteBusLineItem();
            item.setBusLineId(ServiceRequest.text(line, "id"));
            item.setBusLineName(ServiceRequest.text(line, "name"));
            item.setDepartureBusStation(station(line.optJSONObject("departure_stop")));
            item.setArrivalBusStation(station(line.optJSONObject("arrival_stop")));
            item.setPassStationNum((int) ServiceRequest.number(line, "via_num"));
            List<BusStationItem> passStations = new ArrayList<>();
            JSONArray viaStops = line.optJSONArray("via_stops");
            for (int m = 0; viaStops != null && m < viaStops.length(); m++) {
                passStations.add(station(viaStops.optJSONObject(m)));
            }
            item.setPassStations(passStations);
            item.setDistance((float) ServiceRequest.number(line, "distance"));
            item.setDuration((float) ServiceRequest.number(line, "duration"));
            item.setDirectionsCoordinates(ServiceRequest.polyline(ServiceRequest.text(line, "polyline")));
            busLines.add(item);
        }
        step.setBusLines(busLines);
        return step;
    }

    private static BusStationItem station(JSONObject stop) {
        if (stop == null) {
            return null;
        }
        BusStationItem station = new BusStationItem();
        station.setBusStationId(ServiceRequest.text(stop, "id"));
        station.setBusStationName(ServiceRequest.text(stop, "name"));
        station.setLatLonPoint(ServiceRequest.point(ServiceRequest.text(stop, "location")));
        return station;
    }
}
