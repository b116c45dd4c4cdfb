/*
 * Parses a nearby-stops response into a StopNearbyResult, giving each stop its position, distance
 * and the names of the lines serving it. The availability check and error message come from the
 * wrapped response.
 */
package com.oblaria.activities.app.stop;

import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StopNearbyBean extends ResponseBean {
	
	private IBasicResponse<JSONObject> yg_response;
	
	public StopNearbyBean(IBasicResponse<JSONObject> response) {
		yg_response = response;
	}
	
	public boolean checkAvailble() {
		return yg_response.checkAvailble();
	}

	public String getErrorMsg() {
		return yg_response.getErrorMsg();
	}
	
	public StopNearbyResult resolve() {
		StopNearbyResult stopNearbyResult = new StopNearbyResult();
		
		try {
			JSONObject data = yg_response.getData();
			
			List<StopNearbyEntity> nearbyList = new ArrayList<StopNearbyEntity>();
			// The nearby array must be present. On any parse error the error is printed and
			// setNearbyList is skipped, so the result's list stays null rather than empty.
			JSONArray jNearbyList = data.getJSONArray("nearby");
			for (int i = 0, size = jNearbyList.length(); i < size; i++) {
				JSONObject item = jNearbyList.getJSONObject(i);
				
				JSONArray jLines = item.getJSONArray("lines");
				// Line names are read as strings and kept in array order.
				List<String> lines = new ArrayList<String>(jLines.length());
				for (int j = 0, jSize = jLines.length(); j < jSize; j++) {
					lines.add(jLines.getString(j));
				}
				
				StopNearbyEntity entity = new StopNearbyEntity(item.getString("stopId"),
						item.getString("stopName"),
						item.getDouble("jingdu"), 
						item.getDouble("weidu"),
						item.getDouble("distance"));
				entity.setRelativeLines(lines);
				
				nearbyList.add(entity);
			}
			
			stopNearbyResult.setNearbyList(nearbyList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return stopNearbyResult;
	}

	
}
