/*
 * Builds the request parameters for a line lookup. The constructor stores the given line number
 * under the "lineName" key, and getParams returns that map.
 */
package com.oblaria.activities.app.line;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class MatchedLineParam extends RequestParam {
	private Map<String, String> mMap = null;
	
	public MatchedLineParam(String lineNo) {
		mMap = new HashMap<String, String>();
		mMap.put("lineName", lineNo);
	}

	@Override
	public Map<String, String> getParams() {
		return mMap;
	}

}
