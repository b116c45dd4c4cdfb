/*
 * Serializable holder for the extra values attached to a parking notification: plate, duration,
 * booked entry date and time, appointment id, a re-park hour value and the lot name. All fields
 * are strings with plain accessors, so no value is parsed or checked here.
 */
package com.zt.publicmodule.core.model.parking;

import java.io.Serializable;

public class NotifyExtra implements Serializable{
    private String plateNo;
    private String duration;
    /**
     * The booked entry date and time are split into two strings, the same split as in
     * BookParkingList, so they can be copied across field by field.
     */
    private String appointmentEnterDate;
    private String appointmentId;
    private String appointmentEnterTime;
    /**
     * reParkHour is text, so turning it into a number is left to the reader.
     */
    private String reParkHour;
    private String parkingLotName;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAppointmentEnterDate() {
        return appointmentEnterDate;
    }

    public void setAppointmentEnterDate(String appointmentEnterDate) {
        this.appointmentEnterDate = appointmentEnterDate;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getAppointmentEnterTime() {
        return appointmentEnterTime;
    }

    public void setAppointmentEnterTime(String appointmentEnterTime) {
        this.appointmentEnterTime = appointmentEnterTime;
    }

    public String getReParkHour() {
        return reParkHour;
    }

    public void setReParkHour(String reParkHour) {
        this.reParkHour = reParkHour;
    }

    public String getParkingLotName() {
        return parkingLotName;
    }

    public void setParkingLotName(String parkingLotName) {
        this.parkingLotName = parkingLotName;
    }
}
