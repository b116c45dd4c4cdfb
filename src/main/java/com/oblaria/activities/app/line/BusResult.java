/*
 * Holds the bus records produced by parsing a real-time response. Callers check the list for null
 * before using it.
 */
package com.oblaria.activities.app.line;

import java.util.List;

/**
 * 解析失败时 busList 为 null。
 */
public class BusResult {

    private List<BusEntity> busList;

    public List<BusEntity> getBusList() {
        return busList;
    }

    public void setBusList(List<BusEntity> busList) {
        this.busList = busList;
    }
}
