/*
 * Builds a booking's time range from its enter time plus its duration in hours, for example
 * "08:00" with duration 2 gives "08:00 - 10:00". Only the hour changes, and the end always ends in
 * ":00". Any exception returns an empty string.
 */
package com.zt.wbus.ui.park;

import android.text.TextUtils;

import com.zt.publicmodule.core.model.parking.BookParkingList;

public class ParkingEnterTimeUtil {


    public static String enterTime(BookParkingList bookParkingList) {
        String enterTime = "";

        try {
            // 取入场时间的小时位，逐字符拆分
            String[] arrTime = bookParkingList.getAppointmentEnterTime().substring(0, 2).split("");
            String endTime = "";
            int appoint = Integer.valueOf(bookParkingList.getDuration());
            // A leading "0" is dropped before the hours are added, and put back when the sum is
            // below 10.
            if (TextUtils.equals("0", arrTime[0])) {
                int wancheng = appoint + Integer.valueOf(arrTime[1]);
                endTime = (wancheng < 10 ? "0" : "") + wancheng + ":00";
            } else {

                int wancheng = appoint + Integer.valueOf(arrTime[0] + arrTime[1]);

                endTime = wancheng + ":00";
            }


            enterTime = bookParkingList.getAppointmentEnterTime() + " - " + endTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enterTime;

    }
}
