/*
 * Holds one stop's name, code and position on a line, plus counts of buses that have arrived and
 * buses on the way. All of these are plain fields with no checks between them.
 */
package com.oblaria.activities.app.newline;

public class BusDetail {

	private String StopName;
	private String StopCode;
	/**
	 * Stop order and both bus counts start at zero, while the stop name and code start as null.
	 */
	private int StopOrder = 0;
	private int arrivaledNum = 0;
	private int onTheWayNum = 0;

	/**
	 * Clears only the two bus counts; the stop name, code and order stay as set, so one object can
	 * be reused across refreshes.
	 */
	public void resetBus() {
		arrivaledNum = 0;
		onTheWayNum = 0;
	}

	public int getStopOrder() {
		return StopOrder;
	}

	public void setStopOrder(int stopOrder) {
		this.StopOrder = stopOrder;
	}

	public int getArrivaledNum() {
		return arrivaledNum;
	}

	public void setArrivaledNum(int arrivaleNum) {
		this.arrivaledNum = arrivaleNum;
	}

	public int getOnTheWayNum() {
		return onTheWayNum;
	}

	public void setOnTheWayNum(int onTheWayNum) {
		this.onTheWayNum = onTheWayNum;
	}

	public String getStopName() {
		return StopName;
	}

	public void setStopName(String stopName) {
		StopName = stopName;
	}

	public String getStopCode() {
		return StopCode;
	}

	public void setStopCode(String stopCode) {
		StopCode = stopCode;
	}

}
