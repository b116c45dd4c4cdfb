/*
 * Builds the request parameters for fetching ads at a position in a city, adding the app key from
 * AppContext.
 */
package com.yg.calnotia.ad.net;

import com.oblaria.activities.app.application.AppContext;
import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:请求的参数
 */
public class AdPoiParam extends RequestParam {

    /**
     * 参数MAP
     */
    private Map<String, String> mMap = null;

    public AdPoiParam(String posId, String cityId) {
        mMap = new HashMap<String, String>();
        mMap.put("poi", posId);
        mMap.put("cityId", cityId);
        // The position id is sent twice, under both poi and catelog.
        mMap.put("catelog", posId);
        mMap.put("appId", AppContext.getInstance().getAppKey());
    }

    @Override
    public Map<String, String> getParams() {
        return mMap;
    }


}
