/*
 * Models one saved line-and-stop pair used for arrival reminders. It carries the stop's position,
 * the live stops-away text, the reminder options and an optional nested BusLine. Every member is
 * plain get/set state with no checks, so callers own what each value means. Parcelable support is
 * handed entirely to ParcelableUtil: it does the writing and it supplies CREATOR, so no field list
 * is written out here.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

/**
 * 收藏的线路站点（含到站提醒设置），对应 buslinecollected 表的一行。
 */
public class BusLineCollected implements Parcelable {
    /**
     * ParcelableUtil builds this for this class, and it is the reading side of writeToParcel
     * below. Both sides must keep going through the same helper so the fields come back in the
     * order they were written.
     */
    public static final Parcelable.Creator<BusLineCollected> CREATOR = ParcelableUtil.CREATOR(BusLineCollected.class);

    private String lineId;
    private String lineName;
    private String stopId;
    private String currentStopName;
    /**
     * Longitude and latitude as doubles; a record that never had them set reads 0.0 for both.
     */
    private double jingdu;
    private double weidu;
    private int direction;
    private int order;// 站序
    private String phone;
    private String cityCode;
    private int isDeleted;// 1 已删除
    private int upload;// 1 已上传
    /**
     * queryTimes counts lookups and lastQueryTime keeps the time as text; nothing in this class
     * updates them, so callers must change both together.
     */
    private int queryTimes;
    private String lastQueryTime;
    /**
     * 距站数，from the live query. Codes: "-1" 将至, "0" 已到, "-2" 未发车, "-3" 无数据, "-4" 加载中.
     * Starts as "-4" until live data is merged in.
     */
    private String stopNum = "-4";
    /**
     * Reminder switch; it starts false, so a new record has reminders off until
     * setOpenService(true) is called.
     */
    private boolean openService;// 是否开启到站提醒
    /**
     * An int that starts at 0; this class enforces no bound on it.
     */
    private int earilierStop;// 提前几站提醒
    private int vibrationCounts;
    /**
     * The ring settings are all text; isInnerRing is a String rather than a boolean, so callers
     * must compare its content.
     */
    private String soundName;
    private String soundPath;
    private String ringId;
    private String isInnerRing;
    /**
     * Stays null until setBusLine is called, so readers must check before using it.
     */
    private BusLine busLine;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getCurrentStopName() {
        return currentStopName;
    }

    public void setCurrentStopName(String currentStopName) {
        this.currentStopName = currentStopName;
    }

    public double getJingdu() {
        return jingdu;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public double getWeidu() {
        return weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public String getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public String getStopNum() {
        return stopNum;
    }

    /**
     * Accepts any text; the special codes listed on the field mean something only to callers, and
     * nothing here validates them.
     */
    public void setStopNum(String stopNum) {
        this.stopNum = stopNum;
    }

    public boolean isOpenService() {
        return openService;
    }

    public void setOpenService(boolean openService) {
        this.openService = openService;
    }

    public int getEarilierStop() {
        return earilierStop;
    }

    public void setEarilierStop(int earilierStop) {
        this.earilierStop = earilierStop;
    }

    public int getVibrationCounts() {
        return vibrationCounts;
    }

    public void setVibrationCounts(int vibrationCounts) {
        this.vibrationCounts = vibrationCounts;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public String getRingId() {
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    public String getIsInnerRing() {
        return isInnerRing;
    }

    public void setIsInnerRing(String isInnerRing) {
        this.isInnerRing = isInnerRing;
    }

    public BusLine getBusLine() {
        return busLine;
    }

    public void setBusLine(BusLine busLine) {
        this.busLine = busLine;
    }

    /**
     * Returns 0 because nothing in the parcel needs special handling, such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ParcelableUtil decides what gets written and in what order, and CREATOR reads the data back
     * through the same helper.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.writeToParcel(this, out, flags);
    }
}
