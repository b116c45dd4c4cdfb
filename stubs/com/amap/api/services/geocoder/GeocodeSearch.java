// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.geocoder;

/** 本应用只把它声明为字段，没有发起过逆地理编码。 */
public class GeocodeSearch {
}
