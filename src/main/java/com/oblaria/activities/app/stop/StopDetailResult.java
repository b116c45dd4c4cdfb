/*
 * Carries a resolved stop's position info and its lines grouped by next stop. lineMap starts as an
 * empty map, so a failed parse leaves it empty rather than null. The field is visible to the whole
 * package.
 */
package com.oblaria.activities.app.stop;

import java.util.HashMap;
import java.util.List;

/**
 * 站点查询结果数据
 */
public class StopDetailResult {
	// 站点详情
	private BaseStopEntity stopInfo = null;
	// 直达车辆列表
	HashMap<String, List<StopDetailEntity>> lineMap
		= new HashMap<String, List<StopDetailEntity>>();
	
	public BaseStopEntity getStopInfo() {
		return stopInfo;
	}
	public void setStopInfo(BaseStopEntity stopInfo) {
		this.stopInfo = stopInfo;
	}
	public HashMap<String, List<StopDetailEntity>> getLineMap() {
		return lineMap;
	}
	public void setLineMap(HashMap<String, List<StopDetailEntity>> lineMap) {
		this.lineMap = lineMap;
	}
	
}
