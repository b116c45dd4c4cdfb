/*
 * A pair of string coordinates fixed at construction, with no getters or setters.
 */
package com.zt.publicmodule.core.model.parking;

/**
 * 导航回调给 H5 的当前位置
 */
public class NavigationCallBackBean {
    private String lat;
    private String lng;

    public NavigationCallBackBean(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
