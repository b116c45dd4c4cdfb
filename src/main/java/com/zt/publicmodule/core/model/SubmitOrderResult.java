/*
 * Write-only result of a taxi order submission: setters store the result code, order id, order
 * state and wait time as strings, with no conversion or checks.
 */
package com.zt.publicmodule.core.model;

/**
 * 打车提交订单后的返回信息
 */
public class SubmitOrderResult {
    private String resultCode;
    private String orderId;
    private String orderState;
    private String waitTime;// 等待时间

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }
}
