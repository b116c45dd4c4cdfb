/*
 * Plain record of a saved stop: three strings, each null until set, with no validation and no
 * equals override.
 */
package com.oblaria.activities.app.fav;

/**
 * 收藏的站点：某城市里的当前站与下一站（即方向）。
 */
public class FavStopEntity {

    private String cityId;
    private String current;
    private String next;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

}
