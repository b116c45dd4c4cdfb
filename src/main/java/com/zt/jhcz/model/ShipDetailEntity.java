/*
 * Holds one ship's details, including its name, cover image, passenger capacity, description and
 * carousel images. It also nests the cruise lines that use this ship as ShipLineEntity items, so a
 * single object carries everything a ship page shows.
 */
package com.zt.jhcz.model;

import java.util.List;

/**
 * 游轮（船只）
 */
public class ShipDetailEntity {
    private String id;
    private String shipName;
    private String imageUrl;
    /**
     * Capacity is text, so it must be parsed before any numeric comparison.
     */
    private String busload;  // 载客量
    private String des;  // 游轮介绍
    private String[] imageList;  // 轮播图地址
    /**
     * Stays null when never set, as Java defaults object fields, so callers should check it before
     * iterating.
     */
    private List<ShipLineEntity> cruiseLineList;  // 相关航线

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBusload() {
        return busload;
    }

    public void setBusload(String busload) {
        this.busload = busload;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String[] getImageList() {
        return imageList;
    }

    public void setImageList(String[] imageList) {
        this.imageList = imageList;
    }

    /**
     * Hands back the same list instance that was set, so changes made through it are seen by every
     * holder of this ship.
     */
    public List<ShipLineEntity> getCruiseLineList() {
        return cruiseLineList;
    }

    public void setCruiseLineList(List<ShipLineEntity> cruiseLineList) {
        this.cruiseLineList = cruiseLineList;
    }
}
