/*
 * Plain holder for one alarm row that AlarmData fills from and writes to the alarms table.
 */
package com.oblaria.activities.app.entity;

public class AlarmEntity {
//	该提醒的线路名字
	private String lineName;
//	目的地
	private String destinationStop;
//	下一站名称
	private String nextStop;
	private String direction;
//	获取开车时间和收车时间
	private String start_last;
	/**
	 * Kept in the isopen column; addAlarm stores 0 instead of this value, while updateAlarmIsOpen
	 * writes it.
	 */
	private int isOpen;
//	数据库的主键id
	private int mId;
	public String getNextStop() {
		return nextStop;
	}
	
	public void setNextStop(String nextStop) {
		this.nextStop = nextStop;
	}
	
	/**
	 * Database primary key; stays 0 on a new entity since addAlarm does not read back the new id,
	 * and updateAlarmIsOpen uses it to find the row.
	 */
	public int getmId() {
		return mId;
	}

	public String getStart_last() {
		return start_last;
	}

	public void setStart_last(String start_last) {
		this.start_last = start_last;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}
	
	public String getLineName() {
		return lineName;
	}
	
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	
	public String getDestinationStop() {
		return destinationStop;
	}
	
	public void setDestinationStop(String destinationStop) {
		this.destinationStop = destinationStop;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

}
