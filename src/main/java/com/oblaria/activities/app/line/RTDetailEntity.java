/*
 * Extends a stop entity with its position along a line and two bus counts: buses arrived and buses
 * on the way. reset sets both counts back to zero and leaves the order unchanged.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.stop.BaseStopEntity;

public class RTDetailEntity extends BaseStopEntity {
	private int order = 0;
	private int arrivaledNum = 0;
	private int onTheWayNum = 0;
	
	public void reset() {
		arrivaledNum = 0;
		onTheWayNum = 0;
	}
	
	/**
	 * 获取站点顺序
	 * 
	 * @return 站点顺序
	 */
	public int getOrder() {
		return order;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}

	public int getArrivaledNum() {
		return arrivaledNum;
	}

	public void setArrivaledNum(int arrivaledNum) {
		this.arrivaledNum = arrivaledNum;
	}

	public int getOnTheWayNum() {
		return onTheWayNum;
	}

	public void setOnTheWayNum(int onTheWayNum) {
		this.onTheWayNum = onTheWayNum;
	}
	
	
}
