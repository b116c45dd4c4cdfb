/*
 * Describes the real-time vehicles at one stop. The arrived flag is kept as the server's string
 * and is turned into a boolean only by isArrived.
 */
package com.oblaria.activities.app.newline;

/**
 * 一个站点上的实时车辆：站点 id、站序（从 1 起）、车辆数，以及这些车是已到站还是在途。
 */
public class Bus {

    /** 服务器用 "1" 表示已到站 */
    public static final String ARRIVED = "1";

    private String stopId;
    private int order;
    private int busNum;
    private String arrived;

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getBusNum() {
        return busNum;
    }

    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public void setArrived(String arrived) {
        this.arrived = arrived;
    }

    /**
     * The constant is compared first, so a null flag gives false instead of throwing. Any value
     * other than "1", such as "0", means the vehicles are on the way.
     */
    public boolean isArrived() {
        return ARRIVED.equals(arrived);
    }
}
