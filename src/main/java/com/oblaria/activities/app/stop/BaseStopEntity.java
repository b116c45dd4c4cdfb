/*
 * Adds longitude and latitude to the id and name inherited from BaseEntity. It offers a
 * no-argument constructor for filling by setters and a full constructor for building in one step.
 */
package com.oblaria.activities.app.stop;

import com.oblaria.activities.app.common.BaseEntity;

/**
 * 一个站点或地点：id、名称与经纬度（度）。
 */
public class BaseStopEntity extends BaseEntity {

    private double lng;
    private double lat;

    public BaseStopEntity() {
    }

    /**
     * Id and name go through the inherited setters because those fields belong to BaseEntity.
     */
    public BaseStopEntity(String id, String name, double lng, double lat) {
        setId(id);
        setName(name);
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
