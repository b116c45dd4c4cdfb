/*
 * Summary of one cruise line for listings: id, name, image, a price description and the count
 * already sold.
 */
package com.zt.jhcz.model;

/**
 * 游轮航线
 */
public class ShipLineEntity {
    private String id;
    private String lineName;
    private String imageUrl;
    /**
     * Descriptive text rather than a number, so it is shown as given and not used in arithmetic.
     */
    private String price;  // 价格说明
    /**
     * Unlike the text fields, this is an int, so it reads 0 when never set.
     */
    private int soldNum;  // 已售数量

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }
}
