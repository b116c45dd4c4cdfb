/*
 * Holds one sailing under a line: its id, departure times, price, and boarding and alighting
 * stations, all as text.
 */
package com.zt.publicmodule.core.model;

/**
 * 线路下的一个班次
 */
public class LineListDetailEntity {
    private String id;
    /**
     * Uses the same comma-joined form as LineDetailEntity's departureTime; for example,
     * "07:30,08:00" holds two departures.
     */
    private String departureTime;// 逗号分隔的发车时间
    /**
     * The price is text, so callers parse it before doing sums.
     */
    private String price;
    private String onStation;
    private String offStation;

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOnStation() {
        return onStation;
    }

    public void setOnStation(String onStation) {
        this.onStation = onStation;
    }

    public String getOffStation() {
        return offStation;
    }

    public void setOffStation(String offStation) {
        this.offStation = offStation;
    }
}
