/*
 * Immutable: the four-argument constructor fixes all values and there are no accessors, so the
 * private field names become the keys when the object is serialized.
 */
package com.zt.publicmodule.core.model;

/**
 * 提交订单时的一位乘客，由 Gson 转成 passengers 参数。
 */
public class SubmitBookOrderBean {
    private String passengerName;// 姓名，或证件号
    private String passengerPhone;
    private String onStopId;// 上车站点
    private String offStopId;// 下车站点，界面不选时为 ""

    public SubmitBookOrderBean(String passengerName, String passengerPhone, String onStopId, String offStopId) {
        this.passengerName = passengerName;
        this.passengerPhone = passengerPhone;
        this.onStopId = onStopId;
        this.offStopId = offStopId;
    }
}
