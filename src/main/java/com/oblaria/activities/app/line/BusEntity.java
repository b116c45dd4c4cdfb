/*
 * Holds one stop's real-time bus data as filled in by its setters. id can be set but is never read
 * here, and isArrived compares the stored flag with ARRIVED.
 */
package com.oblaria.activities.app.line;

/**
 * 线路上某站的实时车辆：id 为站点 id，order 为站序（从 1 起），arrived 为 "1" 时这些车已到站。
 */
public class BusEntity {

    /** 服务器用 "1" 表示已到站 */
    public static final String ARRIVED = "1";

    private String id;
    private String arrived;
    private int busNum;
    private int order;

    public void setId(String id) {
        this.id = id;
    }

    public void setArrived(String arrived) {
        this.arrived = arrived;
    }

    public boolean isArrived() {
        // Calling equals on the constant makes a null flag count as not arrived instead of
        // throwing.
        return ARRIVED.equals(arrived);
    }

    public int getBusNum() {
        return busNum;
    }

    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
