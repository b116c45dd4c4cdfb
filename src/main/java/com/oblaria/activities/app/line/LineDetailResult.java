/*
 * Carries one direction of a line's details on top of the id and name from BaseLineEntity: the end
 * stops, the first and last times, the stop count and the stops in order. Setters fill it.
 * toggleDirection flips only the direction in place and leaves every other field as it was.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.stop.BaseStopEntity;

import java.util.List;

/**
 * 线路详情：id 为线路编号，name 为线路名；方向为 "0" 或 "1"，opposite 表示有反方向。
 */
public class LineDetailResult extends BaseLineEntity {

    private boolean opposite;
    private String startStopName;
    private String endStopName;
    private String direction;
    private String firstTime;
    private String lastTime;
    private int stopsNum;
    /**
     * The list reference is stored exactly as passed to setStopList, so changes the caller makes
     * later show through getStopList.
     */
    private List<BaseStopEntity> stopList;

    public void setOpposite(boolean opposite) {
        this.opposite = opposite;
    }

    public String getStartStopName() {
        return startStopName;
    }

    public void setStartStopName(String startStopName) {
        this.startStopName = startStopName;
    }

    public String getEndStopName() {
        return endStopName;
    }

    public void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setStopsNum(int stopsNum) {
        this.stopsNum = stopsNum;
    }

    public List<BaseStopEntity> getStopList() {
        return stopList;
    }

    public void setStopList(List<BaseStopEntity> stopList) {
        this.stopList = stopList;
    }

    /**
     * "0" 变 "1"，其他变 "0"。
     */
    public void toggleDirection() {
        // Example: "0" becomes "1" and "1" becomes "0". Null and any other value also become "0",
        // so after one call direction is always "0" or "1".
        direction = "0".equals(direction) ? "1" : "0";
    }
}
