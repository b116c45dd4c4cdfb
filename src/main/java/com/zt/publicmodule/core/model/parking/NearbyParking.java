/*
 * One parking lot from the nearby search. All server fields are read-only strings, and only
 * distance is set later, on the device.
 */
package com.zt.publicmodule.core.model.parking;

import java.io.Serializable;

/**
 * 附近停车场，经纬度是字符串。
 */
public class NearbyParking implements Serializable {
    private String parkingLotId;
    private String parkingLotName;
    private String lat;
    private String lng;
    private String openStartTime;
    private String openEndTime;
    private String price;
    /**
     * The space counts are strings, so they must be parsed before use, e.g. total "50" and used
     * "12" give 38 free spaces.
     */
    private String usedSpace;// 已用车位
    private String totalSpace;// 总车位
    /**
     * Stays 0.0 until setDistance is called, so sorting before then treats every lot as equally
     * near.
     */
    private double distance;// 到当前位置的距离，本地算出

    public String getParkingLotId() {
        return parkingLotId;
    }

    public String getParkingLotName() {
        return parkingLotName;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getOpenStartTime() {
        return openStartTime;
    }

    public String getOpenEndTime() {
        return openEndTime;
    }

    public String getPrice() {
        return price;
    }

    public String getUsedSpace() {
        return usedSpace;
    }

    public String getTotalSpace() {
        return totalSpace;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
