/*
 * Holds the details of one cruise line: the ship, the price and a price note, the departure time,
 * the boarding and landing piers, and the number of comments. All values are strings kept as
 * received, so the price and the comment count need parsing before any arithmetic.
 */
package com.zt.jhcz.model;

/**
 * 游轮线路详情
 */
public class CruiseLineInfo {
    /**
     * Has only a setter; no getter returns it.
     */
    private String cruiseLineId;
    private String shipName;  // 游轮名
    /**
     * The price and priceDes are kept apart; nothing here joins them into one label.
     */
    private String shipsPrice;  // 价格
    private String priceDes;  // 价格说明
    private String startShipsTime;  // 开船时间
    private String goShipsAddress;  // 登船码头
    private String downShipsAddress;  // 下船码头
    /**
     * Kept as text, so the count is shown as given rather than formatted.
     */
    private String commentNum;  // 点评条数

    public void setCruiseLineId(String cruiseLineId) {
        this.cruiseLineId = cruiseLineId;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipsPrice() {
        return shipsPrice;
    }

    public void setShipsPrice(String shipsPrice) {
        this.shipsPrice = shipsPrice;
    }

    public String getPriceDes() {
        return priceDes;
    }

    public void setPriceDes(String priceDes) {
        this.priceDes = priceDes;
    }

    public String getStartShipsTime() {
        return startShipsTime;
    }

    public void setStartShipsTime(String startShipsTime) {
        this.startShipsTime = startShipsTime;
    }

    public String getGoShipsAddress() {
        return goShipsAddress;
    }

    public void setGoShipsAddress(String goShipsAddress) {
        this.goShipsAddress = goShipsAddress;
    }

    public String getDownShipsAddress() {
        return downShipsAddress;
    }

    public void setDownShipsAddress(String downShipsAddress) {
        this.downShipsAddress = downShipsAddress;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
}
