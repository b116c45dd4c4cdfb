/*
 * Mutable place record holding a name, an address, coordinates and query statistics, with no logic
 * of its own.
 */
package com.zt.publicmodule.core.model;

/**
 * 搜索过的地点，存在 searchpoi 表里。
 */
public class PoiInfo {
    private String name;// 地点名
    private String address;
    /**
     * lat and lng are doubles that default to 0.0, so a point that was never set reads as 0,0.
     */
    private double lat;
    private double lng;
    /**
     * An int that starts at 0; any counting up is done from outside through setQueryTimes.
     */
    private int queryTimes;// 查询次数
    /**
     * Stored as text with no format imposed, so ordering by it depends on how callers write it.
     */
    private String lastQueryTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }
}
