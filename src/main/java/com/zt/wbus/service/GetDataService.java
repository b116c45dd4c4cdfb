/*
 * Synchronises the user's collected lines between the server and the local database, with the
 * direction chosen by the intent's "flag" extra. For "login" it downloads the server's collections
 * for the user's phone and city and inserts each one as an uploaded, undeleted local row. It stops
 * itself on success, on a parse error and on failure. For "resgiter" it copies the collections
 * stored under phone "0" to the new user's phone, inserts the copies locally and posts them to the
 * add endpoint. Any other flag only closes the database helper.
 */
package com.zt.wbus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.BusLineDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 同步或提交本地收藏数据
 */

public class GetDataService extends Service{
	/**
	 * Read fresh from preferences on every start, and used by both branches and by the login
	 * callback.
	 */
	private User user;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null) return;
		String flag = intent.getStringExtra("flag");
		final DatabaseHelper databaseHelper = DatabaseHelper
				.getHelper(this);
		SettingPreference preferences = new SettingPreference(
				databaseHelper);
		user = preferences.getUser(); 

		if ("login".equals(flag)) { // 登录后获取数据
			
			NetApi.queryCollect(GetDataService.this,
					user.getPhone(), Constant.CITY_CODE, new NetResponseListener(this, true) {
						
						@Override
						protected void onSuccess(NetResponseResult response) {

							try {
								String rt = response.getJsonStr();
								if (rt != null) {
									JSONObject busResult = new JSONObject(
											rt);
									JSONArray jsonArray = busResult
											.optJSONArray("data");
									// A missing "data" array leaves the local table unchanged, but
									// the service still stops below.
									if (jsonArray != null) {
										for (int i = 0; i < jsonArray
												.length(); i++) {
											JSONObject jsonObject = (JSONObject) jsonArray
													.get(i);
											BusLineCollected collected = new BusLineCollected();
											collected.setLineId(jsonObject.optString("lineId"));
											collected.setCurrentStopName(jsonObject.optString("stopName"));
											collected.setJingdu(jsonObject.optDouble("jingDu"));
											collected.setWeidu(jsonObject.optDouble("weiDu"));
											collected.setStopId(jsonObject.optString("stopId"));
											collected.setOrder(jsonObject.optInt("busOrder"));
											collected.setPhone(jsonObject.optString("phone"));
											collected.setCityCode(jsonObject.optString("cityCode"));
											// Rows that come from the server are marked uploaded,
											// so the not-uploaded query used when reconciling does
											// not send them back as new.
											collected.setUpload(1);
											// Direction is not part of the server record, so it is
											// taken from the local bus line with the same lineId.
											// This relies on that line being present locally.
											collected.setDirection(new BusLineDB(Constant.CITY_CODE).queryBusLineByLineId(databaseHelper, jsonObject.optString("lineId")).getDirection());
											collected.setIsDeleted(0);
											BusLineCollectedDB.addBusLineCollected(databaseHelper, collected);
										}

									}
								}
								GetDataService.this.stopSelf();
							} catch (JSONException e) {
								e.printStackTrace();
								GetDataService.this.stopSelf();
							}
						}

						@Override
						protected void onFailure(Throwable error,
								String content) {
							
							// The base handling runs first, then the service stops so that a
							// failed download does not leave it running.
							super.onFailure(error, content);
							GetDataService.this.stopSelf();
						}
					});
			
		} else if ("resgiter".equals(flag)) {// 注册后将本地收藏归入当前用户
			JSONObject jsonObject = new JSONObject();
			
			List<BusLineCollected> listCollecteds = BusLineCollectedDB.queryLineCollectedHistoryAll(databaseHelper,"0",
							Constant.CITY_CODE);
			List<BusLineCollected> newList = new ArrayList<BusLineCollected>();
			// Records are copied rather than reassigned, so the originals under "0" stay in the
			// table.
			if (listCollecteds.size() > 0) {// 如果有历史收藏记录，则复制到当前用户名下并写入本地数据库
				for (int i = 0; i < listCollecteds.size(); i++) {
					BusLineCollected collected = listCollecteds.get(i);
					BusLineCollected newCollected = new BusLineCollected();
					newCollected.setBusLine(collected.getBusLine());
					newCollected.setCurrentStopName(collected
							.getCurrentStopName());
					newCollected.setDirection(collected.getDirection());
					newCollected.setJingdu(collected.getJingdu());
					newCollected.setLastQueryTime(collected
							.getLastQueryTime());
					newCollected.setLineId(collected.getLineId());
					newCollected.setOrder(collected.getOrder());
					newCollected.setPhone(user.getPhone());
					newCollected.setQueryTimes(collected.getQueryTimes());
					newCollected.setStopId(collected.getStopId());
					// Copies are marked uploaded as soon as they are written locally, before the
					// server answers the add request below.
					newCollected.setUpload(1);
					newCollected.setIsDeleted(0);
					newCollected.setCityCode(Constant.CITY_CODE);
					newCollected.setWeidu(collected.getWeidu());
					newList.add(newCollected);
					BusLineCollectedDB.addBusLineCollected(databaseHelper, newCollected);
				}
			}

			if (newList.size() > 0) {
				try {
					JSONArray jsonArray = new JSONArray();
					String phone = user.getPhone();
					for (int i = 0; i < newList.size(); i++) {
						BusLineCollected collected = newList.get(i);

						JSONObject jsonObject2 = new JSONObject();
						// These keys match the ones the login branch parses (jingDu, weiDu,
						// busOrder, stopName), so renaming one side breaks the round trip.
						jsonObject2.put("phone", phone);
						jsonObject2.put("lineId", collected.getLineId());
						jsonObject2.put("stopId", collected.getStopId());
						jsonObject2.put("stopName", collected.getCurrentStopName());
						jsonObject2.put("jingDu", collected.getJingdu());
						jsonObject2.put("weiDu", collected.getWeidu());
						jsonObject2.put("cityCode", Constant.CITY_CODE);
						jsonObject2.put("busOrder", collected.getOrder());
						jsonObject2.put("lastQueryTime", collected.getLastQueryTime());
						jsonObject2.put("queryTimes", collected.getQueryTimes());
						jsonArray.put(jsonObject2);
						jsonObject.put("data", jsonArray);
					}
					// The response is ignored. In this branch only a JSONException while building
					// the request stops the service.
					NetApi.addCollect(GetDataService.this, jsonObject, new NetResponseListener(this, true) {

						@Override
						protected void onSuccess(NetResponseResult response) {
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					GetDataService.this.stopSelf();
				}
			}
		}
		// Reached for every flag, once the branch's work has been queued or written.
		databaseHelper.close();
	}
}
