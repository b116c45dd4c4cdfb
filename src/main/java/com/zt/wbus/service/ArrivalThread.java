/*
 * Polls live bus positions for one collected line and stop every ten seconds, on whatever thread
 * runs it, and raises an arrival notification when a bus reaches the set number of stops before
 * the user's stop. The loop in run keeps going while flag is set. Each round it checks that the
 * reminder row still exists, then calls queryArrival. The network callback of queryArrival
 * compares each bus's order with the target order and calls handleNotice. The loop and that
 * callback share flag and the list of notified car IDs. Polling ends when the reminder is removed
 * or after a second notification.
 */
package com.zt.wbus.service;

import android.content.Context;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.wbus.model.NotifyManager;

import java.util.ArrayList;
import java.util.List;

public class ArrivalThread implements Runnable {
	private static final String TAG = "ArrivalThread";
	private Context context;
	private BusLineCollected collect;
	private long delayTime = 10000;// 轮询间隔
	private int ID = 1000;// 指定的唯一标识
	protected DatabaseHelper databaseHelper;
	private boolean flag = true;// 是否继续轮询
	private ArrayList<String> BusNotifiList;// 已经到达标识列表
	private int notifiTimes = 0;// 到站提醒次数

	public ArrivalThread(Context context, BusLineCollected collect,
			DatabaseHelper databaseHelper,int pos) {
		this.context = context;
		this.collect = collect;
		this.databaseHelper = databaseHelper;
		// Each instance gets 1000 plus its position, so threads started for different positions
		// build different notice keys.
		this.ID += pos;
		this.BusNotifiList = new ArrayList<String>();
	}
	
	@Override
	public void run() {
		while (this.flag) {
			SettingPreference preferences = new SettingPreference(databaseHelper);
			User user = preferences.getUser();
			// The reminder is looked up every round, so deleting it elsewhere stops the loop at
			// the next check. An empty phone means no logged-in user and is matched as "0".
			if (BusDbHelper.isExistRemind(databaseHelper, collect.getLineId(), collect.getCurrentStopName(),
							 collect.getCityCode(),user.getPhone().equals("") ?
							 "0" : user.getPhone())) {
				try {
					// 实时公交
					queryArrival();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(ArrivalThread.this.delayTime);// 指定时长轮询一次
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				this.flag = false;
				break;
			}
		}
	}

	/**
	 * 实时公交查询
	 */
	public void queryArrival() {
		
		final String currentTime = PubFun.getCurrentTimeSecond()+"";
		NetApi.queryBusLive(this.context, this.collect.getLineId(),
				this.collect.getJingdu(),this.collect.getWeidu(),currentTime,
				new NetResponseListener(this.context, true) {

					@Override
					protected void onSuccess(NetResponseResult response) {
						List< BusLive> response2 = ParseJSON.paserLive(response, currentTime);
						// The target order is the stop's order minus the notify-ahead setting.
						// With order 8 and ahead 2, a bus reported at order 6 triggers the notice.
						int busStopIndex = ArrivalThread.this.collect.getOrder() - SharePrefUtil.getNotifyAhead();
						LogBus.i(TAG, "has " + response2.size() + " bus,busStop index = " + busStopIndex);
						
						//遍历实时公交结果，判断是否有车辆即将到站，有才发送提醒
						for (int i = 0; i < response2.size(); i++) {
							BusLive busLive = response2.get(i);
							int busOrder = busLive.getOrder();
							// Only buses not yet arrived and not already notified count, and the
							// break limits each poll to one notice. The second notice clears flag,
							// so run exits after its current sleep.
							if ((busOrder == busStopIndex)&&(busLive.getArrived()==0)&&!BusNotifiList.contains(busLive.getCarId())) {
								handleNotice(NotifyManager.ARRIVAL_AT_ONCE);
								BusNotifiList.add(busLive.getCarId());
								notifiTimes++;
								if (notifiTimes > 1) {
									flag = false;
								}
								break;
							}
						}
					}
				});
	}
	
	/**
	 * 通知到站
	 */
	public void handleNotice(int msgType) {
		// ID and msgType are added as integers before string concatenation starts, so the key
		// begins with their numeric sum, followed by the line and stop IDs.
		String noticeId = ID + msgType + "," + this.collect.getLineId() + "," + this.collect.getStopId();
		LogBus.i(TAG, "notification noticeId = " + noticeId);
		if (Constant.noticeMap.containsKey(noticeId)) {
			NotifyManager.notifyArrivation(context, this.collect, msgType);
		}else{
			NotifyManager.notifyArrivation(context, this.collect, msgType);
		}
	}
	
}
