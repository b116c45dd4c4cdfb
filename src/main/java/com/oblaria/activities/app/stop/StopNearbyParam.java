/*
 * Builds the request map for a nearby query, writing each coordinate as decimal text (120.5
 * becomes "120.5") under jingdu and weidu.
 */
package com.oblaria.activities.app.stop;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class StopNearbyParam extends RequestParam {

	private Map<String, String> mMap = null;

	public StopNearbyParam(double lon, double lat) {
		mMap = new HashMap<String, String>();
		mMap.put("jingdu", lon + "");
		mMap.put("weidu", lat + "");
	}

	@Override
	public Map<String, String> getParams() {
		return mMap;
	}

}
