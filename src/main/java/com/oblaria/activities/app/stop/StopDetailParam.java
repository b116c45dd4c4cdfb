/*
 * Builds the one-entry request map for a stop-detail query, keyed by stopId; getParams hands out
 * that same map on every call.
 */
package com.oblaria.activities.app.stop;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class StopDetailParam extends RequestParam {

	private Map<String, String> mMap = null;
	public StopDetailParam(String id) {
		mMap = new HashMap<String, String>();
		mMap.put("stopId", id);
	}
	@Override
	public Map<String, String> getParams() {
		return mMap;
	}

}
