/*
 * Groups a line's detail, its buses, its stop map rows and a list of stop entities into one result
 * object. When LineCacheDB builds it from the cache, it sets only the detail and the map rows, so
 * buses and mapList stay null.
 */
package com.oblaria.activities.app.newline;

import com.oblaria.activities.app.stop.BaseStopEntity;

import java.util.List;

public class LineRTResult {
	public static final String TAG = "LineRTResult";

	private LineDetail lineDetail;

	private List<Bus> buses;

	private List<LineMap> lineMaps;

	private List<BaseStopEntity> mapList;

	public List<BaseStopEntity> getMapList() {
		return mapList;
	}

	public void setMapList(List<BaseStopEntity> mapList) {
		this.mapList = mapList;
	}

	public LineDetail getLineDetail() {
		return lineDetail;
	}

	public void setLineDetail(LineDetail lineDetail) {
		this.lineDetail = lineDetail;
	}

	public List<LineMap> getLineMaps() {
		return lineMaps;
	}

	public void setLineMaps(List<LineMap> lineMaps) {
		this.lineMaps = lineMaps;
	}

	public List<Bus> getBuses() {
		return buses;
	}

	public void setBuses(List<Bus> buses) {
		this.buses = buses;
	}

}
