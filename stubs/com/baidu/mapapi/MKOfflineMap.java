// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

/**
 * 离线地图：这里没有离线数据。
 */
public class MKOfflineMap {
}
