/*
 * Plain holder linking an ad id to a placement id and a city id. All three are strings and are not
 * validated.
 */
package com.yg.calnotia.ad.cache;

/**
 * 广告位与广告的对应：某城市某广告位下有哪条广告。
 */
public class AdListEntity {

    private String poiId;
    private String adId;
    private String cityId;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
