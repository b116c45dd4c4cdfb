/*
 * Holds one line that passes a stop and how many stops away its nearest bus is. It has getters
 * only, so the values must be filled by something other than these methods.
 */
package com.zt.publicmodule.core.model;

/**
 * 经过某站点的一条线路及最近一辆车还有几站（-2 尚未发车，-3 暂无车辆数据，-1 即将到站，0 已到站）。
 */
public class BusOnline {
    private String lineName;
    private String startStopName;
    private String endStopName;
    private int leftStopNum;

    public String getLineName() {
        return lineName;
    }

    public String getStartStopName() {
        return startStopName;
    }

    public String getEndStopName() {
        return endStopName;
    }

    /**
     * May be negative; callers must check for the codes in the class comment before treating the
     * result as a count.
     */
    public int getLeftStopNum() {
        return leftStopNum;
    }
}
