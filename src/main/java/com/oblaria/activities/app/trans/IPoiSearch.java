/*
 * Starts a stop search in a city, either by keyword or around a longitude/latitude point.
 */
package com.oblaria.activities.app.trans;

public interface IPoiSearch {
	public void search(String city,String key);
	public void search(String city,double lng,double lat);
}
