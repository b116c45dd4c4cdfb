/*
 * Pulls incremental bus line and stop data from the server and merges it into the local database.
 * onStart acquires the database helper if it has none, stores the lastModifyTime extra, and posts
 * an empty message one second later. handleMessage then calls syncData only when that time is
 * present. The success callback parses the compact "lines" and "stops" arrays, inserts or updates
 * both tables, and records the sync date under "syncTime". It then closes the helper and stops the
 * service; the failure callback also closes the helper and stops.
 */
package com.zt.wbus.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusLineDB;
import com.zt.publicmodule.core.database.BusStopDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncService extends Service implements CommonHandler.MessageHandler {
	SettingPreference preferences = null;

	DatabaseHelper databaseHelper;
	private static final String TAG = "wbus.SyncService";
	private String lastModifyTime;

	/**
	 * Set in onStart so that the network callbacks, running inside anonymous listeners, can stop
	 * this service.
	 */
	SyncService service;
	Handler handler = new CommonHandler(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// Guards the lazy acquisition, so repeated starts reuse one helper until the success path
		// closes and clears it.
		synchronized (this) {
			if (databaseHelper == null)
				databaseHelper = DatabaseHelper.getHelper(this
						.getApplicationContext());
		}
		service = this;
		preferences = new SettingPreference(databaseHelper);
		lastModifyTime = intent != null ? intent.getStringExtra("lastModifyTime") : null;

		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void handleMessage(Message msg) {
		if (lastModifyTime != null) {
			syncData(lastModifyTime);
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param last
	 *            最近一次请求时间
	 */
	public synchronized void syncData(String last) {

		NetApi.syncData(this, last, new NetResponseListener(this, true) {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (databaseHelper == null)
					databaseHelper = DatabaseHelper
							.getHelper(SyncService.this.getApplicationContext());
				databaseHelper.close();
				service.stopSelf();
			}

			@Override
			public void onSuccess(NetResponseResult response) {

				JSONObject obj = response.getDataJSONObject();
				JSONArray arrayline;
				try {
					BusLineDB busLineDB = new BusLineDB(Constant.CITY_CODE);
					arrayline = obj.optJSONArray("lines");
					List<BusLine> listline = new ArrayList<BusLine>();
					// Line records use one-letter keys: d direction, e end stop, f first time, l
					// last time, i line ID, m name, n number, s start stop, u stop count.
					for (int i = 0; i < arrayline.length(); i++) {
						JSONObject objline = arrayline.getJSONObject(i);
						BusLine bline = new BusLine();
						bline.setDirection(objline.optInt("d"));
						bline.setEndStopName(objline.optString("e"));
						String first_time = objline.optString("f");
						bline.setFirstTime(first_time);
						String last_time = objline.optString("l");
						bline.setLastTime(last_time);
						bline.setLineId(objline.optString("i"));
						bline.setLineName(objline.optString("m"));
						bline.setLineNo(objline.optString("n"));
						bline.setStartStopName(objline.optString("s"));
						int stops_num = objline.optInt("u");
						bline.setStopsNum(stops_num);
						listline.add(bline);
					}
					Log.i(TAG, "increase new busline num = " + listline.size());
					if (databaseHelper == null)
						databaseHelper = DatabaseHelper
								.getHelper(SyncService.this.getApplicationContext());
					

					busLineDB.insertOrUpdateBusLine(databaseHelper, listline);

					JSONArray arraystop = obj.optJSONArray("stops");
					BusStopDB busStopDB = new BusStopDB(Constant.CITY_CODE);
					List<BusStop> list = new ArrayList<BusStop>();
					for (int i = 0; i < arraystop.length(); i++) {
						JSONObject objstop = arraystop.getJSONObject(i);
						BusStop busStop = new BusStop();

						// The stop ID is read with getString, so a stop without "i" throws
						// JSONException. That skips the rest of the merge, including the syncTime
						// write. The other fields fall back to opt defaults.
						String stopID = objstop.getString("i");
						busStop.setStopId(stopID);
						String stopName = objstop.optString("n");
						busStop.setStopName(stopName);
						double stoplon = objstop.optDouble("j");
						busStop.setJingdu(stoplon);
						double stoplat = objstop.optDouble("w");
						busStop.setWeidu(stoplat);
						list.add(busStop);
					}
					Log.e(TAG, "increase new busStop num = "
							+ list.size());
					busStopDB.insertOrUpdateBusStop(databaseHelper, list);
					// The sync date is written only after both tables have been merged.
					preferences.setPrefString("syncTime",
							 PubFun.getCurrentDate());
				} catch (JSONException e) {
					// 数据库关闭与服务停止统一在 finally 中处理
				} finally {
					if (databaseHelper != null) {
						databaseHelper.close();
						// Nulling the field makes the next onStart acquire a fresh helper instead
						// of reusing the closed one.
						databaseHelper = null;
						service.stopSelf();
					} else
						service.stopSelf();
				}
			}
		});
	}
}
