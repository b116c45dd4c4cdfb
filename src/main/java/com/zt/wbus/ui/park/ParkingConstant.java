/*
 * Appointment status codes as strings "0" through "8". The first five are documented as not yet
 * entered, entered, left, cancelled and timed out, and the last four carry no description.
 */
package com.zt.wbus.ui.park;

public class ParkingConstant {

    /**
     * 未开始进场
     */
    public static final String APPOINTMENT_STATUS_UNENTER = "0";
    /**
     * 进场
     */
    public static final String APPOINTMENT_STATUS_ENTER = "1";
    /**
     * 离场
     */
    public static final String APPOINTMENT_STATUS_LEAVE = "2";
    /**
     * 取消预约
     */
    public static final String APPOINTMENT_STATUS_CACEL = "3";
    /**
     * 预约超时
     */
    public static final String APPOINTMENT_STATUS_OVERTIME = "4";

    public static final String APPOINTMENT_STATUS_ONE = "5";

    public static final String APPOINTMENT_STATUS_TWO = "6";
    public static final String APPOINTMENT_STATUS_THREE = "7";
    public static final String APPOINTMENT_STATUS_FOUR = "8";
}
