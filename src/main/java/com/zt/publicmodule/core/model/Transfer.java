/*
 * Holds one saved route query: the start and end place names with their coordinates, how many
 * times it was run, and when it was last run.
 */
package com.zt.publicmodule.core.model;

/**
 * 换乘查询历史，存在 transhistory 表里。
 */
public class Transfer {
    private int id;
    private String startPosition;
    /**
     * The start and end coordinates are doubles, unlike the string coordinates in NearbyParking.
     */
    private double startLat;
    private double startLng;
    private String endPosition;
    private double endLat;
    private double endLng;
    /**
     * An int, so it is 0 on a new object; nothing here increments it, so the count is whatever the
     * caller sets.
     */
    private int queryTimes;
    /**
     * Kept as a string, so sorting or comparing query times depends on the format the caller
     * writes.
     */
    private String lastQueryTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLng() {
        return endLng;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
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
}
