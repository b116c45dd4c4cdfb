/*
 * Builds the one-entry request map for a stop-name search, keyed by stopName; getParams returns
 * that same map on every call.
 */
package com.oblaria.activities.app.stop;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class StopMatchedParam extends RequestParam {

	private Map<String, String> mMap = null;
	public StopMatchedParam(String name) {
		mMap = new HashMap<String, String>();
		mMap.put("stopName", name);
	}
	@Override
	public Map<String, String> getParams() {
		return mMap;
	}

}
