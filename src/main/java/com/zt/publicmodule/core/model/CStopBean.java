/*
 * Describes one stop on a custom bus route, with its type and its coordinates as text. It is
 * Serializable so it can sit inside a serialized object.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

/**
 * 定制公交线路上的站点。stopType "1" 上车站，"2" 下车站；经纬度是文本。
 * Serializable because it is kept in the serialized UserOrderMessageEntity.
 */
public class CStopBean implements Serializable {
    /**
     * A fixed value, so objects written before a field change still deserialize; changing this
     * number makes data saved earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String stopId;
    private String stopName;
    private String stopType;
    /**
     * Coordinates are strings, so callers must parse them before using them as numbers.
     */
    private String jingdu;
    private String weidu;

    public String getStopId() {
        return stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public String getStopType() {
        return stopType;
    }

    public String getJingdu() {
        return jingdu;
    }

    public String getWeidu() {
        return weidu;
    }
}
