/*
 * Holds what AdPoiBean.resolve parses: the position's display settings and its ad details. Both
 * fields stay null when parsing fails before they are set.
 */
package com.yg.calnotia.ad.net;

import com.yg.calnotia.ad.cache.AdDetailEntity;
import com.yg.calnotia.ad.cache.AdPoiEntity;

import java.util.List;

/**
 * 描述:POI广告响应结果
 */
public class AdPoiResult {

    private AdPoiEntity adPoiEntity;

    private List<AdDetailEntity> adList;

    public AdPoiEntity getAdPoiEntity() {
        return adPoiEntity;
    }

    public void setAdPoiEntity(AdPoiEntity adPoiEntity) {
        this.adPoiEntity = adPoiEntity;
    }

    public List<AdDetailEntity> getAdList() {
        return adList;
    }

    public void setAdList(List<AdDetailEntity> adList) {
        this.adList = adList;
    }
}
