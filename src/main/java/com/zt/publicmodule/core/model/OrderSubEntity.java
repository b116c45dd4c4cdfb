/*
 * Mutable line details nested in an order as stationLineJson, with the passenger list userArray
 * attached. It sits between OrderArrayListEntity and OrderDetailEntity, giving a chain of order,
 * then line, then passengers. Fields are strings set and read through accessors, with no logic of
 * their own.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 订单里的线路信息（stationLineJson）
 */
public class OrderSubEntity {
    /**
     * The readable copy of the line id; OrderArrayListEntity only stores its own copy and has no
     * getter for it.
     */
    private String stationLineId;
    private String startName;
    private String endName;
    private String lineNum;
    /**
     * Departure time as text; no format is enforced.
     */
    private String departureTime;
    /**
     * onStation and offStation are independent strings; nothing checks that they differ.
     */
    private String onStation;
    private String offStation;
    /**
     * mapImage, streeImage and imageUrl are three separate strings stored as given, with no URL
     * check.
     */
    private String mapImage;
    private String streeImage;
    private String imageUrl;
    private String androidDes;
    /**
     * Compared as text, so only the exact string "0" matches that case.
     */
    private String state;// "0" 待定日期
    /**
     * Null until set. setUserArray stores the list reference it receives rather than copying it.
     */
    private List<OrderDetailEntity> userArray;

    public String getStationLineId() {
        return stationLineId;
    }

    public void setStationLineId(String stationLineId) {
        this.stationLineId = stationLineId;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getLineNum() {
        return lineNum;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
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

    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
    }

    public void setStreeImage(String streeImage) {
        this.streeImage = streeImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAndroidDes(String androidDes) {
        this.androidDes = androidDes;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<OrderDetailEntity> getUserArray() {
        return userArray;
    }

    public void setUserArray(List<OrderDetailEntity> userArray) {
        this.userArray = userArray;
    }
}
