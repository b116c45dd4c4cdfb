/*
 * ResultBean wrapper that carries a list of NearbyParking entries as data. The list is null until
 * set.
 */
package com.zt.publicmodule.core.model.parking;

import com.zt.publicmodule.core.model.ResultBean;

import java.util.List;

public class NearbyParkingData extends ResultBean {
    private List<NearbyParking> data;

    public List<NearbyParking> getData() {
        return data;
    }

    public void setData(List<NearbyParking> data) {
        this.data = data;
    }
}
