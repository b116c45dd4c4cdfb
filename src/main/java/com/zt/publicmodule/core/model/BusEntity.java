/*
 * One row of bus search history or a search hit, covering both lines and stops in a single shape.
 * What startName and endName mean depends on type, so readers must check type before using them.
 * queryTimes and lastQueryTime record how often and when an entry was searched.
 */
package com.zt.publicmodule.core.model;

/**
 * 公交查询历史 / 搜索结果的一条。type 为 true 表示线路，false 表示站点；
 * 站点时 startName 存经度文本、endName 存纬度文本。
 */
public class BusEntity {
    private String id;
    private String name;
    private String lineName;
    private String startName;
    private String endName;
    private String direction;
    /**
     * Defaults to false, so an entry built without calling setType counts as a stop.
     */
    private boolean type;
    /**
     * Starts at 0 and changes only through setQueryTimes; nothing here increments it.
     */
    private int queryTimes;
    private String lastQueryTime;
    private String cityCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * true 为线路，false 为站点
     */
    public boolean type() {
        // Named type() rather than isType(), so bean tools that look for is or get prefixes will
        // not see it as a property.
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
