/*
 * Holds a position and writes it out as a JSON object.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Geo implements Serializable {
	/**
	 * These are strings rather than numbers, so the JSON carries them as quoted text, e.g. "114.3"
	 * and not 114.3.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度

	/**
	 * Same pattern as SdkRequest.toJSONObject: null fields are omitted.
	 */
	public JSONObject toJSONObject() {
		JSONObject rootJs = new JSONObject();
		try {
			rootJs.put("longitude", longitude);
			rootJs.put("latitude", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootJs;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
