// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

public class MKPoiInfo {
    public String uid;
    public String name;
    public GeoPoint pt;
}
