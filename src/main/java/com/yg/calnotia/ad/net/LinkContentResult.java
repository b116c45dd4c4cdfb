/*
 * Holds the text entity parsed by LinkContentBean.resolve, which is null when parsing failed.
 */
package com.yg.calnotia.ad.net;

/**
 * * 描述:获取文本广告
 */
public class LinkContentResult {

    private LinkContentEntity entity;

    public LinkContentEntity getEntity() {
        return entity;
    }

    public void setEntity(LinkContentEntity entity) {
        this.entity = entity;
    }
}
