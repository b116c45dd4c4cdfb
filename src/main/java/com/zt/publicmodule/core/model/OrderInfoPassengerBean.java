/*
 * Passenger record read from an order detail. Only the dates list has a setter, so callers can
 * replace a passenger's dates while name, phone and stop stay as received.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单里的一位乘客
 */
public class OrderInfoPassengerBean implements Serializable {
    private String passengerName;
    private String passengerPhone;
    private String onStop;// 上车站点
    private List<OrderInfoDatesBean> dates;// 乘车日期

    public String getPassengerName() {
        return passengerName;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public String getOnStop() {
        return onStop;
    }

    public List<OrderInfoDatesBean> getDates() {
        return dates;
    }

    public void setDates(List<OrderInfoDatesBean> dates) {
        this.dates = dates;
    }
}
