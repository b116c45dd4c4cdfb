/*
 * Holds an order id, written through its only setter.
 */
package com.zt.publicmodule.core.model;

public class OrderCallBackEntity {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
