/*
 * Holds the line-detail request parameters: lineNo, and quotus under "direction". The same map
 * instance is returned by every getParams call.
 */
package com.oblaria.activities.app.line;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class LineDetailParam extends RequestParam {
    private Map<String, String> mMap = null;

    public LineDetailParam(final String lineNo, final String quotus) {
        mMap = new HashMap<String, String>();
        mMap.put("lineNo", lineNo);
        mMap.put("direction", quotus);

    }

    @Override
    public Map<String, String> getParams() {
        return mMap;
    }
}
