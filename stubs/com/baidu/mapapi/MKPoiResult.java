// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {
    private ArrayList<MKPoiInfo> allPoi;

    MKPoiResult(ArrayList<MKPoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return allPoi;
    }
}
