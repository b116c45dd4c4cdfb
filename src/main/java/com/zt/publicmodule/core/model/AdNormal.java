/*
 * Named ad slot read by Gson, holding a code, a category id, a close flag and the ids of its ads.
 */
package com.zt.publicmodule.core.model;

import java.util.List;

/**
 * 普通广告位，按 code 区分（如 "start"、"nearby"、"stop"）。ads 里只带广告ID，详情在 AdResult 的 ad 列表里。
 */
public class AdNormal {
    private String code;
    private String cid;
    /**
     * A text flag kept exactly as the config sends it; nothing here turns it into a boolean.
     */
    private String close;
    private List<Ad> ads;// JSON key "ads": 只带广告ID（和 "s" 显示样式）

    public String getCode() {
        return code;
    }

    public String getCid() {
        return cid;
    }

    public String getClose() {
        return close;
    }

    public List<Ad> getAd() {
        return ads;
    }
}
