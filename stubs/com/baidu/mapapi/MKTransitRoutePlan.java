// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

import java.util.List;

/**
 * 一个换乘方案：步行段比乘车段多一段（先走到第一段的上车站，最后从下车站走到终点）。
 */
public class MKTransitRoutePlan {
    private List<MKRoute> routes;
    private List<MKLine> lines;

    MKTransitRoutePlan(List<MKRoute> routes, List<MKLine> lines) {
        this.routes = routes;
        this.lines = lines;
    }

    public int getNumRoute() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }

    public int getNumLines() {
        return lines.size();
    }

    public MKLine getLine(int index) {
        return lines.get(index);
    }
}
