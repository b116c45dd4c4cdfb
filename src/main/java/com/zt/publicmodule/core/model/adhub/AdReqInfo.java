/*
 * Describes one ad space request and turns it into a JSON object whose keys are the field names.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReqInfo implements Serializable {
	private String spaceID;// 广告位ID
	private String spaceParam;
	/**
	 * A boxed Integer, so an unset status is left out of the JSON instead of being sent as 0.
	 */
	private Integer screenStatus;

	/**
	 * Same pattern as SdkRequest.toJSONObject: null fields are omitted.
	 */
	public JSONObject toJSONObject() {
		JSONObject rootJs = new JSONObject();
		try {
			rootJs.put("spaceID", spaceID);
			rootJs.put("spaceParam", spaceParam);
			rootJs.put("screenStatus", screenStatus);
		} catch (JSONException e) {
			// If put fails, the partly filled object is still returned.
			e.printStackTrace();
		}
		return rootJs;
	}

	public void setSpaceID(String spaceID) {
		this.spaceID = spaceID;
	}

	public void setSpaceParam(String spaceParam) {
		this.spaceParam = spaceParam;
	}

	public void setScreenStatus(Integer screenStatus) {
		this.screenStatus = screenStatus;
	}
}
