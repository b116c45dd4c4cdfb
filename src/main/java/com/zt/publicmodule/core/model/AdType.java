/*
 * Flattened form of one ad slot as stored in a single table row. One class carries the fields of
 * all four slot kinds, and type says which of them apply. The fields of the other kinds keep their
 * defaults, null for text and 0 for numbers.
 */
package com.zt.publicmodule.core.model;

/**
 * 广告分类，对应 ad_type 表的一行。type: "1" 普通(codeName), "2" 线路(lineNumber),
 * "3" 站点(stopName), "4" 周边(jingdu, weidu, radius)。
 */
public class AdType {
    private String cid;
    /**
     * A text flag, like the close field of the config slots, stored without conversion.
     */
    private String isClose;
    private String codeName;
    private String lineNumber;
    private String stopName;
    /**
     * Unlike AdLocation, the centre and radius are numbers here, and 0 also stands for unset, so a
     * row of another type reads as centre 0,0 with radius 0.
     */
    private double jingdu;
    private double weidu;
    private int radius;
    /**
     * Compared as text such as "4"; it is not an enum, so any value is accepted.
     */
    private String type;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
