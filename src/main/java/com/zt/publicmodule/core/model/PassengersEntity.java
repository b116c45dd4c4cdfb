/*
 * Passenger notice list response: resultCode and resultDes report the outcome, and data holds
 * PassengerDetailEntity items. All three are settable independently, so data may be null or empty
 * even when a code is present.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 乘客须知列表
 */
public class PassengersEntity {
    private String resultCode;
    private String resultDes;
    private List<PassengerDetailEntity> data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDes() {
        return resultDes;
    }

    public void setResultDes(String resultDes) {
        this.resultDes = resultDes;
    }

    public List<PassengerDetailEntity> getData() {
        return data;
    }

    public void setData(List<PassengerDetailEntity> data) {
        this.data = data;
    }
}
