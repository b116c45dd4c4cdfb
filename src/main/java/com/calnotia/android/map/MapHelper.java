/*
 * Converts degrees into a latitude-first GeoPoint in microdegrees.
 */
package com.calnotia.android.map;

import com.baidu.mapapi.GeoPoint;

public class MapHelper {
	
	public static GeoPoint getGeoPoint(double lng, double lat){
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}

}
