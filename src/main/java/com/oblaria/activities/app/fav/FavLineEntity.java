/*
 * Plain record of a saved line. Every field is a string that stays null until set, and nothing
 * here checks that start, dest, current and nextStop belong to the same direction.
 */
package com.oblaria.activities.app.fav;

/**
 * 收藏的线路：某城市里某条线路（id 为线路编号）的某方向，以及收藏时所在的当前站与下一站。
 */
public class FavLineEntity {

    private String cityId;
    private String id;
    private String name;
    private String start;
    private String dest;
    private String current;
    private String nextStop;
    /**
     * Stored exactly as given; this class does not interpret the value.
     */
    private String direction;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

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

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getNextStop() {
        return nextStop;
    }

    public void setNextStop(String nextStop) {
        this.nextStop = nextStop;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

}
