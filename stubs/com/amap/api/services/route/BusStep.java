// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * 换乘方案中的一步：先步行（可无），再乘一段公交（可无）。
 */
public class BusStep {
    private RouteBusWalkItem walk;
    private List<RouteBusLineItem> busLines = new ArrayList<>();

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public void setWalk(RouteBusWalkItem walk) {
        this.walk = walk;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    public void setBusLines(List<RouteBusLineItem> busLines) {
        this.busLines = busLines;
    }

    /** 第一条可乘线路，没有公交段时为 null */
    public RouteBusLineItem getBusLine() {
        return busLines == null || busLines.isEmpty() ? null : busLines.get(0);
    }
}
