/*
 * Records, for each start request, a query of a collected line at a stop, and mirrors it to the
 * server. onStart reads the line and stop name from the intent. It then updates the local
 * collected-time record under the user's phone, or "0" when logged out. Only for a logged-in user,
 * it re-reads that row and sends it to the update endpoint as a one-element "data" array. The
 * server response is ignored, and the database helper is closed at the end of each handled start.
 */
package com.zt.wbus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.LogBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectedUpateService extends Service {
	private static final String TAG = "CollectedUpateService";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogBus.i(TAG, "CollectedUpateService is onCreate");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		final DatabaseHelper databaseHelper = DatabaseHelper.getHelper(this);
		SettingPreference preferences = new SettingPreference(databaseHelper);
		User user = preferences.getUser();
		
		// A null intent carries no line or stop, so the request is dropped.
		if (intent == null) return;
		BusLine busLine = intent.getParcelableExtra("line");
		
		String currentStopName = intent.getStringExtra("stopName");
		LogBus.i(TAG, "CollectedUpateService receive the busline = " + busLine.getLineName() + " currentStopName = " + currentStopName);
		
		BusLineCollectedDB.updateCollectedTime(databaseHelper, busLine.getLineId(), currentStopName, Constant.CITY_CODE, user.getPhone().equals("") ? "0"
						: user.getPhone());
		
		// 更新服务器
		try {
			if (!user.getPhone().equals("")) {
				// The row is re-read after the local update so that the uploaded values include
				// the change just written.
				BusLineCollected singleCollect = BusLineCollectedDB.querySingleCollect(databaseHelper, busLine.getLineId(), currentStopName, Constant.CITY_CODE, user.getPhone());
				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("phone", singleCollect.getPhone());
				jsonObject2.put("lineId", singleCollect.getLineId());
				jsonObject2.put("stopId", singleCollect.getStopId());
				jsonObject2.put("cityCode", singleCollect.getCityCode());
				jsonObject2.put("queryTimes", singleCollect.getQueryTimes());
				jsonObject2.put("lastQueryTime", singleCollect.getLastQueryTime());
				
				jsonArray.put(jsonObject2);
				jsonObject.put("data", jsonArray);
				
				NetApi.updateCollect(CollectedUpateService.this, jsonObject,
						new NetResponseListener(this, true) {

							@Override
							protected void onSuccess(NetResponseResult response) {
							}
						});
			}
			
		} catch (Exception e) {
			// A JSON or lookup failure only skips the upload; the local update above has already
			// been written.
			e.printStackTrace();
		}
		databaseHelper.close();
		
	}
	
	@Override
	public void onDestroy() {
		LogBus.i(TAG, "CollectedUpateService is onDestroy");
		super.onDestroy();
	}
}
