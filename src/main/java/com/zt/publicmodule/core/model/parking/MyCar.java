/*
 * One bound car: an id plus a plate number, both read-only strings.
 */
package com.zt.publicmodule.core.model.parking;

/**
 * 绑定的车辆
 */
public class MyCar {
    private String carId;
    private String plateNo;// 车牌号

    public String getCarId() {
        return carId;
    }

    public String getPlateNo() {
        return plateNo;
    }
}
