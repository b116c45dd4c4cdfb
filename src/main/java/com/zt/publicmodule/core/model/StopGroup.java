/*
 * Groups lines under their next stop. The lines list starts empty rather than null, and getLines
 * returns that same list, so callers can add to it in place.
 */
package com.zt.publicmodule.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点详情里按下一站分组的线路
 */
public class StopGroup {
    private String nextStop;// 下一站
    private List<BusOnline> lines = new ArrayList<BusOnline>();

    public String getNextStop() {
        return nextStop;
    }

    public List<BusOnline> getLines() {
        return lines;
    }
}
