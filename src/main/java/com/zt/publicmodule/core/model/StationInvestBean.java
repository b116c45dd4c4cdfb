/*
 * Read-only survey stop. lng and lat must be parsed, for example with Double.parseDouble, before
 * numeric use; a null value makes that call throw NullPointerException and a blank one
 * NumberFormatException.
 */
package com.zt.publicmodule.core.model;

/**
 * 线路调查的一个站点，经纬度是字符串
 */
public class StationInvestBean {
    private String stopId;
    private String stopName;
    private String lng;
    private String lat;

    public String getStopId() {
        return stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }
}
