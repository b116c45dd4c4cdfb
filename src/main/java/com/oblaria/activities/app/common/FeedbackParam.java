/*
 * Feedback request parameters: a one-entry map built in the constructor and returned as is by
 * getParams, so any change to it shows in later calls.
 */
package com.oblaria.activities.app.common;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 纠错内容，放在 "content" 里发送。
 */
public class FeedbackParam extends RequestParam {

    private Map<String, String> mMap = null;

    public FeedbackParam(String content) {
        mMap = new HashMap<String, String>();
        mMap.put("content", content);
    }

    @Override
    public Map<String, String> getParams() {
        return mMap;
    }
}
