/*
 * Adds a distance and the names of the lines serving the stop to a BaseStopEntity. relativeLines
 * stays null until setRelativeLines is called, which StopNearbyBean does for every entity it
 * builds.
 */
package com.oblaria.activities.app.stop;

import java.util.List;

/**
 * 附近站点信息
 */
public class StopNearbyEntity extends BaseStopEntity {
	// 距离
	private double distance;
	// 关联线路
	private List<String> relativeLines;
	
	public StopNearbyEntity(String id, String name, double lng, double lat, double distance) {
		super(id, name, lng, lat);
		this.distance = distance;
	}
	
	public List<String> getRelativeLines() {
		return relativeLines;
	}
	public void setRelativeLines(List<String> relativeLines) {
		this.relativeLines = relativeLines;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
}
