// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

/**
 * 换乘检索的起点或终点：给坐标 pt，或只给名称 name。
 */
public class MKPlanNode {
    public String name;
    public GeoPoint pt;
}
