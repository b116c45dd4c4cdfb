// Stand-in for the AMap SDK's com.amap.api.maps.model.LatLng: only the members this app calls.
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经纬度坐标点
 */
public class LatLng implements Parcelable {
    public final double latitude;
    public final double longitude;

    /**
     * Stores values as given, unlike the SDK, which clamps latitude to ±90 and wraps longitude
     * into [-180, 180).
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    // 选点页把 LatLng 放进 Intent（getParcelableExtra("latlng")），所以要能打包
    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
