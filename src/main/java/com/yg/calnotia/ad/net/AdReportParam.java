/*
 * Carries the four values of an ad report request, each under its own key: position, ad id, type
 * and operation time, all passed through as given strings without checks.
 */
package com.yg.calnotia.ad.net;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:请求的参数
 */
public class AdReportParam extends RequestParam {

    /**
     * 参数MAP
     */
    private Map<String, String> mMap = null;

    public AdReportParam(String poi, String adId, String type, String opTime) {
        mMap = new HashMap<String, String>();
        mMap.put("poi", poi);
        mMap.put("adId", adId);
        mMap.put("type", type);
        mMap.put("opTime", opTime);

    }

    @Override
    public Map<String, String> getParams() {
        return mMap;
    }


}
