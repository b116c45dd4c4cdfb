/*
 * Holds a line's header fields plus one real-time entry per stop. initStop builds the entries from
 * an ordered stop list and numbers them from 1. updateBus then clears their vehicle counts and
 * refills them from bus records matched by order. initStop must run before updateBus, because the
 * list starts empty and every lookup would fail.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.stop.BaseStopEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路实时详情：线路信息加上各站的车辆数。站点按顺序编号，第一个站的站序为 1。
 */
public class LineRTDetailResult extends BaseLineEntity {

    private boolean opposite;
    private String startStopName;
    private String endStopName;
    private String direction;
    private String firstTime;
    private String lastTime;
    private int stopsNum;
    /**
     * The list is created once and reused: initStop clears and refills it rather than replacing
     * it, so a reference taken from getStopList stays current.
     */
    private List<RTDetailEntity> stopList = new ArrayList<RTDetailEntity>();

    public void setOpposite(boolean opposite) {
        this.opposite = opposite;
    }

    public void setStartStopName(String startStopName) {
        this.startStopName = startStopName;
    }

    public void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setStopsNum(int stopsNum) {
        this.stopsNum = stopsNum;
    }

    public List<RTDetailEntity> getStopList() {
        return stopList;
    }

    /**
     * 按给出的顺序建各站，站序从 1 起，车辆数为 0。
     */
    public void initStop(List<BaseStopEntity> stops) {
        // Clearing first means that calling initStop again replaces the stops instead of appending
        // to them.
        stopList.clear();
        for (int i = 0; i < stops.size(); i++) {
            BaseStopEntity stop = stops.get(i);
            RTDetailEntity entity = new RTDetailEntity();
            entity.setId(stop.getId());
            entity.setName(stop.getName());
            entity.setLng(stop.getLng());
            entity.setLat(stop.getLat());
            // Order is the position plus one: the third stop in the input (i = 2) gets order 3.
            entity.setOrder(i + 1);
            stopList.add(entity);
        }
    }

    /**
     * 先清掉各站的车辆数，再把每条车辆记录按站序记到对应站上（已到站或在途）。
     */
    public void updateBus(List<BusEntity> buses) {
        for (RTDetailEntity entity : stopList) {
            entity.reset();
        }
        for (BusEntity bus : buses) {
            // Bus order is 1-based, so order 3 maps to index 2. An order below 1 or above the
            // number of stops throws IndexOutOfBoundsException.
            RTDetailEntity entity = stopList.get(bus.getOrder() - 1);
            if (bus.isArrived()) {
                // Counts are set, not added: if two records share an order and an arrival state,
                // the later record wins.
                entity.setArrivaledNum(bus.getBusNum());
            } else {
                entity.setOnTheWayNum(bus.getBusNum());
            }
        }
    }
}
