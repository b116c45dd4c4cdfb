/*
 * Holds one nearby driver's id, name, phone, avatar, position and rating, written through setters
 * only.
 */
package com.zt.publicmodule.core.model;

/**
 * 附近司机
 */
public class NearbayCar {
    private String driverId;// 司机Id
    private String driverName;// 司机姓名
    private String driverPhone;// 司机电话
    private String faceIco;// 司机头像
    /**
     * The position is kept as doubles and reads 0.0 until it is set.
     */
    private double jingdu;// 经度
    private double weidu;// 纬度
    /**
     * The rating is text, not a number, so callers parse it before comparing.
     */
    private String starNum;// 评星

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setFaceIco(String faceIco) {
        this.faceIco = faceIco;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }
}
