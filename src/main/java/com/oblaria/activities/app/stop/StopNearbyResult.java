/*
 * Holds the parsed nearby stops; the list is null until setNearbyList is called.
 */
package com.oblaria.activities.app.stop;

import java.util.List;

public class StopNearbyResult {
	private List<StopNearbyEntity> nearbyList;

	public List<StopNearbyEntity> getNearbyList() {
		return nearbyList;
	}

	public void setNearbyList(List<StopNearbyEntity> nearbyList) {
		this.nearbyList = nearbyList;
	}
	
}
