/*
 * Holds the city list parsed by CityBean.resolve; the list is null when parsing failed.
 */
package com.oblaria.activities.app.common;

import java.util.List;

public class CityResult {

    private List<CityEntity> cityList;

    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList;
    }
}
