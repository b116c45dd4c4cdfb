/*
 * Watches a bus line in the background and alerts when the nearest bus reaches the alarm's stop.
 * onCreate makes a ten-thread pool, and each onStart submits a StartAlarm for the "id" extra.
 * StartAlarm's constructor loads the AlarmEntity and starts a matched-line lookup whose callback
 * fills lineDetail, busDetailList and stopCache and sets flag. run then polls live buses every 15
 * seconds until isArrivaled, plays the ringtone, schedules a broadcast to AlarmReceiver and shuts
 * the pool down. flag, isArrivaled and lineDetail are static, so every StartAlarm shares them and
 * each new one resets them.
 */
package com.oblaria.activities.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.datarecord.AlarmData;
import com.oblaria.activities.app.entity.AlarmEntity;
import com.oblaria.activities.app.line.MatchedLineResult;
import com.oblaria.activities.app.line.RTStopCache;
import com.oblaria.activities.app.newline.BusDetail;
import com.oblaria.activities.app.newline.LineDetail;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.task.line.LineRTQueryTask;
import com.oblaria.activities.app.task.line.MatchedLineTask;
import com.oblaria.activities.app.task.query.IDataQuery;
import com.oblaria.activities.app.task.query.NetQuery;
import com.oblaria.activities.app.tools.AlarmHelper;
import com.calnotia.android.task.ITaskHandler;
import com.calnotia.android.task.TaskParam;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmService extends Service {
	private Context mContext;

	/**
	 * Set by the matched-line callback. run waits for it to be non-null before it starts polling.
	 */
	private static LineDetail lineDetail;
	/**
	 * Becomes true once the first stop cache is built. It is the signal that releases the waiting
	 * loop in run.
	 */
	private static boolean flag = false;
	private AppContext appContext;
	private AlarmEntity alarmEntity = new AlarmEntity();
	private RTStopCache stopCache = null;
	private List<BusDetail> busDetailList = new ArrayList<BusDetail>();
	/**
	 * Written by the real-time query callback and read by the polling loop in run, which exits
	 * once it is true.
	 */
	private static boolean isArrivaled = false;
	public AlarmReceiver receiver;
	public AlarmManager alarmManager;
	/**
	 * Action put on the broadcast scheduled on arrival. RegisterReceiver filters on the same
	 * string.
	 */
	public static String ACTION_RECV_MSG1 = "com.oblaria.activities.action.alarm1";

	/**
	 * Created in onCreate and recreated in onStart after a finished alarm has shut it down.
	 * onDestroy stops it with shutdownNow.
	 */
	private ExecutorService pool;
	private int alarmId;
	private IDataQuery dataQuery;

	public class StartAlarm implements Runnable {

		/**
		 * Runs on the thread that calls onStart, not on the pool thread. It resets the shared
		 * flags, loads the alarm record and starts the line lookup, so the lookup is already under
		 * way when run begins.
		 */
		public StartAlarm(Context context, int id) {
			Log.e("chj", "-------");
			flag = false;
			isArrivaled = false;
			mContext = context;
			alarmId = id;
			appContext = AppContext.getContext(mContext);
			dataQuery = new NetQuery(appContext);
			AlarmData alarmData = new AlarmData(mContext);
			if (null != alarmEntity)
				alarmEntity = null;
			alarmEntity = alarmData.selectOneAlarmEntity(alarmId);
			requestMatchedLine(alarmEntity);
		}

		@Override
		public void run() {
			// Waits in 15-second steps until the line lookup has set both flag and lineDetail.
			// Only then does the inner polling start.
			while (true) {
				try {
					Thread.sleep(15 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt, for example from shutdownNow in onDestroy, ends this thread.
					return;
				}
				Log.e("chj", "lineDetail:" + lineDetail);
				Log.e("chj", "flag:" + flag);
				if (flag == true && lineDetail != null) {
					Log.e("chj", "isArrivaled:" + isArrivaled);
					// Each pass starts an asynchronous query and sleeps. isArrivaled changes only
					// in that query's callback, so the loop sees arrival at the next check at the
					// earliest.
					while (!isArrivaled) {
						Log.e("chj", "run..");
						runNewBusTask();
						try {
							Thread.sleep(15 * 1000);
						} catch (InterruptedException e) {
							Log.e("chj", "e:" + e.getStackTrace());
							e.printStackTrace();
							return;
						}
					}
					if (isArrivaled) {
						Intent intent = new Intent(AlarmService.this,
								AlarmReceiver.class);
						intent.setAction(ACTION_RECV_MSG1);
						PendingIntent pi = PendingIntent.getBroadcast(
								AlarmService.this, 0, intent, 0);// 这里是显式广播
						Uri uri = RingtoneManager
								.getActualDefaultRingtoneUri(mContext,
										RingtoneManager.TYPE_RINGTONE);
						Ringtone rt = RingtoneManager.getRingtone(mContext, uri);
						rt.play();

						// Fires the broadcast to AlarmReceiver, whose onReceive opens
						// AlarmActivity.
						alarmManager.set(AlarmManager.RTC_WAKEUP,
								SystemClock.currentThreadTimeMillis(), pi);

						Log.e("chj", "sendbroad");
						// Shutting the pool down lets the next onStart see isShutdown and build a
						// fresh pool. Tasks already queued still run.
						pool.shutdown();
						break;
					}
				}
			}

		}

		// 利用lineName去要线路详情
		public void requestMatchedLine(AlarmEntity alarmEntity) {
			Log.e("chj", "--requestMatchedLine----");
			// The answer arrives asynchronously in apply. A null result, or one without a
			// LineRTResult, leaves flag false, so run keeps waiting.
			TaskParam taskParam = MatchedLineTask.genParam(alarmEntity
					.getLineName());
			MatchedLineTask task = new MatchedLineTask(mContext, dataQuery,
					taskParam);
			task.setTaskHandler(new ITaskHandler<MatchedLineResult>() {

				@Override
				public void apply(MatchedLineResult result) {
					if (null == result) {
						XLog.v("result is null");
					} else {
						LineRTResult lineRTResult = result.getLineRTResult();
						if (lineRTResult != null) {
							lineDetail = result.getLineRTResult().getLineDetail();

							Log.e("chj",
									"lineDetail:"
											+ lineDetail.getCode()
											+ ":"
											+ lineDetail.getDirection());

							// busDetailList is first built from the line's stop map and then
							// updated with current bus positions. runNewBusTask later repeats only
							// the update step on this same list.
							AlarmHelper.createAlarmBusDetail(busDetailList,
									lineRTResult.getLineMaps());
							AlarmHelper.updateAlarmBusDetail(busDetailList,
									lineRTResult.getBuses());

							// Direction "0" maps to false and any other value, such as "1", maps
							// to true.
							stopCache = new RTStopCache(busDetailList,
									alarmEntity.getDestinationStop(),
									alarmEntity.getNextStop(),
									(alarmEntity.getDirection()).equals("0") ? false
											: true);
							Log.e("chj",
									"11111stopCache----:"
											+ stopCache.getCurrentStopName());
							if (stopCache != null) {
								flag = true;
							}

						}
					}
				}
			});
			task.start();
		}

		// 定时刷新的（线路实时刷新新接口参数）
		public void runNewBusTask() {
			// Dereferences lineDetail, so it relies on run calling it only after checking that
			// lineDetail is non-null.
			Log.e("chj",
					"lineDetail:" + lineDetail.getCode() + ":"
							+ lineDetail.getDirection());
			// Queries live positions by the alarm's line name and direction, not by lineDetail.
			LineRTQueryTask task = new LineRTQueryTask(mContext, dataQuery,
					LineRTQueryTask.genParam(alarmEntity.getLineName(),
							alarmEntity.getDirection()));
			task.setTaskHandler(new ITaskHandler<LineRTResult>() {

				@Override
				public void apply(LineRTResult newBusResult) {

					// Reuses the list built in requestMatchedLine, so only bus positions change
					// between polls.
					AlarmHelper.updateAlarmBusDetail(busDetailList,
							newBusResult.getBuses());

					stopCache = new RTStopCache(busDetailList,
							alarmEntity.getDestinationStop(),
							alarmEntity.getNextStop(),
							(alarmEntity.getDirection()).equals("0") ? false
									: true);

					Log.e("chj",
							"stopCache:"
									+ stopCache.getCurrentStopName());

					// The cache is rebuilt on every poll, and its arrival check is what ends the
					// loop in run.
					isArrivaled = stopCache.isNearestBusArrivaled();
					Log.e("chj", "isArrivaled:" + isArrivaled);

				}

			});
			task.start();
		}

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Fetches the AlarmManager before the intent is validated. Starts without an "id" string extra
	 * are ignored.
	 */
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		if (intent == null || intent.getExtras() == null
				|| intent.getExtras().getString("id") == null)
			return;
		Bundle mBundle = intent.getExtras();
		// The id must parse as an integer, otherwise Integer.valueOf throws NumberFormatException.
		int i = Integer.valueOf(mBundle.getString("id"));
		if (pool.isShutdown())
			pool = Executors.newFixedThreadPool(10);
		pool.execute(new StartAlarm(AlarmService.this, i));
	}

	/**
	 * Registers a new AlarmReceiver at runtime for ACTION_RECV_MSG1 with the default category.
	 */
	public void RegisterReceiver() {
		// 定义一个广播的意图过滤器
		IntentFilter filter = new IntentFilter(ACTION_RECV_MSG1);
		// 添加category
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// 创建新的广播接收器
		receiver = new AlarmReceiver();
		// 注册
		registerReceiver(receiver, filter);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pool = Executors.newFixedThreadPool(10);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdownNow interrupts running StartAlarm threads, and their sleep handlers return on
		// interrupt.
		pool.shutdownNow();
	}
}
