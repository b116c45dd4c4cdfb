// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

/**
 * 一段乘车：线路名、类型（0 公交，1 地铁）、距离（米）、途经站数、上下车站。
 */
public class MKLine {
    private String title;
    private int type;
    private int distance;
    private int numViaStops;
    private MKPoiInfo getOnStop;
    private MKPoiInfo getOffStop;

    MKLine(String title, int type, int distance, int numViaStops, MKPoiInfo getOnStop, MKPoiInfo getOffStop) {
        this.title = title;
        this.type = type;
        this.distance = distance;
        this.numViaStops = numViaStops;
        this.getOnStop = getOnStop;
        this.getOffStop = getOffStop;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getDistance() {
        return distance;
    }

    public int getNumViaStops() {
        return numViaStops;
    }

    public MKPoiInfo getGetOnStop() {
        return getOnStop;
    }

    public MKPoiInfo getGetOffStop() {
        return getOffStop;
    }
}
