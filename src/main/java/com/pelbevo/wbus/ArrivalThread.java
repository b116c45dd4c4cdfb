/*
 * Polls the live-bus service for one collected line and raises an arrival notice when a bus
 * reaches the stop a set number of stops before the reminder stop. run repeats every ten seconds
 * while the reminder row still exists and the service counter is non-zero, calling queryArrival on
 * each pass. The query's callback scans the buses it returns and calls handleNotice. The callback
 * and the loop share flag: the callback clears it after the second distinct bus is announced, and
 * the loop stops at its next check.
 */
package com.pelbevo.wbus;

import android.app.NotificationManager;
import android.content.Context;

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
import com.zt.wbus.service.ArrivalService;

import java.util.ArrayList;
import java.util.List;

/**
 * 到站提醒
 * 
 */
public class ArrivalThread implements Runnable {

	private static final String TAG = "ArrivalThread";
	/**
	 * Pause between polls, in milliseconds.
	 */
	private long delayTime = 10 * 1000;
	/**
	 * Base notification id; the constructor adds ringNum, so ringNum 3 gives 1003.
	 */
	private int ID = 1000;
	private Context context;
	private BusLineCollected collect;
	/**
	 * Car ids already announced, so the same bus is announced at most once by this thread.
	 */
	private ArrayList<String> BusNotifiList;
	private boolean flag = true;
	private int notifiTimes = 0;
	protected DatabaseHelper databaseHelper;

	public ArrivalThread(Context context, BusLineCollected collect,
			DatabaseHelper helper, int ringNum) {
		this.context = context;
		this.collect = collect;
		this.databaseHelper = helper;
		this.ID += ringNum;
		BusNotifiList = new ArrayList<String>();
	}

	@Override
	public void run() {
		while (flag) {
			// Checked on every pass so the thread exits without querying once the service count
			// reaches zero.
			if (ArrivalService.currentCounts == 0) {
				return;
			}

			// The user is read again on every pass; an empty phone is looked up as "0".
			SettingPreference settingPreferences = new SettingPreference(
					databaseHelper);
			User user = settingPreferences.getUser();

			if (BusDbHelper.isExistRemind(databaseHelper, collect.getLineId(),
					collect.getCurrentStopName(), collect.getCityCode(),
					user.getPhone().equals("") ? "0" : user.getPhone())) {
				// A failing query is only logged, so one bad poll does not end the loop, and the
				// sleep still runs.
				try {
					queryArrival();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// The reminder row is gone, so polling stops for good.
				flag = false;
				break;
			}
		}

	}

	/**
	 * query the live buses of the line and notify when a bus is about to
	 * reach the reminder stop
	 */
	public void queryArrival() {
		// The time is captured once so the request and the parser in the callback use the same
		// value.
		final String time = PubFun.getCurrentTimeSecond() + "";
		NetApi.queryBusLive(context, collect.getBusLine().getLineId(),
				collect.getJingdu(), collect.getWeidu(), time,
				new NetResponseListener(context, true) {

					@Override
					protected void onSuccess(NetResponseResult response) {
						List<BusLive> buslist = ParseJSON.paserLive(response,
								time);
						// Target position is the reminder stop order minus the advance count. With
						// order 12 and earilierStop 2 the target is 10, and a bus at order 10 that
						// has not arrived and was not announced triggers the notice.
						int index = collect.getOrder()
								- collect.getEarilierStop();
						LogBus.i(TAG, "has " + buslist.size()
								+ " bus,busStop index = " + index);

						for (int i = 0; i < buslist.size(); i++) {
							BusLive lineItem = buslist.get(i);

							if (lineItem.getOrder() == index
									&& lineItem.getArrived() == 0
									&& !BusNotifiList.contains(lineItem
											.getCarId())) {

								handleNotice(CustomeNotification.ARRIVAL_AT_ONCE);

								BusNotifiList.add(lineItem.getCarId());
								// The counter persists across polls, so a second announced bus
								// clears flag.
								notifiTimes++;
								if (notifiTimes > 1) {
									flag = false;
									// 当前通知的站点都通知过了，停止本站点通知更新
								}
								// At most one bus is announced per response.
								break;
							}
						}
					}
				});
	}

	/**
	 * send Notification
	 * 
	 * @param noticeType
	 *            type of the notice, e.g. CustomeNotification.ARRIVAL_AT_ONCE
	 */
	public void handleNotice(int noticeType) {
		// ID + noticeType is int addition before the concatenation. With ID 1003 and
		// ARRIVAL_AT_ONCE 10100 this gives the key "11103,<lineId>,<stopId>" and notify id 11103.
		String noticeId = ID + noticeType + "," + collect.getLineId() + ","
				+ collect.getStopId();
		LogBus.i(TAG, "notification noticeId = " + noticeId);
		// A notification cached under the key is reposted under the same id, so it replaces the
		// earlier one instead of stacking; otherwise a new one is built from collect and cached.
		if (NoticeManager.noticeMap.containsKey(noticeId)) {
			CustomeNotification cNotification = NoticeManager
					.getNoticeMap(noticeId);
			NotificationManager notificationmanager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationmanager.notify(ID + noticeType, cNotification);
		} else {
			CustomeNotification notification = new CustomeNotification(context,
					collect, noticeType);
			NoticeManager.setNoticeMap(noticeId, notification);
			NotificationManager notificationmanager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationmanager.notify(ID + noticeType, notification);
		}

	}
}
