/*
 * Holds one bus line as seen from a stop, keeping the line number and name in the inherited id and
 * name and the rest in its own fields. The int leftStopNum doubles as a status code that the is*
 * predicates and getRealNum read.
 */
package com.oblaria.activities.app.stop;

import com.oblaria.activities.app.common.BaseEntity;

public class StopDetailEntity extends BaseEntity {
	// 方向
	private String direction;
	// 起始站
	private String startStopName;
	// 终点站
	private String endStopName;
	// 下一站
	private String nextStop;
	// 剩余数据字符串
	private String leftStop;
	// 剩余数据
	private int leftStopNum;

	public StopDetailEntity(String lineNo, String lineName, String direction,
			String startStopName, String endStopName, String nextStop,
			String leftStop, int leftStopNum) {
		super();
		// The line number becomes the id and the line name becomes the name, which is what the
		// detail adapter shows through getName.
		this.setId(lineNo);
		this.setName(lineName);
		this.direction = direction;
		this.startStopName = startStopName;
		this.endStopName = endStopName;
		this.nextStop = nextStop;
		this.leftStop = leftStop;
		this.leftStopNum = leftStopNum;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getStartStopName() {
		return startStopName;
	}

	public void setStartStopName(String startStopName) {
		this.startStopName = startStopName;
	}

	public String getEndStopName() {
		return endStopName;
	}

	public void setEndStopName(String endStopName) {
		this.endStopName = endStopName;
	}

	public String getNextStop() {
		return nextStop;
	}

	public void setNextStop(String nextStop) {
		this.nextStop = nextStop;
	}

	public String getLeftStop() {
		return leftStop;
	}

	public void setLeftStop(String leftStop) {
		this.leftStop = leftStop;
	}

	public int getLeftStopNum() {
		return leftStopNum;
	}

	public void setLeftStopNum(int leftStopNum) {
		this.leftStopNum = leftStopNum;
	}

	/**
	 * 无数据
	 * 
	 * @return
	 */
	public boolean isNoData() {
		// The four predicates test the distinct values -2, -1, 0 and 1, so at most one of them
		// holds for any entity.
		return -2 == leftStopNum;
	}

	/**
	 * 尚未发车
	 * 
	 * @return
	 */
	public boolean isNoBus() {
		return -1 == leftStopNum;
	}

	/**
	 * 是否到站
	 * 
	 * @return
	 */
	public boolean isArrival() {
		return 0 == leftStopNum;
	}

	/**
	 * 是否即将到站
	 * 
	 * @return
	 */
	public boolean isComing() {
		return 1 == leftStopNum;
	}

	/**
	 * 实际距离
	 * @return
	 */
	public int getRealNum() {
		// For values of 2 and up, the distance is leftStopNum minus one stations, e.g. 5 gives 4.
		// The adapter only calls this after all four predicates fail.
		return leftStopNum - 1;
	}

}
