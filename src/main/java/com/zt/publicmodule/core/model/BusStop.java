/*
 * Describes one bus stop: its id, name, position, transfer text, its order on a line and a
 * collected flag. It is Parcelable through ParcelableUtil so stops can be passed between Android
 * components.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

/**
 * 公交站点。
 */
public class BusStop implements Parcelable {
    public static final Parcelable.Creator<BusStop> CREATOR = ParcelableUtil.CREATOR(BusStop.class);

    private String stopId;
    private String stopName;
    private double jingdu;
    private double weidu;
    private String metro;// 地铁换乘信息
    private int order;// 站序
    /**
     * False until setCollected(true) is called.
     */
    private boolean collected;// 是否已收藏

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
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

    public String getMetro() {
        return metro;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Returns 0 because nothing in the parcel needs special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to ParcelableUtil, which is also used to build CREATOR, so writing and reading
     * stay paired.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.writeToParcel(this, out, flags);
    }
}
