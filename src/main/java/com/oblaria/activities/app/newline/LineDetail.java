/*
 * Carries the data cached for one line direction: city, direction, first and last run times, the
 * opposite flag, end stop names, stop count and the time the row was cached. LineCacheDB builds it
 * from one row of line_detail_cache and turns it back into column values. The line code, name and
 * _id come from inherited accessors, and toString lists them together with these fields.
 */
package com.oblaria.activities.app.newline;

/**
 * 线路基本信息详细
 */
public class LineDetail extends BaseLine {

	private String cityCode;

	private String direction;// linrCode的补充标识

	private String firstTime;
	private String lastTime;
	private boolean opposite;// 是否互为

	private String startStopName;

	private String destStopName;

	private int stopsNum;

	private long time;// 更新缓存时系统的时间，ms

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public boolean isOpposite() {
		return opposite;
	}

	public void setOpposite(boolean opposite) {
		this.opposite = opposite;
	}

	public String getStartStopName() {
		return startStopName;
	}

	public void setStartStopName(String startStopName) {
		this.startStopName = startStopName;
	}

	public String getDestStopName() {
		return destStopName;
	}

	public void setDestStopName(String destStopName) {
		this.destStopName = destStopName;
	}

	public int getStopsNum() {
		return stopsNum;
	}

	public void setStopsNum(int stopsNum) {
		this.stopsNum = stopsNum;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Toggle the direction
	 */
	public void toggleDirection() {
		// "0" becomes "1", and any other value, "1" included, becomes "0". A null direction throws
		// NullPointerException because equals is called on it.
		this.direction = this.direction.equals("0") ? "1" : "0";
	}

	@Override
	public String toString() {
		// Writes every field, including the inherited code and name, as comma-separated key:value
		// pairs.
		return "cityCode:" + cityCode + ",lineCode:" + getCode() + ",lineName:" + getName() + ",startStopName:"
				+ startStopName + ",destStopName:" + destStopName + ",firstTime:" + firstTime + ",lastTime:" + lastTime
				+ ",opposite:" + opposite + ",direction:" + direction + ",stopsNum:" + stopsNum + ",time:" + time;
	}
}
