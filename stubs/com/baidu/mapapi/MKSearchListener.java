// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

/**
 * 检索结果回调，在主线程上调用；error 为 0 表示成功。
 */
public interface MKSearchListener {
    void onGetAddrResult(MKAddrInfo res, int error);

    void onGetBusDetailResult(MKBusLineResult result, int iError);

    void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

    void onGetPoiResult(MKPoiResult res, int type, int error);

    void onGetSuggestionResult(MKSuggestionResult res, int error);

    void onGetTransitRouteResult(MKTransitRouteResult res, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

    void onGetPoiDetailSearchResult(int type, int iError);

    void onGetRGCShareUrlResult(String url, int error);
}
