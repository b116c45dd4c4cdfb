/*
 * Pairs a line's service start and end dates with its LineDetailEntity.
 */
package com.zt.publicmodule.core.model;

/**
 * 线路时间表：运营起止日期和线路详情。
 */
public class LineSchemeEntity {
    private String startDate;
    private String endDate;
    /**
     * Text with a getter only, so it can be read but not set through this class.
     */
    private String hasBack;
    /**
     * Null until setStationLine is called.
     */
    private LineDetailEntity stationLine;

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

    public String getHasBack() {
        return hasBack;
    }

    public LineDetailEntity getStationLine() {
        return stationLine;
    }

    public void setStationLine(LineDetailEntity stationLine) {
        this.stationLine = stationLine;
    }
}
