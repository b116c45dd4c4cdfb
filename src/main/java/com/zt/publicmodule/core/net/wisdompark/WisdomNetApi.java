/*
 * Builds the parking service requests. Each public method names an action path, packs its
 * arguments into key/value pairs and hands them to query or submit, which prefix the host and add
 * the current user through withUser. Reads go through NetApi.query; adding and deleting cars,
 * booking, cancelling, buying and paying go through NetApi.submit. Results arrive only through the
 * NetResponseListener passed in, and nothing is returned or cached here.
 */
package com.zt.publicmodule.core.net.wisdompark;

import android.content.Context;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.WbusPreferences;

/**
 * 智慧停车接口。每个请求都带上当前用户的 userId 和 access_token。
 */
public class WisdomNetApi {

    /** 智慧停车服务地址 */
    private static final String PARKING_HOST = "http://service.example/reserve_client/app/";

    /** 当前用户的身份参数，拼在每个请求的参数前面 */
    private static String[][] withUser(String[][] params) {
        // The user id and token are read from WbusPreferences on every call, so a token changed
        // there is used on the very next request.
        String[][] user = {
                {"userId", WbusPreferences.getInstance().getUSERID()},
                {"access_token", WbusPreferences.getInstance().getAuthtoken()}};
        return PubFun.concat(user, params);
    }

    private static void query(Context context, String action, String[][] params, NetResponseListener listener) {
        // The action is appended straight after PARKING_HOST, which already ends in "/", so action
        // names must not begin with a slash. The 10 is passed to NetApi.query unchanged.
        NetApi.query(context, PARKING_HOST + action, withUser(params), listener, 10);
    }

    private static void submit(Context context, String action, String[][] params, NetResponseListener listener) {
        // Unlike query, this passes no trailing number to NetApi.submit.
        NetApi.submit(context, PARKING_HOST + action, withUser(params), listener);
    }

    /** 停车须知（data.content） */
    public static void queryParkingAgreement(Context context, NetResponseListener listener) {
        query(context, "agreement.do", new String[][]{}, listener);
    }

    /** 当前位置附近 distance 米内的停车场 */
    public static void queryParkingNearBy(Context context, String distance, NetResponseListener listener) {
        // The position comes from the static Constant.jingdu and Constant.weidu at call time, so
        // they must be filled in first; distance is sent as given, with no check.
        query(context, "nearbyParking.do", new String[][]{
                {"lng", String.valueOf(Constant.jingdu)},
                {"lat", String.valueOf(Constant.weidu)},
                {"distance", distance}}, listener);
    }

    /** 我的车辆 */
    public static void queryParkingAllCar(Context context, NetResponseListener listener) {
        query(context, "myCars.do", new String[][]{}, listener);
    }

    /** 添加车辆，carType：0 燃油车，1 新能源 */
    public static void queryParkingAddCar(Context context, String plateNo, String carType, NetResponseListener listener) {
        // plateNo and carType are sent exactly as given; nothing here validates them.
        submit(context, "addCar.do", new String[][]{{"plateNo", plateNo}, {"carType", carType}}, listener);
    }

    public static void queryParkingDeleteCar(Context context, String carId, NetResponseListener listener) {
        // Only carId is sent, together with the user pair that withUser adds.
        submit(context, "deleteCar.do", new String[][]{{"carId", carId}}, listener);
    }

    /** 预约车位 */
    public static void queryParkingBook(Context context, String parkingLotId, String plateNo, String enterTime,
                                        String duration, NetResponseListener listener) {
        // enterTime and duration are passed through as strings; nothing here converts or checks
        // their format.
        submit(context, "book.do", new String[][]{
                {"parkingLotId", parkingLotId}, {"plateNo", plateNo},
                {"appointmentEnterTime", enterTime}, {"duration", duration}}, listener);
    }

    /** 取消预约 */
    public static void queryParkingAppointmentCacel(Context context, String appointmentId, NetResponseListener listener) {
        submit(context, "cancelAppointment.do", new String[][]{{"appointmentId", appointmentId}}, listener);
    }

    /** 我的预约，history 为 true 时查历史记录 */
    public static void queryParkingMyBookList(Context context, boolean history, NetResponseListener listener) {
        // The boolean is mapped to "1" or "0", e.g. history = true sends history=1; useTicket in
        // queryParkingPayCheck uses the same mapping.
        query(context, "myBookList.do", new String[][]{{"history", history ? "1" : "0"}}, listener);
    }

    /** 可用的预约券 */
    public static void queryParkingEnableTicket(Context context, NetResponseListener listener) {
        query(context, "enableTickets.do", new String[][]{}, listener);
    }

    /** 预约券模板 */
    public static void queryParkingTemplate(Context context, NetResponseListener listener) {
        query(context, "ticketTemplate.do", new String[][]{}, listener);
    }

    /** 购买预约券 */
    public static void queryParkingBuyTicket(Context context, String ticketTemplateId, NetResponseListener listener) {
        submit(context, "buyTicket.do", new String[][]{{"ticketTemplateId", ticketTemplateId}}, listener);
    }

    /** 计算停车费和罚金 */
    public static void queryParkingPayCaculate(Context context, String appointmentId, NetResponseListener listener) {
        // queryParkingPayCheck later takes parkingAmount and forfeitAmount as separate strings,
        // and they are not checked against this result.
        query(context, "payCalculate.do", new String[][]{{"appointmentId", appointmentId}}, listener);
    }

    /** 提交结算，useTicket 为是否使用预约券 */
    public static void queryParkingPayCheck(Context context, String appointmentId, String parkingAmount,
                                            String forfeitAmount, boolean useTicket, NetResponseListener listener) {
        // The amounts go as strings exactly as given, so any formatting, such as two decimals, is
        // up to the caller.
        submit(context, "payCheck.do", new String[][]{
                {"appointmentId", appointmentId}, {"parkingAmount", parkingAmount},
                {"forfeitAmount", forfeitAmount}, {"useTicket", useTicket ? "1" : "0"}}, listener);
    }
}
