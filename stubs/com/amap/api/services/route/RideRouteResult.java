// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.route;

/** 只为 OnRouteSearchListener 的签名而有，本应用只做公交换乘查询。 */
public class RideRouteResult {
}
