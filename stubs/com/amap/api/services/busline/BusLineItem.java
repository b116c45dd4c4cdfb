// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路。与 SDK 一样按线路 id 判等。
 */
public class BusLineItem implements Serializable {
    private String busLineId;
    private String busLineName;
    private String originatingStation;
    private String terminalStation;
    private List<LatLonPoint> directionsCoordinates = new ArrayList<>();
    private List<BusStationItem> busStations = new ArrayList<>();

    public String getBusLineId() {
        return busLineId;
    }

    public void setBusLineId(String busLineId) {
        this.busLineId = busLineId;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public void setOriginatingStation(String originatingStation) {
        this.originatingStation = originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public void setTerminalStation(String terminalStation) {
        this.terminalStation = terminalStation;
    }

    public List<LatLonPoint> getDirectionsCoordinates() {
        return directionsCoordinates;
    }

    public void setDirectionsCoordinates(List<LatLonPoint> directionsCoordinates) {
        this.directionsCoordinates = directionsCoordinates;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    public void setBusStations(List<BusStationItem> busStations) {
        this.busStations = busStations;
    }

    /** 线路外包矩形：西南角、东北角两个点，由线路坐标算出；没有坐标时为空表 */
    public List<LatLonPoint> getBounds() {
        List<LatLonPoint> bounds = new ArrayList<>();
        if (directionsCoordinates == null || directionsCoordinates.isEmpty()) {
            return bounds;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLonPoint p : directionsCoordinates) {
            south = Math.min(south, p.getLatitude());
            north = Math.max(north, p.getLatitude());
            west = Math.min(west, p.getLongitude());
            east = Math.max(east, p.getLongitude());
        }
        bounds.add(new LatLonPoint(south, west));
        bounds.add(new LatLonPoint(north, east));
        return bounds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BusLineItem)) {
            return false;
        }
        String id = ((BusLineItem) o).busLineId;
        return busLineId == null ? id == null : busLineId.equals(id);
    }

    @Override
    public int hashCode() {
        return busLineId == null ? 0 : busLineId.hashCode();
    }
}
