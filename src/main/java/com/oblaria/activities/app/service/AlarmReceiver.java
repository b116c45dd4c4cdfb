/*
 * Turns an incoming broadcast into a full-screen alarm by starting AlarmActivity. AlarmService
 * schedules this broadcast once the watched bus arrives. A separate helper builds and shows a
 * two-button confirmation dialog on a given context.
 */
package com.oblaria.activities.app.service;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.oblaria.activities.app.ui.AlarmActivity;

public class AlarmReceiver extends BroadcastReceiver {

	private AlarmManager alarmManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("chj", " 接收到了！！");
		Intent startAlarm = new Intent(context, AlarmActivity.class);
		// A receiver's context has no activity task to join, so NEW_TASK is required for
		// startActivity to succeed from here.
		startAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startAlarm);

	}

	/**
	 * Builds the dialog on the caller's context. The negative button dismisses it explicitly. The
	 * positive button's listener has an empty body.
	 */
	public void showDialog(final Context context, String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("到站了！");
		builder.setMessage("确定要关闭此闹钟吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create();
		builder.show();
	}
}
