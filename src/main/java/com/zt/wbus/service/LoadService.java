/*
 * Each start runs three passes for the current user's phone and city code. First, pending rows are
 * posted to the add endpoint and marked uploaded in the success callback. Second, rows that are
 * uploaded but deleted are posted to the delete endpoint and removed locally once that succeeds.
 * Third, rows that are deleted and were never uploaded are removed locally straight away. The two
 * network passes are queued independently, so neither waits for the other, and the database helper
 * is closed at the end of onStart.
 */
package com.zt.wbus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.LogBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reconciles local collections with the server. It uploads the records not yet uploaded,
 * sends the uploaded-and-deleted ones for removal, and purges local rows that were deleted before
 * upload.
 */
public class LoadService extends Service {
	private static final String TAG = "LoadService";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogBus.i(TAG, "LoadService is onCreate");
	}
	
	@Override
	public void onDestroy() {
		LogBus.i(TAG, "LoadService is onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		final DatabaseHelper databaseHelper = DatabaseHelper.getHelper(this);
		SettingPreference preferences = new SettingPreference(databaseHelper);
		User user = preferences.getUser();
		// 组装本地未提交的收藏信息
		List<BusLineCollected> listCollecteds = BusLineCollectedDB.queryNotUploadCollected(databaseHelper, user.getPhone(),Constant.CITY_CODE);
		// An empty result skips the upload, so no request is ever sent with an empty data array.
		if (listCollecteds.size() > 0) {

			JSONObject jsonObject = new JSONObject();

			try {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < listCollecteds.size(); i++) {
					BusLineCollected collected = listCollecteds.get(i);
					JSONObject jsonObject2 = new JSONObject();
					// The upload uses the same keys that the login download in GetDataService
					// parses, plus phone and cityCode.
					jsonObject2.put("phone", collected.getPhone());
					jsonObject2.put("lineId", collected.getLineId());
					jsonObject2.put("stopId", collected.getStopId());
					jsonObject2.put("cityCode", collected.getCityCode());
					jsonObject2.put("jingDu", collected.getJingdu());
					jsonObject2.put("weiDu", collected.getWeidu());
					jsonObject2.put("busOrder", collected.getOrder());
					jsonObject2.put("lastQueryTime", collected.getLastQueryTime());
					jsonObject2.put("queryTimes", collected.getQueryTimes());
					jsonObject2.put("stopName", collected.getCurrentStopName());

					jsonArray.put(jsonObject2);
				}
				jsonObject.put("data", jsonArray);

				NetApi.addCollect(LoadService.this, jsonObject, new NetResponseListener(this, true) {

					@Override
					protected void onSuccess(NetResponseResult response) {
						// updateCollect marks each submitted row as uploaded.
						for (BusLineCollected collected : listCollecteds) {
							BusLineCollectedDB.updateCollect(databaseHelper, collected);
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 删除收藏
		// 提交已上传且已删除的收藏，成功后删除本地记录
		List<BusLineCollected> list = BusLineCollectedDB.queryDeletedAndUploaded(databaseHelper,user.getPhone(),Constant.CITY_CODE);
		// The list is also captured by the delete callback, so this local must stay effectively
		// final.
		if (list != null && list.size() > 0) {
			try {
				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();

				for (int i = 0; i < list.size(); i++) {
					BusLineCollected busLineCollected = list.get(i);
					JSONObject jsonObject2 = new JSONObject();
					
					// Delete requests carry only the identifying fields and coordinates, without
					// order, query counts or stop name.
					jsonObject2.put("phone", busLineCollected.getPhone());
					jsonObject2.put("lineId", busLineCollected.getLineId());
					jsonObject2.put("stopId", busLineCollected.getStopId());
					jsonObject2.put("cityCode", busLineCollected.getCityCode());
					jsonObject2.put("jingDu", busLineCollected.getJingdu());
					jsonObject2.put("weiDu", busLineCollected.getWeidu());
					jsonArray.put(jsonObject2);
				}
				jsonObject.put("data", jsonArray);

				NetApi.deleteCollect(LoadService.this, jsonObject, new NetResponseListener(this, true) {

					@Override
					protected void onSuccess(NetResponseResult response) {
						// Local rows are removed only after the server accepts the delete; if the
						// request fails, they remain for a later pass.
						BusLineCollectedDB.deleteMultiLineCollected(databaseHelper, list);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// These rows never reached the server, so they are purged locally without a request.
		List<BusLineCollected> listNotUploaded = BusLineCollectedDB.queryNotUploadAndDeleted(databaseHelper, user.getPhone(),Constant.CITY_CODE);
		if (listNotUploaded != null && listNotUploaded.size() > 0) {

			// 删除本地未上传且已删除的数据
			BusLineCollectedDB.deleteMultiLineCollected(databaseHelper,
					listNotUploaded);
		}
		databaseHelper.close();
	}
}
