/*
 * Carries the details of one station line as plain text fields that setters fill and getters read,
 * with no checks or conversion. Numbers such as price, distance and trip time stay as text, so any
 * arithmetic needs the caller to parse them. LineSchemeEntity nests one of these beside its
 * service dates.
 */
package com.zt.publicmodule.core.model;

/**
 * 站点线路详情（ParseJSON.detailLineList 的 stationLineJson）。
 */
public class LineDetailEntity {
    private String stationLineId;// 站点线路ID
    private String saddle;
    /**
     * Callers split this on commas to get single times; for example, "07:30,08:00" gives two
     * departures.
     */
    private String departureTime;// 逗号分隔的发车时间
    private String roleTime;// 全程预计时间
    /**
     * price and lineNum are text with getters; distance is text too but has only a setter.
     */
    private String price;
    private String lineNum;
    private String distance;
    private String startName;
    private String endName;
    /**
     * Boarding and alighting stations are text whose format this class does not fix; each sailing
     * in LineListDetailEntity carries the same pair.
     */
    private String onStation;
    private String offStation;
    /**
     * The image fields hold text references; streeImage keeps its spelling, so callers must use
     * getStreeImage and setStreeImage exactly.
     */
    private String mapImage;
    private String streeImage;
    private String imageUrl;
    private String androidDes;
    /**
     * restList, state and workerType are raw text that this class gives no meaning to.
     */
    private String restList;
    private String state;
    private String workerType;

    public String getStationLineId() {
        return stationLineId;
    }

    public void setStationLineId(String stationLineId) {
        this.stationLineId = stationLineId;
    }

    public void setSaddle(String saddle) {
        this.saddle = saddle;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLineNum() {
        return lineNum;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getMapImage() {
        return mapImage;
    }

    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
    }

    public String getStreeImage() {
        return streeImage;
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

    public String getAndroidDes() {
        return androidDes;
    }

    public void setAndroidDes(String androidDes) {
        this.androidDes = androidDes;
    }

    public String getRestList() {
        return restList;
    }

    public void setRestList(String restList) {
        this.restList = restList;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }
}
