/*
 * Nearby-area ad slot read by Gson, holding a centre, a radius and the ids of the ads to show
 * inside that area.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 周边广告位：以 jingdu/weidu 为圆心、radius 米为半径。The values are kept as the text the
 * config sends; callers convert them with Double.valueOf and Integer.valueOf.
 */
public class AdLocation {
    private String jingdu;
    private String weidu;
    /**
     * Text such as "500" parses with Integer.valueOf, but decimal text such as "500.0" throws
     * NumberFormatException.
     */
    private String radius;
    private List<Ad> ads;// JSON key "ads": 只带广告ID（和 "s" 显示样式）

    public String getJingdu() {
        return jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    public String getRadius() {
        return radius;
    }

    public List<Ad> getAd() {
        return ads;
    }
}
