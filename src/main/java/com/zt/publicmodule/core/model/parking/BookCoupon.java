/*
 * Reservation coupon whose status is a string and is compared as text.
 */
package com.zt.publicmodule.core.model.parking;

/**
 * 预约券
 */
public class BookCoupon {
    private String status;// "1" 可用

    public String getStatus() {
        return status;
    }
}
