/*
 * Starts a transit route search in a city, either between two coordinate pairs or between two
 * place names.
 */
package com.oblaria.activities.app.trans;

public interface ITransSearch {
	public void search(String city,double startLng, double startLat, double destLng,
			double destLat);
	public void search(String city,String start, String dest);
}
