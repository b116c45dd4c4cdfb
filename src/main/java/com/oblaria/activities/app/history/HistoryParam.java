/*
 * Request parameter type whose getParams returns null, so it carries no key-value pairs.
 */
package com.oblaria.activities.app.history;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.Map;

public class HistoryParam extends RequestParam {

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
