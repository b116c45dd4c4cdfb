/*
 * Bundles the fields of a line seen at a station as plain getters and setters: an up and a down
 * direction, each with its own id, next station name and int distance, plus at0, at1, order and
 * type. Parceling goes to ParcelableUtil for both the Creator and writeToParcel, so the class has
 * no constructor or field read code of its own.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

public class BusStationDetail implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; here it comes
     * from ParcelableUtil keyed on the class object.
     */
    public static final Parcelable.Creator<BusStationDetail> CREATOR = ParcelableUtil.CREATOR(BusStationDetail.class);
    /**
     * at0 and at1 are ints, so they default to 0 until set, unlike the String fields, which stay
     * null.
     */
    private int at0;
    private int at1;
    private String lineName;
    private String upLineId;
    private String upLineNextStationName;
    /**
     * Distances are ints defaulting to 0, so an unset distance cannot be told apart from a real
     * zero.
     */
    private int upLineDistance;
    private String downLineId;
    private String downLineNextStationName;
    private int downLineDistance;
    private String order;
    private String type;

    public int getAt0() {
        return at0;
    }

    public void setAt0(int at0) {
        this.at0 = at0;
    }

    public int getAt1() {
        return at1;
    }

    public void setAt1(int at1) {
        this.at1 = at1;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getUpLineId() {
        return upLineId;
    }

    public void setUpLineId(String upLineId) {
        this.upLineId = upLineId;
    }

    public String getUpLineNextStationName() {
        return upLineNextStationName;
    }

    public void setUpLineNextStationName(String upLineNextStationName) {
        this.upLineNextStationName = upLineNextStationName;
    }

    public int getUpLineDistance() {
        return upLineDistance;
    }

    public void setUpLineDistance(int upLineDistance) {
        this.upLineDistance = upLineDistance;
    }

    public String getDownLineId() {
        return downLineId;
    }

    public void setDownLineId(String downLineId) {
        this.downLineId = downLineId;
    }

    public String getDownLineNextStationName() {
        return downLineNextStationName;
    }

    public void setDownLineNextStationName(String downLineNextStationName) {
        this.downLineNextStationName = downLineNextStationName;
    }

    public int getDownLineDistance() {
        return downLineDistance;
    }

    public void setDownLineDistance(int downLineDistance) {
        this.downLineDistance = downLineDistance;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, the only case this flag marks.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.writeToParcel(this, out, flags);
    }
}
