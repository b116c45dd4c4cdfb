/*
 * Holds one line that passes a nearby stop, as plain text fields plus a collect flag. It has
 * setters only, so nothing in this class reads the values back.
 */
package com.zt.publicmodule.core.model;

/**
 * 附近站点上经过的一条线路（ParseJSON.parserNearby）。
 */
public class BusLineNearby {
    /**
     * False unless setCollect(true) is called.
     */
    private boolean collect;// 是不是收藏
    private String currentStopName;// 当前站点名称
    private String direction;// 方向
    private String directionStop;// 停泊方向
    private String startStopName;// 起点站
    private String endStopName;// 终点站名字
    private String lineName;// 线路名称
    private String lineNo;// 线路编号
    /**
     * Kept as text rather than a number, so any arithmetic needs the caller to parse it first.
     */
    private String nearStopNum;// 当前站距查询站点间距离
    private String stopId;// 站点Id

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setCurrentStopName(String currentStopName) {
        this.currentStopName = currentStopName;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDirectionStop(String directionStop) {
        this.directionStop = directionStop;
    }

    public void setStartStopName(String startStopName) {
        this.startStopName = startStopName;
    }

    public void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public void setNearStopNum(String nearStopNum) {
        this.nearStopNum = nearStopNum;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }
}
