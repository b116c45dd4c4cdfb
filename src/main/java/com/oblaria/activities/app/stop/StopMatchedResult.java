/*
 * Holds the id/name pairs a stop search matched. When exactly one stop matched through stopdetail,
 * it also holds that stop's resolved detail; otherwise stopDetailResult stays null, while list
 * defaults to empty.
 */
package com.oblaria.activities.app.stop;

import com.oblaria.activities.app.common.BasePairEntity;

import java.util.ArrayList;
import java.util.List;

public class StopMatchedResult {
	// 匹配结果列表
	private List<BasePairEntity> list = new ArrayList<BasePairEntity>();
	// 站点查询详情
	private StopDetailResult stopDetailResult;
	
	public List<BasePairEntity> getList() {
		return list;
	}
	public void setList(List<BasePairEntity> list) {
		this.list = list;
	}
	public StopDetailResult getStopDetailResult() {
		return stopDetailResult;
	}
	public void setStopDetailResult(StopDetailResult stopDetailResult) {
		this.stopDetailResult = stopDetailResult;
	}
}
