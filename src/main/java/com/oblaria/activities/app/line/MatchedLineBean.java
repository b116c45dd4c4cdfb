/*
 * Wraps a JSON response and turns matched lines into a MatchedLineResult. The optional single
 * "line" object comes first, followed by every item in "linelist". When the only match came from
 * "line", a LineRTResult is attached as well.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.newline.LineRTResult;
import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchedLineBean extends ResponseBean {
	private IBasicResponse<JSONObject> yg_response = null;

	public MatchedLineBean(IBasicResponse<JSONObject> response) {
		yg_response = response;
	}

	public boolean checkAvailble() {
		return yg_response.checkAvailble();
	}

	public String getErrorMsg() {
		return yg_response.getErrorMsg();
	}

	/**
	 * "linelist" is required, so if it is missing the exception is printed and setMatchedList
	 * never runs. An optional "line" found before the failure is then dropped.
	 */
	public MatchedLineResult resolve() {
		BaseLineEntity baseLineEntity = null;

		JSONObject tempObj = null;
		JSONArray tempArr = null;

		MatchedLineResult result = new MatchedLineResult();

		List<BaseLineEntity> list = new ArrayList<BaseLineEntity>();

		try {
			JSONObject data = yg_response.getData();

			// 含有单条线路信息
			if (data.has("line")) {
				tempObj = data.getJSONObject("line");

				baseLineEntity = new BaseLineEntity();
				baseLineEntity.setId(tempObj.getString("lineNo"));
				baseLineEntity.setName(tempObj.getString("lineName"));
				list.add(baseLineEntity);
			}

			tempArr = data.getJSONArray("linelist");

			int len = tempArr.length();
			for (int i = 0; i < len; i++) {
				tempObj = tempArr.getJSONObject(i);
				baseLineEntity = new BaseLineEntity();
				baseLineEntity.setId(tempObj.getString("lineNo"));
				baseLineEntity.setName(tempObj.getString("lineName"));
				list.add(baseLineEntity);
			}

			// This is true only when "line" was present and "linelist" is empty, because one entry
			// with an empty array must have come from "line".
			if (1 == list.size() && tempArr.length() == 0) {
				LineRTResult rt = resolveRT(data);
				result.setLineRTResult(rt);
			}
			result.setMatchedList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private LineRTResult resolveRT(JSONObject tempObj) throws JSONException {
		return new LineRTResult();
	}
}
