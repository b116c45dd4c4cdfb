/*
 * Groups one line's id, number and end names with the list of its sailings; FirstPageEntity holds
 * a list of these.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 一条线路及其下的班次（data）。
 */
public class LineListDataEntity {
    private String lineId;
    private String lineNo;
    private String startName;
    private String endName;
    /**
     * Stored as given without copying, and null until setData is called, so callers check before
     * iterating.
     */
    private List<LineListDetailEntity> data;

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public List<LineListDetailEntity> getData() {
        return data;
    }

    public void setData(List<LineListDetailEntity> data) {
        this.data = data;
    }
}
