/*
 * Data holder for one stop on a cruise line: its id, name, display number, description and
 * carousel image addresses, stored and returned exactly as set.
 */
package com.zt.jhcz.model;

/**
 * 游轮线路上的一个站点
 */
public class CruiseStopInfo {
    private String cruiseStopId;
    private String stopName;
    /**
     * Held as text rather than an int, so it can be shown directly without formatting.
     */
    private String stopNumber;  // 显示用的序号，从 1 开始
    private int sort;
    private String des;  // 站点介绍
    private String[] imageList;  // 轮播图地址

    public String getCruiseStopId() {
        return cruiseStopId;
    }

    public void setCruiseStopId(String cruiseStopId) {
        this.cruiseStopId = cruiseStopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getStopNumber() {
        return stopNumber;
    }

    public void setStopNumber(String stopNumber) {
        this.stopNumber = stopNumber;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes an element also
     * changes this stop.
     */
    public String[] getImageList() {
        return imageList;
    }

    public void setImageList(String[] imageList) {
        this.imageList = imageList;
    }
}
