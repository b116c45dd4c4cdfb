/*
 * Turns a stop-name search response into a StopMatchedResult: a list of id/name pairs and, when
 * the search hit a single stop, that stop's full detail. checkAvailble and getErrorMsg forward to
 * the wrapped response. resolve does all the parsing and prints and swallows any error.
 */
package com.oblaria.activities.app.stop;

import com.oblaria.activities.app.common.BasePairEntity;
import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StopMatchedBean extends ResponseBean {
	
	private IBasicResponse<JSONObject> yg_response;
	
	public StopMatchedBean(IBasicResponse<JSONObject> response) {
		yg_response = response;
	}
	
	public boolean checkAvailble() {
		return yg_response.checkAvailble();
	}

	public String getErrorMsg() {
		return yg_response.getErrorMsg();
	}
	
	public StopMatchedResult resolve() {
		StopMatchedResult stopMatchedResult = new StopMatchedResult();
		
		try {
			List<BasePairEntity> matchedList = new ArrayList<BasePairEntity>();
			
			JSONObject data = yg_response.getData();
			
			// The exact stopdetail entry, when present, goes first in the list, ahead of the
			// stoplist entries.
			if (data.has("stopdetail")) {
				JSONObject stopdetail = data.getJSONObject("stopdetail");
				matchedList.add(new BasePairEntity(stopdetail.getString("stopId"), 
						stopdetail.getString("stopName")));
			}
			
			// stoplist must be present. If getJSONArray throws, setList is never called and the
			// result keeps its empty default list.
			JSONArray stopArray = data.getJSONArray("stoplist");
			for (int i = 0, size = stopArray.length(); i < size; i++) {
				JSONObject tempItem = stopArray.getJSONObject(i);
				
				matchedList.add(new BasePairEntity(tempItem.getString("stopId"), 
						tempItem.getString("stopName")));
			}
			
			stopMatchedResult.setList(matchedList);
			
			// A size of 1 with an empty stoplist means the single entry came from stopdetail. Its
			// detail is then parsed with the same steps as StopDetailBean.resolve. A failure in
			// this block leaves the list already set but stopDetailResult null.
			if (1 == matchedList.size() && stopArray.length() == 0) {
				StopDetailResult stopDetailResult = new StopDetailResult();
				JSONObject detail = data.getJSONObject("stopdetail");
					
				stopDetailResult.setStopInfo(new BaseStopEntity(detail.getString("stopId"),
						detail.getString("stopName"), 
						detail.getDouble("jingdu"), 
						detail.getDouble("weidu")));
				
				HashMap<String, List<StopDetailEntity>> lineMap
					= new HashMap<String, List<StopDetailEntity>>();
				
				JSONArray lineArray = data.getJSONArray("lines");
				for (int i = 0, size = lineArray.length(); i < size; i++) {
					JSONObject tempItem = lineArray.getJSONObject(i);
					StopDetailEntity entity = new StopDetailEntity(tempItem.getString("lineNo"),
							tempItem.getString("lineName"), 
							tempItem.getString("direction") , 
							tempItem.getString("startStopName"), 
							tempItem.getString("endStopName"), 
							tempItem.getString("nextStop"), 
							tempItem.getString("leftStop"),
							tempItem.getInt("leftStopNum"));
					
					// Lines are grouped by nextStop exactly as in StopDetailBean, creating each
					// group's list on first sight of its key.
					String nextStop = entity.getNextStop();
					if (!lineMap.containsKey(nextStop)) {
						lineMap.put(nextStop, new ArrayList<StopDetailEntity>());
					}
					
					lineMap.get(nextStop).add(entity);
				}
				
				stopDetailResult.setLineMap(lineMap);
				stopMatchedResult.setStopDetailResult(stopDetailResult);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return stopMatchedResult;
	}

	
}
