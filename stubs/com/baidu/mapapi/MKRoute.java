// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

/**
 * 一段步行路线，距离单位米。
 */
public class MKRoute {
    private int distance;

    MKRoute(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
