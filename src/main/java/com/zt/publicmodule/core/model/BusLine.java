/*
 * Describes one bus line in one direction: ids, names, end stops, service times, fare, several
 * server fields and two integer lists. The same class is filled from the local line table, from
 * sync data and from live query results, so which fields are set depends on where an instance came
 * from. Two interval fields, intervalTime and timeInterval, are filled by different sources, so
 * callers must read the one their source sets. It moves between screens as a Parcelable, with both
 * CREATOR and writeToParcel handed to ParcelableUtil.
 */
package com.zt.publicmodule.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.publicmodule.core.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路。Filled from the busLine table (BusLineDB), from the sync data (SyncService) and from
 * the "l" object of a live query (ParseJSON.paserBusLine).
 */
public class BusLine implements Parcelable {
    /**
     * Shares ParcelableUtil with writeToParcel; keep both sides on the same utility so that a
     * written parcel can be read back.
     */
    public static final Parcelable.Creator<BusLine> CREATOR = ParcelableUtil.CREATOR(BusLine.class);

    private String lineId;
    private String lineName;
    private String lineNo;// 线路编号
    private String startStopName;// 首站名字
    private String endStopName;// 尾站名字
    private String firstTime;// 首车时间
    private String lastTime;// 末车时间
    private String intervalTime;// 数据库中的间隔时间
    private String timeInterval;// 发车间隔
    private String price;// 票价
    /**
     * The last-update time is kept as received text and is not parsed here.
     */
    private String lt;// 最后更新时间
    /**
     * Check for empty as well as null before looking up a reverse line, because empty means there
     * is none.
     */
    private String id2;// 反向线路ID，空表示没有反向
    private String beBus;// 可上班公交
    private String tips;// 发车间隔提示
    private String gt;// 平台
    private String jt;// 金亭
    /**
     * An int that defaults to 0, so a line that is never given a direction reads as direction 0.
     */
    private int direction;
    private int stopsNum;
    /**
     * Start empty, not null, so the parser can append to them on a new instance.
     */
    private List<Integer> mlist1 = new ArrayList<Integer>();
    private List<Integer> mlist2 = new ArrayList<Integer>();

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

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getStartStopName() {
        return startStopName;
    }

    public void setStartStopName(String startStopName) {
        this.startStopName = startStopName;
    }

    public String getEndStopName() {
        return endStopName;
    }

    public void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getId2() {
        return id2;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public String getBeBus() {
        return beBus;
    }

    public void setBeBus(String beBus) {
        this.beBus = beBus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getJt() {
        return jt;
    }

    public void setJt(String jt) {
        this.jt = jt;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setStopsNum(int stopsNum) {
        this.stopsNum = stopsNum;
    }

    /**
     * Returns the live list, not a copy; with no setters, adding to the returned list is how these
     * lists get filled.
     */
    public List<Integer> getMlist1() {
        return mlist1;
    }

    public List<Integer> getMlist2() {
        return mlist2;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // flags are passed through unchanged, and every field is written by ParcelableUtil, not by
        // code here.
        ParcelableUtil.writeToParcel(this, out, flags);
    }
}
