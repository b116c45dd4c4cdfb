/*
 * Adds a list of BuslineADBean entries to what Result holds; it stays null until setData runs.
 */
package com.zt.wbus.entity;

import java.util.List;

public class BuslineResult extends Result {
    private List<BuslineADBean> data;

    public List<BuslineADBean> getData() {
        return data;
    }

    public void setData(List<BuslineADBean> data) {
        this.data = data;
    }


}
