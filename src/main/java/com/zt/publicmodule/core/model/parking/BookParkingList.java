/*
 * Serializable row describing one parking appointment: identifiers, the user and plate, parking
 * lot and space details, appointment and entry times, status, payment state and several duration
 * values. Every field is a String, so times, durations and statuses are stored as received and
 * never parsed or checked here. The class only stores values, and each accessor pair reads or
 * writes its field with no side effects.
 */
package com.zt.publicmodule.core.model.parking;

import java.io.Serializable;

public class BookParkingList implements Serializable{

    /**
     * appointmentId and ticketId are opaque strings, and nothing here checks that either is
     * present or unique.
     */
    private String appointmentId;
    private String ticketId;
    /**
     * appointmentTime, appointmentStatus and cancelTime are free text, so comparing or ordering
     * them needs parsing by the caller. A status value is not limited to any fixed set here.
     */
    private String appointmentTime;
    private String appointmentStatus;
    private String cancelTime;
    /**
     * userId and plateNo are null until set, and no format is checked for either.
     */
    private String userId;
    private String plateNo;
    /**
     * Entry date and entry time are held in two separate strings, so a combined timestamp has to
     * be built by joining them. No format is enforced on either part.
     */
    private String enterDate;
    private String enterTime;
    /**
     * duration is text even though it holds a length, so arithmetic needs a conversion that fails
     * on empty or non-numeric values.
     */
    private String duration;
    /**
     * Lot and space are each described by an id plus a display value, a name or a number. These
     * are stored independently, so nothing keeps an id and its label consistent.
     */
    private String parkingLotId;
    private String parkingLotName;
    private String parkingSpaceId;
    private String parkingSpaceNo;
    /**
     * Links the appointment to a parking record by id, and is null until set.
     */
    private String parkingRecordId;
    /**
     * operator, makeTime and modifyTime are bookkeeping strings copied as given.
     */
    private String operator;
    private String makeTime;
    private String modifyTime;
    private String remark;
    /**
     * payStatus is a plain string, so its allowed values are not checked here.
     */
    private String payStatus;
    /**
     * The booked entry date and time sit beside enterDate and enterTime as separate fields, so
     * booked and actual entry can hold different values.
     */
    private String appointmentEnterDate;
    private String appointmentEnterTime;
    /**
     * lastPayTime and leaveTime are stored text, and no ordering rule between them is enforced.
     */
    private String lastPayTime;
    /**
     * The four duration fields are independent strings. No code here adds them or checks that they
     * fit within duration.
     */
    private String freeDuration;
    private String beforeEnterTimeDuration;
    private String afterEnterTimeDuration;
    private String payOutDuration;
    private String leaveTime;

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getParkingLotId() {
        return parkingLotId;
    }

    public void setParkingLotId(String parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    public String getParkingSpaceId() {
        return parkingSpaceId;
    }

    public void setParkingSpaceId(String parkingSpaceId) {
        this.parkingSpaceId = parkingSpaceId;
    }

    public String getParkingSpaceNo() {
        return parkingSpaceNo;
    }

    public void setParkingSpaceNo(String parkingSpaceNo) {
        this.parkingSpaceNo = parkingSpaceNo;
    }

    public String getParkingRecordId() {
        return parkingRecordId;
    }

    public void setParkingRecordId(String parkingRecordId) {
        this.parkingRecordId = parkingRecordId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getParkingLotName() {
        return parkingLotName;
    }

    public void setParkingLotName(String parkingLotName) {
        this.parkingLotName = parkingLotName;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getAppointmentEnterDate() {
        return appointmentEnterDate;
    }

    public void setAppointmentEnterDate(String appointmentEnterDate) {
        this.appointmentEnterDate = appointmentEnterDate;
    }

    public String getLastPayTime() {
        return lastPayTime;
    }

    public void setLastPayTime(String lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public String getFreeDuration() {
        return freeDuration;
    }

    public void setFreeDuration(String freeDuration) {
        this.freeDuration = freeDuration;
    }

    public String getBeforeEnterTimeDuration() {
        return beforeEnterTimeDuration;
    }

    public void setBeforeEnterTimeDuration(String beforeEnterTimeDuration) {
        this.beforeEnterTimeDuration = beforeEnterTimeDuration;
    }

    public String getAfterEnterTimeDuration() {
        return afterEnterTimeDuration;
    }

    public void setAfterEnterTimeDuration(String afterEnterTimeDuration) {
        this.afterEnterTimeDuration = afterEnterTimeDuration;
    }

    public String getPayOutDuration() {
        return payOutDuration;
    }

    public void setPayOutDuration(String payOutDuration) {
        this.payOutDuration = payOutDuration;
    }

    public String getAppointmentEnterTime() {
        return appointmentEnterTime;
    }

    public void setAppointmentEnterTime(String appointmentEnterTime) {
        this.appointmentEnterTime = appointmentEnterTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }
}
