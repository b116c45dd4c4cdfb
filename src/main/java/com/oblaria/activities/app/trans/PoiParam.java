/*
 * Request parameters for a POI query at a point. Longitude and latitude are stored as decimal
 * strings under the keys lng and lat, and getParams returns that same map on every call.
 */
package com.oblaria.activities.app.trans;

import com.calnotia.android.tools.net.http.RequestParam;

import java.util.HashMap;
import java.util.Map;

public class PoiParam extends RequestParam {
	private Map<String,String> mMap=null;
	
	public PoiParam(double lng,double lat){
		mMap=new HashMap<String,String>();
		mMap.put("lng", lng+"");
		mMap.put("lat", lat+"");
	}

	@Override
	public Map<String, String> getParams() {
		return mMap;
	}

}
