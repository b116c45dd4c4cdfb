/*
 * Keeps the state of a ticket order as the user fills it in: login pair, chosen line and trip,
 * stations, dates, passenger arrays and order ids, mostly as strings or string arrays. Being
 * Serializable, the whole object can be passed or stored with Java serialization, so every field
 * type, including the CStopBean list, must serialize too. clearUserInfo resets only the login
 * pair, while clearData resets the trip selection but leaves the order, price and id fields. That
 * lets one instance be reused with either part wiped on its own.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//用户填写的订单信息数据
public class UserOrderMessageEntity implements Serializable {

    /**
     * Fixed at 1L so Java serialization still accepts previously written forms after compatible
     * field changes; changing it makes older serialized objects fail to read back.
     */
    private static final long serialVersionUID = 1L;


    private String phone = "";// 登录的用户账号
    private String password = "";// 登录的用户密码
    /**
     * stationLineId is cleared by clearData while lineId further down is not, so the two are reset
     * independently.
     */
    private String stationLineId = "";
    private String lineNum = "";//线路号
    private String lineName = "";//线路名称
    private String planId = "";// 用户选择的班次id
    private String userSelectedGoTime = "";// 用户选择的出发时间
    private ArrayList<String> userSelectGoList = new ArrayList<>();//用户选择的行程列表
    private String startStation = "";//起始站
    private String endStation = "";//终点站
    private String onStation = "";//上车站点
    private String offStation = "";//下车站点
    /**
     * The passenger arrays names, phones and codes start as null, not empty, and clearData sets
     * them back to null, so readers must check for null before indexing.
     */
    private String[] names;
    private String[] phones;
    private String[] codes;
    private String[] upStationNames;// 上车站点
    private String startDate = "";
    private String endDate = "";
    private String goDate = "";
    private String calendarState = "";
    private String hasBack = "";
    /**
     * singlePrice, mapImage, streeImage and androidDes have no initializer and start as null,
     * though clearData later sets the last three to an empty string.
     */
    private String singlePrice;

    private String mapImage;
    private String streeImage;
    private String androidDes;

    /**
     * Starts at "0", and clearData restores that same value rather than an empty string.
     */
    private String userType = "0";// 用户购票类型

    private String userSelectedDate = "";// 用户选择的日期

    private String type;
    private String nextIssueId;//查询出来的下一个Id
    private String issueId;

    private String onStationList;
    private String startTime;
    private String totalPrice;
    private String days;
    private String lineId;
    /**
     * The setter stores the list reference as given; it is neither created here nor touched by
     * clearData, so it stays null until set.
     */
    private List<CStopBean> cStopBeanArrayList;
    //订单相关
    private String[] upStationIDNames;
    private String dateList;
    private String num;

    //订单类型
    private String issueType;

    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    //图片
    private String imageUrl;
    private String state;

    public UserOrderMessageEntity() {

    }

    /**
     * Wipes only the login pair, leaving every trip and order field in place.
     */
    public void clearUserInfo() {
        phone = "";
        password = "";
    }

    /**
     * Resets the trip selection in place. Fields not named here keep their values across the
     * reset, among them planId, userSelectedDate, issueId, nextIssueId, lineId, startTime,
     * totalPrice, days, dateList, num, issueType, imageUrl, singlePrice, type, onStationList,
     * upStationIDNames and the CStopBean list.
     */
    public void clearData() {
        stationLineId = "";
        lineNum = "";//线路号
        userSelectedGoTime = "";// 用户选择的出发时间
        // Empties the existing list object instead of replacing it. A list handed in through
        // setUserSelectGoList is therefore emptied for its caller too, and a null list set there
        // makes this throw a NullPointerException.
        userSelectGoList.clear();//用户选择的行程列表
        startStation = "";//起始站
        endStation = "";//终点站
        onStation = "";//上车站点
        offStation = "";//下车站点
        names = null;
        phones = null;
        codes = null;
        upStationNames = null;// 上车站点
        startDate = "";
        endDate = "";
        goDate = "";
        calendarState = "";
        hasBack = "";// 是否往返
        userType = "0";
        // These four started as null but come back as empty strings, so after a reset they read
        // differently from a fresh instance.
        mapImage = "";
        streeImage = "";
        androidDes = "";
        state = "";
        lineName = "";
    }

    /**
     * Returns the live list, not a copy, so changes by the caller show up here and are wiped by
     * clearData.
     */
    public ArrayList<String> getUserSelectGoList() {
        return userSelectGoList;
    }

    public void setUserSelectGoList(ArrayList<String> userSelectGoList) {
        this.userSelectGoList = userSelectGoList;
    }

    public String getMapImage() {
        return mapImage;
    }

    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
    }

    public String getStreeImage() {
        return streeImage;
    }

    public void setStreeImage(String streeImage) {
        this.streeImage = streeImage;
    }

    public String getAndroidDes() {
        return androidDes;
    }

    public void setAndroidDes(String androidDes) {
        this.androidDes = androidDes;
    }

    public String getOffStation() {
        return offStation;
    }

    public void setOffStation(String offStation) {
        this.offStation = offStation;
    }

    public String getCalendarState() {
        return calendarState;
    }

    public void setCalendarState(String calendarState) {
        this.calendarState = calendarState;
    }

    public String getHasBack() {
        return hasBack;
    }

    public void setHasBack(String hasBack) {
        this.hasBack = hasBack;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGoDate() {
        return goDate;
    }

    public void setGoDate(String goDate) {
        this.goDate = goDate;
    }

    public String getOnStation() {
        return onStation;
    }

    public void setOnStation(String onStation) {
        this.onStation = onStation;
    }

    public String getUserSelectedGoTime() {
        return userSelectedGoTime;
    }

    public void setUserSelectedGoTime(String userSelectedGoTime) {
        this.userSelectedGoTime = userSelectedGoTime;
    }

    //getter and setter
    public String getPhone() {
        return phone;
    }

    /**
     * Setters accept null; only clearUserInfo restores the empty string.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStationLineId() {
        return stationLineId;
    }

    public void setStationLineId(String stationLineId) {
        this.stationLineId = stationLineId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNextIssueId() {
        return nextIssueId;
    }

    public void setNextIssueId(String nextIssueId) {
        this.nextIssueId = nextIssueId;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getDateList() {
        return dateList;
    }

    public void setDateList(String dateList) {
        this.dateList = dateList;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Arrays are returned and stored by reference, so editing an element changes this object's
     * data.
     */
    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public String[] getPhones() {
        return phones;
    }

    public void setPhones(String[] phones) {
        this.phones = phones;
    }

    public String[] getCodes() {
        return codes;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public String[] getUpStationNames() {
        return upStationNames;
    }

    public void setUpStationNames(String[] upStationNames) {
        this.upStationNames = upStationNames;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getOnStationList() {
        return onStationList;
    }

    public void setOnStationList(String onStationList) {
        this.onStationList = onStationList;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getUserSelectedDate() {
        return userSelectedDate;
    }

    public void setUserSelectedDate(String userSelectedDate) {
        this.userSelectedDate = userSelectedDate;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLineNum() {
        return lineNum;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String[] getUpStationIDNames() {
        return upStationIDNames;
    }

    public void setUpStationIDNames(String[] upStationIDNames) {
        this.upStationIDNames = upStationIDNames;
    }

    public List<CStopBean> getcStopBeanArrayList() {
        return cStopBeanArrayList;
    }

    public void setcStopBeanArrayList(List<CStopBean> cStopBeanArrayList) {
        this.cStopBeanArrayList = cStopBeanArrayList;
    }

    /**
     * Exposes the fixed serialVersionUID, always 1L, as a static method.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
