// Stand-in for the Yd ad SDK: only the members this app calls; the SDK's HTTP client; the ad server can't be reached here, so every request fails.
package com.yd.common.rest;

import com.yd.config.http.HttpCallbackStringListener;

import java.util.Map;

public class AdHttpUtils {

    private static final AdHttpUtils INSTANCE = new AdHttpUtils();

    public static AdHttpUtils getInstance() {
        return INSTANCE;
    }

    public void doPost(String url, Map<String, Object> params, HttpCallbackStringListener listener) {
        if (listener != null) {
            listener.onError(new Exception("ad server not reachable: " + url));
        }
    }
}
