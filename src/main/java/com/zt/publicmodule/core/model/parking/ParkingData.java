/*
 * A generic wrapper whose single data field carries any payload.
 */
package com.zt.publicmodule.core.model.parking;

/**
 * 回传给停车 H5 页面的数据，由 Gson 转成 {"data": ...}。
 */
public class ParkingData<T> {
    private T data;

    public void setData(T data) {
        this.data = data;
    }
}
