/*
 * Stop-based ad slot read by Gson, holding the stop names it covers, a category id and the ids of
 * its ads.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 站点广告位。name 是逗号分隔的站点名称。
 */
public class AdStop {
    private String name;
    private String cid;
    private List<Ad> ads;// JSON key "ads": 只带广告ID（和 "s" 显示样式）

    public String getName() {
        return name;
    }

    public String getCid() {
        return cid;
    }

    /**
     * Returns the ads field under the name getAd; the JSON key still follows the field name.
     */
    public List<Ad> getAd() {
        return ads;
    }
}
