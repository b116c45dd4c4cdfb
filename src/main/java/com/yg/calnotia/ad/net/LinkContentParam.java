/*
 * Builds the single parameter for requesting an ad's text content, sending the given id under
 * adId; a null id is stored in the map as is.
 */
package com.yg.calnotia.ad.net;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * * 描述:请求的参数
 */
public class LinkContentParam extends RequestParam {

    /**
     * 参数MAP
     */
    private Map<String, String> mMap = null;

    public LinkContentParam(String adId) {
        mMap = new HashMap<String, String>();
        mMap.put("adId", adId);
    }

    @Override
    public Map<String, String> getParams() {
        return mMap;
    }


}
