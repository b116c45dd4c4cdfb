/*
 * Line-based ad slot read by Gson: the line numbers it covers, a category id and the ids of its
 * ads.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 线路广告位。no 是逗号分隔的线路编号，如 "1,12,35"。
 */
public class AdLine {
    private String no;
    private String cid;
    private List<Ad> ads;// JSON key "ads": 只带广告ID（和 "s" 显示样式）

    public String getNo() {
        return no;
    }

    public String getCid() {
        return cid;
    }

    /**
     * The getter is named getAd but returns ads; Gson maps the JSON key by the field name, not by
     * this method.
     */
    public List<Ad> getAd() {
        return ads;
    }
}
