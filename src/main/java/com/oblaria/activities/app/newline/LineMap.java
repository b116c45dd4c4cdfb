/*
 * Plain data row for one stop on one direction of a line, keyed by city code, line code and
 * direction, with its position along the line, its stop code, its name and its coordinates. Every
 * column has a getter and a setter except the row id, which can only be set. The direction is kept
 * as text, not as a number.
 */
package com.oblaria.activities.app.newline;

/**
 * 线路上的一个站点（缓存表 line_map_cache 的一行）：所属城市、线路、方向，站序、站点编码、名称与经纬度。
 */
public class LineMap {

    private int _id;
    private String cityCode;
    private String lineCode;
    private String direction;
    private int stopOrder;
    private String stopCode;
    private String stopName;
    private double stopLng;
    private double stopLat;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getStopOrder() {
        return stopOrder;
    }

    public void setStopOrder(int stopOrder) {
        this.stopOrder = stopOrder;
    }

    public String getStopCode() {
        return stopCode;
    }

    public void setStopCode(String stopCode) {
        this.stopCode = stopCode;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public double getStopLng() {
        return stopLng;
    }

    public void setStopLng(double stopLng) {
        this.stopLng = stopLng;
    }

    public double getStopLat() {
        return stopLat;
    }

    public void setStopLat(double stopLat) {
        this.stopLat = stopLat;
    }

}
