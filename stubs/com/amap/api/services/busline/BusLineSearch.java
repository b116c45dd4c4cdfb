// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路查询：GET /v3/bus/linename?keywords=&city=，应答 {"status":"1","buslines":[...]}。
 * 失败时监听器拿到非 1000 的错误码和一个线路表为空的结果。
 */
public class BusLineSearch {
    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusLineAsyn() {
        // This always queries the line-name service, whatever the query's SearchType is. The SDK
        // instead searches by line id for BY_LINE_ID.
        ServiceRequest.get("bus/linename", new ServiceRequest.Callback() {
            @Override
            public void onResult(JSONObject json, int rCode) {
                if (listener != null) {
                    listener.onBusLineSearched(new BusLineResult(query, json == null ? null : parse(json)), rCode);
                }
            }
        }, "keywords", query.getQueryString(), "city", query.getCity());
    }

    private static List<BusLineItem> parse(JSONObject json) {
        List<BusLineItem> lines = new ArrayList<>();
        JSONArray array = json.optJSONArray("buslines");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject line = array.optJSONObject(i);
            BusLineItem item = new BusLineItem();
            item.setBusLineId(ServiceRequest.text(line, "id"));
            item.setBusLineName(ServiceRequest.text(line, "name"));
            item.setOriginatingStation(ServiceRequest.text(line, "start_stop"));
            item.setTerminalStation(ServiceRequest.text(line, "end_stop"));
            item.setDirectionsCoordinates(ServiceRequest.polyline(ServiceRequest.text(line, "polyline")));
            List<BusStationItem> stations = new ArrayList<>();
            JSONArray stops = line.optJSONArray("busstops");
            for (int j = 0; stops != null && j < stops.length(); j++) {
                JSONObject stop = stops.optJSONObject(j);
                BusStationItem station = new BusStationItem();
                station.setBusStationId(ServiceRequest.text(stop, "id"));
                station.setBusStationName(ServiceRequest.text(stop, "name"));
                station.setLatLonPoint(ServiceRequest.point(ServiceRequest.text(stop, "location")));
                stations.add(station);
            }
            item.setBusStations(stations);
            lines.add(item);
        }
        return lines;
    }
}
