// Stand-in for the old single-package Baidu map SDK (com.baidu.mapapi): only the members this app calls.
package com.baidu.mapapi;

/**
 * 这里的检索不产生此类结果，回调里总是 null。
 */
public class MKAddrInfo {
}
