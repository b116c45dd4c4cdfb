/*
 * Wraps the raw JSON response of a stop-detail query and turns its data into a StopDetailResult.
 * checkAvailble and getErrorMsg pass straight through to the wrapped response. resolve reads the
 * stop's own fields, then groups every line under its next stop.
 */
package com.oblaria.activities.app.stop;

import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StopDetailBean extends ResponseBean {
	
	private IBasicResponse<JSONObject> yg_response;
	
	public StopDetailBean(IBasicResponse<JSONObject> response) {
		yg_response = response;
	}
	
	public boolean checkAvailble() {
		return yg_response.checkAvailble();
	}

	public String getErrorMsg() {
		return yg_response.getErrorMsg();
	}
	
	/**
	 * Any parse error is printed and swallowed, so the caller always gets a result object. If
	 * stopdetail fails, stopInfo stays null and lineMap keeps its empty default. If any line
	 * fails, setLineMap is never reached and all grouped lines are dropped.
	 */
	public StopDetailResult resolve() {
		StopDetailResult stopDetailResult = new StopDetailResult();
		
		try {
			JSONObject data = yg_response.getData();
			JSONObject detail = data.getJSONObject("stopdetail");
				
			stopDetailResult.setStopInfo(new BaseStopEntity(detail.getString("stopId"),
					detail.getString("stopName"), 
					detail.getDouble("jingdu"), 
					detail.getDouble("weidu")));
			
			// Lines are keyed by nextStop, so lines whose next stops are A, B, A give A with the
			// first and third and B with the second; the HashMap keeps no order among groups.
			HashMap<String, List<StopDetailEntity>> lineMap
				= new HashMap<String, List<StopDetailEntity>>();
			
			JSONArray lineArray = data.getJSONArray("lines");
			for (int i = 0, size = lineArray.length(); i < size; i++) {
				JSONObject tempItem = lineArray.getJSONObject(i);
				StopDetailEntity entity = new StopDetailEntity(tempItem.getString("lineNo"),
						tempItem.getString("lineName"), 
						tempItem.getString("direction"), 
						tempItem.getString("startStopName"), 
						tempItem.getString("endStopName"), 
						tempItem.getString("nextStop"), 
						tempItem.getString("leftStop"),
						tempItem.getInt("leftStopNum"));
				
				String nextStop = entity.getNextStop();
				if (!lineMap.containsKey(nextStop)) {
					lineMap.put(nextStop, new ArrayList<StopDetailEntity>());
				}
				
				lineMap.get(nextStop).add(entity);
			}
			
			stopDetailResult.setLineMap(lineMap);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return stopDetailResult;
	}
}
