/*
 * Builds the notification for an arrival reminder from a collected line's settings: ticker, sound
 * source, vibration pattern and auto-cancel. The text comes from descriptionRemind and is applied
 * through reflection only below API 16.
 */
package com.pelbevo.wbus;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.provider.MediaStore;

import com.zt.publicmodule.core.model.BusLineCollected;

import java.lang.reflect.Method;

public class CustomeNotification extends Notification {

	public static final int ARRIVAL_AT_ONCE = 10100;

	public static final int ARRIVALED = 10105;

	public CustomeNotification() {
	}

	public CustomeNotification(Context context, BusLineCollected collect,
			int stauts) {
		super();

		icon = R.drawable.ic_launcher;
		when = System.currentTimeMillis();
		tickerText = collect.getBusLine().getLineName();

		// A line with isInnerRing "1" plays a system ringtone by id; otherwise a saved file path
		// is used. If neither applies, no sound is set.
		if (null != collect.getIsInnerRing()
				&& collect.getIsInnerRing().equals("1")) {
			Uri uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
			sound = Uri.withAppendedPath(uri, collect.getRingId());
		} else if (null != collect.getSoundPath()) {
			sound = Uri.parse(collect.getSoundPath());
		}

		if (collect.getVibrationCounts() == 0) { // 一直震动
			// Vibrates for five minutes, pauses 100 ms, then vibrates five more minutes. Counts
			// other than 0 or 1 leave vibrate unset.
			long[] vibrator = { 0, 60 * 5 * 1000, 100, 60 * 5 * 1000 };
			vibrate = vibrator;
		} else if (collect.getVibrationCounts() == 1) {// 震动一次
			long[] vibrator = { 0, 60 * 1000, };
			vibrate = vibrator;
		}

		flags = Notification.FLAG_AUTO_CANCEL;

		// setLatestEventInfo is looked up reflectively on old platform versions
		if (Build.VERSION.SDK_INT < 16) {
			Class notificationClass = Notification.class;
			try {
				Method method = notificationClass.getDeclaredMethod(
						"setLatestEventInfo", new Class[] { Context.class,
								CharSequence.class, CharSequence.class,
								PendingIntent.class });
				// Reflection failures are only logged, so the notification is still posted without
				// text.
				method.invoke(this, context, collect.getBusLine().getLineName(),
						descriptionRemind(collect, stauts), contentIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stop "X" with earilierStop 2 and ARRIVAL_AT_ONCE gives "X提前2站即将到站"; an earilierStop of 0
	 * drops the advance part.
	 */
	private String descriptionRemind(BusLineCollected collect, int stauts) {
		StringBuilder sb = new StringBuilder();
		sb.append(collect.getCurrentStopName());
		int earilierStop = collect.getEarilierStop();
		if (earilierStop != 0) {
			sb.append("提前").append(earilierStop);
		}
		if (stauts == ARRIVAL_AT_ONCE) {
			sb.append("站即将到站");
		} else if (stauts == ARRIVALED) {
			sb.append("站到了");
		}
		return sb.toString();
	}

	public CustomeNotification(Parcel parcel) {
		super(parcel);

	}

}
