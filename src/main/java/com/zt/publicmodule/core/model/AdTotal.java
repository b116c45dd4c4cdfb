/*
 * Top-level wrapper that Gson fills, holding only the config object under data.
 */
package com.zt.publicmodule.core.model;

/**
 * 广告配置接口的整体返回，配置在 data 里。
 */
public class AdTotal {
    private AdResult data;

    public AdResult getData() {
        return data;
    }
}
