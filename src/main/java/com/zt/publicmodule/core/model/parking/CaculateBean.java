/*
 * Holds the three amounts of a parking fee calculation as strings, read and written through plain
 * accessors.
 */
package com.zt.publicmodule.core.model.parking;

/**
 * The amounts are strings, so any sum or comparison needs parsing, which fails on empty or
 * non-numeric text.
 */
public class CaculateBean {
    //停车费
    private String parkingAmount;
    //券后费
    private String ticketAmount;
    //预约费
    private String forfeitAmount;

    public String getTicketAmount() {
        return ticketAmount;
    }

    public void setTicketAmount(String ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public String getParkingAmount() {
        return parkingAmount;
    }

    public void setParkingAmount(String parkingAmount) {
        this.parkingAmount = parkingAmount;
    }

    public String getForfeitAmount() {
        return forfeitAmount;
    }

    public void setForfeitAmount(String forfeitAmount) {
        this.forfeitAmount = forfeitAmount;
    }
}
