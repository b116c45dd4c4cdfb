/*
 * Describes one live vehicle on a line, built from the pipe-separated record in the class comment,
 * with its stop order, arrival flag and position. It is Parcelable through ParcelableUtil so
 * vehicles can be passed between Android components.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

/**
 * 线路上的一辆实时车辆，由 "车辆ID|车型|站序|是否到站|经度|纬度" 解析而来。
 */
public class BusLive implements Parcelable {
    public static final Parcelable.Creator<BusLive> CREATOR = ParcelableUtil.CREATOR(BusLive.class);

    private String carId;
    private String busType;// 车辆类型
    /**
     * The stop index the vehicle is at; BusStop keeps its own stop order in a field of the same
     * name and type.
     */
    private int order;// 所在站序
    /**
     * An int flag as parsed from the record, not a boolean.
     */
    private int arrived;// 是否已到站
    /**
     * Not one of the six fields in the record described above; it stays 0 until setBusNum is
     * called.
     */
    private int busNum;
    private double jingdu;
    private double weidu;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getArrived() {
        return arrived;
    }

    public void setArrived(int arrived) {
        this.arrived = arrived;
    }

    public int getBusNum() {
        return busNum;
    }

    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public double getJingdu() {
        return jingdu;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public double getWeidu() {
        return weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writing goes through ParcelableUtil, the same helper that builds CREATOR, so the two sides
     * stay paired.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.writeToParcel(this, out, flags);
    }
}
