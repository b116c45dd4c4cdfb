/*
 * Holds one bus line's attributes, all as strings. Eleven fields have two getter and setter pairs,
 * a long-named one and a short-named one such as getDt, which read and write the same field, so a
 * value set through either shows through both. stopType, cityIn and cityOut have only short
 * accessors, beBus and lineName only long ones, and name only getNm and setNm.
 */
package com.zt.wbus.entity;

public class BusLine {
	
	private String lineId ;//线路id
	private String lineNo ;//线路代码
	private String direction ;//方向(上下行）
	private String endStopName ;//结束站名
	private String startStopName ;//起始站名
	private String firstTime ;//首班时间
	private String lastTime ;//末班时间
	private String intervalTime ;//间隔时间
	private String stopsNum ;//站点数
	private String price ;//票价
	private String measure ;//计量
	private String stopType ;
	private String cityIn ;//是否内城
	private String cityOut ;//是否外城
	private String beBus ;//是否支持一体化公交
	/**
	 * name and lineName are separate fields: getNm reads name and getLineName reads lineName, so
	 * setting one leaves the other unchanged.
	 */
	private String name ;//线路名
	private String lineName ;//线路名
	public String getLineId() {
		return lineId;
	}
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	public String getLineNo() {
		return lineNo;
	}
	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getEndStopName() {
		return endStopName;
	}
	public void setEndStopName(String endStopName) {
		this.endStopName = endStopName;
	}
	public String getStartStopName() {
		return startStopName;
	}
	public void setStartStopName(String startStopName) {
		this.startStopName = startStopName;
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
	public String getIntervalTime() {
		return intervalTime;
	}
	public void setIntervalTime(String intervalTime) {
		this.intervalTime = intervalTime;
	}
	public String getStopsNum() {
		return stopsNum;
	}
	public void setStopsNum(String stopsNum) {
		this.stopsNum = stopsNum;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getMeasure() {
		return measure;
	}
	public void setMeasure(String measure) {
		this.measure = measure;
	}
	/**
	 * beBus has no short-named pair, unlike most fields above.
	 */
	public String getBeBus() {
		return beBus;
	}
	public void setBeBus(String beBus) {
		this.beBus = beBus;
	}
	/**
	 * Same field as getLineId; setId also overwrites the value setLineId stored.
	 */
	public String getId() {
		return lineId;
	}
	public void setId(String lineId) {
		this.lineId = lineId;
	}
	public String getNo() {
		return lineNo;
	}
	public void setNo(String lineNo) {
		this.lineNo = lineNo;
	}
	/**
	 * Reads name, not lineName, even though both are described as the line name.
	 */
	public String getNm() {
		return name;
	}
	public void setNm(String name) {
		this.name = name;
	}
	public String getDt() {
		return direction;
	}
	public void setDt(String direction) {
		this.direction = direction;
	}
	public String getEs() {
		return endStopName;
	}
	public void setEs(String endStopName) {
		this.endStopName = endStopName;
	}
	public String getSs() {
		return startStopName;
	}
	public void setSs(String startStopName) {
		this.startStopName = startStopName;
	}
	public String getFt() {
		return firstTime;
	}
	public void setFt(String firstTime) {
		this.firstTime = firstTime;
	}
	public String getLt() {
		return lastTime;
	}
	public void setLt(String lastTime) {
		this.lastTime = lastTime;
	}
	public String getIt() {
		return intervalTime;
	}
	public void setIt(String intervalTime) {
		this.intervalTime = intervalTime;
	}
	public String getSn() {
		return stopsNum;
	}
	public void setSn(String stopsNum) {
		this.stopsNum = stopsNum;
	}
	public String getPr() {
		return price;
	}
	public void setPr(String price) {
		this.price = price;
	}
	public String getMs() {
		return measure;
	}
	public void setMs(String measure) {
		this.measure = measure;
	}
	/**
	 * stopType, cityIn and cityOut can be reached only through these short-named accessors.
	 */
	public String getSt() {
		return stopType;
	}
	public void setSt(String stopType) {
		this.stopType = stopType;
	}
	public String getCi() {
		return cityIn;
	}
	public void setCi(String cityIn) {
		this.cityIn = cityIn;
	}
	public String getCo() {
		return cityOut;
	}
	public void setCo(String cityOut) {
		this.cityOut = cityOut;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
}
