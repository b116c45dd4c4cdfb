/*
 * Holds a closeable string and a mutable list of Ad entries. Both the Creator and the parcel
 * writing are handed to ParcelableUtil, so no field read or write code appears here.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class AdCatelog implements Parcelable {
    public static final Parcelable.Creator<AdCatelog> CREATOR = ParcelableUtil.CREATOR(AdCatelog.class);

    private String closeable = "";
    private List<Ad> adlist = new ArrayList<>();

    public String getCloseable() {
        return closeable;
    }

    public void setCloseable(String closeable) {
        this.closeable = closeable;
    }

    public List<Ad> getAdlist() {
        return adlist;
    }

    public void setAdlist(List<Ad> adlist) {
        this.adlist = adlist;
    }

    /**
     * 添加广告
     */
    public void addAd(Ad ad) {
        // Appends to whatever list is held, including one passed to setAdlist, so a null list set
        // there makes this throw.
        adlist.add(ad);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.writeToParcel(this, out, flags);
    }
}
