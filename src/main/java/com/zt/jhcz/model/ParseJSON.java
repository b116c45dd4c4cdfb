/*
 * Static helpers that turn one JSON object from the server into a populated model: a cruise line,
 * a stop, a ship service, a ship with its linked lines, or an order. Each method is independent
 * and stateless; callers pass an already-extracted item object and get a new instance back. Scalar
 * fields are read with optString, so a missing key yields an empty string rather than an error.
 * Nested arrays are read with getJSONArray and getJSONObject, which throw JSONException when the
 * key is absent or holds the wrong type.
 */
package com.zt.jhcz.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON {
	public static CruiseLineInfo parserCruiseLineInfo(JSONObject itemJSONObject)
			throws JSONException {
		CruiseLineInfo info = new CruiseLineInfo();
		info.setCruiseLineId(itemJSONObject.optString("id"));
		info.setCommentNum(itemJSONObject.optString("totalComment"));
		info.setDownShipsAddress(itemJSONObject.optString("logoutWharfName"));
		info.setGoShipsAddress(itemJSONObject.optString("loginWharfName"));
		info.setShipName(itemJSONObject.optString("cruisesName"));
		info.setShipsPrice(itemJSONObject.optString("price"));
		info.setStartShipsTime(itemJSONObject.optString("openTime"));
		info.setPriceDes(itemJSONObject.optString("priceDes"));
		return info;
	}

	public static CruiseStopInfo parserCruiseStopInfo(JSONObject itemJSONObject)
			throws JSONException {
		CruiseStopInfo info = new CruiseStopInfo();
		info.setCruiseStopId(itemJSONObject.optString("id"));
		info.setDes(itemJSONObject.optString("des"));
		// Unlike the scalar fields, imageList is required, and a missing or non-array value throws
		// JSONException out of this method. Each entry is cast to String, so the array must hold
		// strings. An empty array yields a zero-length image array, not null.
		JSONArray images = itemJSONObject.getJSONArray("imageList");
		String[] image = new String[images.length()];
		for (int j = 0; j < images.length(); j++) {
			image[j] = (String) images.get(j);
		}
		info.setImageList(image);
		info.setStopName(itemJSONObject.optString("name"));
		return info;
	}

	public static ShipServiceEntity parserCruiseSeiviceInfo(JSONObject itemJSONObject)
			throws JSONException {
		ShipServiceEntity info = new ShipServiceEntity();
		// Same image copying as parserCruiseStopInfo; here intro fills the separate introduce
		// field while des fills the description.
		info.setId(itemJSONObject.optString("id"));
		info.setDes(itemJSONObject.optString("des"));
		JSONArray images = itemJSONObject.getJSONArray("imageList");
		String[] image = new String[images.length()];
		for (int j = 0; j < images.length(); j++) {
			image[j] = (String) images.get(j);
		}
		info.setImageList(image);
		info.setServiceName(itemJSONObject.optString("name"));
		info.setIntroduce(itemJSONObject.optString("intro"));
		return info;
	}
	
	public static ShipDetailEntity parserCruiseShipInfo(JSONObject itemJSONObject)
			throws JSONException {
		ShipDetailEntity info = new ShipDetailEntity();
		info.setId(itemJSONObject.optString("id"));
		info.setDes(itemJSONObject.optString("des"));
		JSONArray images = itemJSONObject.getJSONArray("imageList");
		String[] image = new String[images.length()];
		for (int j = 0; j < images.length(); j++) {
			image[j] = (String) images.get(j);
		}
		info.setImageList(image);
		info.setShipName(itemJSONObject.optString("name"));
		// Each element of linkLineArr must be an object. Only its id and lineName are kept, in
		// array order, and an empty array gives an empty list.
		JSONArray lines = itemJSONObject.getJSONArray("linkLineArr");
		List<ShipLineEntity> lineList = new ArrayList<ShipLineEntity>();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			ShipLineEntity lineInfo = new ShipLineEntity();
			lineInfo.setId(line.optString("id"));
			lineInfo.setLineName(line.optString("lineName"));
			lineList.add(lineInfo);
		}
		info.setCruiseLineList(lineList);
		return info;
	}
	
	public static CruiseOrderInfo parserCruiseOrderInfo(JSONObject itemJSONObject)
			throws JSONException {
		CruiseOrderInfo info = new CruiseOrderInfo();
		// All order fields stay strings, including counts, prices and status, so any numeric
		// parsing is left to the consumer. backPrice and applyTime fill the refund fields.
		info.setOrderID(itemJSONObject.optString("id"));
		info.setLineName(itemJSONObject.optString("lineName"));
		info.setTicketNum(itemJSONObject.optString("num"));
		info.setStartDate(itemJSONObject.optString("orderDate"));
		info.setTotalPrice(itemJSONObject.optString("price"));
		info.setSinglePrice(itemJSONObject.optString("singlePrice"));
		info.setOrderState(itemJSONObject.optString("status"));
		info.setTicketerName(itemJSONObject.optString("ticketerName"));
		info.setTicketerPhone(itemJSONObject.optString("ticketerPhone"));
		info.setRefundPrice(itemJSONObject.optString("backPrice"));
		info.setRefundDate(itemJSONObject.optString("applyTime"));
		return info;
	}

}
