/*
 * Collects static helpers for short toast messages, an exit-confirmation dialog and Intent-based
 * navigation to the app's screens. Each to* method builds an explicit Intent for one activity,
 * attaches extras under fixed string keys and starts it from the given Context. The methods that
 * take an Activity use startActivityForResult, so the answer returns to that Activity's
 * onActivityResult with the same request code. toShare instead opens the system chooser for a
 * plain-text send.
 */
package com.oblaria.activities.app.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.ui.AboutActivity;
import com.oblaria.activities.app.ui.CitySelectActivity;
import com.oblaria.activities.app.ui.ContactUsActivity;
import com.oblaria.activities.app.ui.DestSelectActivity;
import com.oblaria.activities.app.ui.HistoryActivity;
import com.oblaria.activities.app.ui.LineDetailActivity;
import com.oblaria.activities.app.ui.LineMatchedActivity;
import com.oblaria.activities.app.ui.LineRTDetailActivity;
import com.oblaria.activities.app.ui.NearbyMapActivity;
import com.oblaria.activities.app.ui.ReportActivity;
import com.oblaria.activities.app.ui.StopDetailActivity;
import com.oblaria.activities.app.ui.StopMatchedActivity;
import com.oblaria.activities.app.ui.TabNearbyListActivity;
import com.oblaria.activities.app.ui.TransSchemeDetailActivity;
import com.oblaria.activities.app.ui.TransSchemeListActivity;
import com.oblaria.activities.app.ui.TransSelectActivity;
import com.oblaria.activities.app.ui.TransSelectMapActivity;
import com.calnotia.android.app.AppManager;

public class UIHelper {

	/**
	 * Joins the parts with a space after each one, so ("a","b") shows "a b ". With no arguments,
	 * an empty toast is shown.
	 */
	public static void showTip(Context context,String... strings) {
		String tmp="";
		for(String s:strings)
			tmp+=s+" ";
		Toast.makeText(context,tmp,
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Works the same as the overload above but uses the application context from
	 * AppContext.getInstance(), so callers without a Context can show a toast.
	 */
	public static void showTip(String... strings) {
		String tmp="";
		for(String s:strings)
			tmp+=s+" ";
		Toast.makeText(AppContext.getInstance(),tmp,
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 弹出Dialog 提示用户退出
	 */
	public static void showExitTip(Context context)
	{
		// Cancel only dismisses the dialog. Confirm calls AppManager's AppExit with the
		// application context rather than the dialog's context.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("是否退出程序？");
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						AppManager.getAppManager().AppExit(AppContext.getInstance());
					}
				});
		builder.create();
		builder.show();
	}
	
	public static void toLineMatched(Context context)
	{
		Intent intent = new Intent(context, LineMatchedActivity.class);
		context.startActivity(intent);
	}
	
	public static void toContact(Context context)
	{
		Intent intent = new Intent(context, ContactUsActivity.class);
		context.startActivity(intent);
	}
	
	public static void toReport(Context context)
	{
		Intent intent = new Intent(context, ReportActivity.class);
		context.startActivity(intent);
	}
	
	public static void toLineDetail(Context context)
	{
		Intent intent = new Intent(context, LineDetailActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Name-based entry to LineRTDetailActivity. The overload below sends only a currentIndex
	 * extra, so the opened screen receives either the two names or the index, never both. The
	 * extra keys must match the ones the target activity reads.
	 */
	public static void toLineRTDetail(Context context,String currentStopName,String nextStopName)
	{
		Intent intent = new Intent(context, LineRTDetailActivity.class);
		intent.putExtra("currentStopName", currentStopName);
		intent.putExtra("nextStopName",nextStopName);
		context.startActivity(intent);
	}
	
	/**
	 * 按站点索引跳转到实时动态公交路线
	 * @param context
	 * @param currentIndex
	 */
	public static void toLineRTDetail(Context context,int currentIndex)
	{
		Intent intent = new Intent(context, LineRTDetailActivity.class);
		intent.putExtra("currentIndex", currentIndex);
		context.startActivity(intent);
	}
	
	public static void toStopMatched(Context context)
	{
		Intent intent = new Intent(context, StopMatchedActivity.class);
		context.startActivity(intent);
	}
	
	public static void toStopDetail(Context context)
	{
		Intent intent = new Intent(context, StopDetailActivity.class);
		context.startActivity(intent);
	}
	
	public static void toNearbyMap(Context context)
	{
		Intent intent = new Intent(context, NearbyMapActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Unlike the plain toStopDetail, this overload carries a nextStopName extra.
	 */
	public static void toStopDetail(Context context,String nextStopName)
	{
		Intent intent = new Intent(context, StopDetailActivity.class);
		intent.putExtra("nextStopName", nextStopName);
		context.startActivity(intent);
	}
	
	/**
	 * The request code is sent twice: as the startActivityForResult code and as a requestCode
	 * extra, so the opened screen can see which code it was started with.
	 */
	public static void toTransSelect(Activity context,int requestCode)
	{
		Intent intent = new Intent(context, TransSelectActivity.class);
		Bundle data = new Bundle();
		data.putInt("requestCode", requestCode);
		intent.putExtras(data);
		context.startActivityForResult(intent, requestCode);
	}
	
	public static void toTransSelectMap(Activity context,int requestCode)
	{
		Intent intent = new Intent(context, TransSelectMapActivity.class);
		Bundle data = new Bundle();
		data.putInt("requestCode", requestCode);
		intent.putExtras(data);
		context.startActivityForResult(intent, requestCode);
	}
	
	public static void toTransSchemeList(Context context, String startStopName, String destStopName)
	{
		Intent intent = new Intent(context, TransSchemeListActivity.class);
		intent.putExtra("startStopName", startStopName);
		intent.putExtra("destStopName", destStopName);
		context.startActivity(intent);
	}
	
	/**
	 * Sends the list position together with both stop names under fixed keys.
	 */
	public static void toTransSchemeDetail(Context context, int position,String startStopName,String destStopName)
	{
		Intent intent = new Intent(context, TransSchemeDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("startStopName", startStopName);
		intent.putExtra("destStopName", destStopName);
		context.startActivity(intent);
	}
	
	/**
	 * Sends no extras; the result returns to the calling Activity under requestCode.
	 */
	public static void toCitySelect(Activity context,int requestCode)
	{
		Intent intent = new Intent(context, CitySelectActivity.class);
		context.startActivityForResult(intent, requestCode);
	}
	
	public static void toAbout(Context context)
	{
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Opens TabNearbyListActivity.
	 */
	public static void toStopMap(Context context)
	{
		Intent intent = new Intent(context, TabNearbyListActivity.class);
		context.startActivity(intent);
	}
	
	public static void toHistory(Context context)
	{
		Intent intent = new Intent(context, HistoryActivity.class);
		context.startActivity(intent);
	}
	
	public static void toDestSelect(Context context,String destStopName)
	{
		Intent intent = new Intent(context, DestSelectActivity.class);
		intent.putExtra("destStopName", destStopName);
		context.startActivity(intent);
	}
	
	public static void toShare(Activity context,String shareStr)
	{

    	// ACTION_SEND with type text/plain offers the text to any app that accepts shared text.
    	// The same string goes into both EXTRA_TEXT and a custom msg extra.
    	Intent intent = new Intent(Intent.ACTION_SEND);    
    	intent.setType("text/plain"); // 纯文本
    	
    	intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
    	intent.putExtra(Intent.EXTRA_TEXT,shareStr);
    	intent.putExtra("msg",shareStr);
    	
    	// Wrapping the intent in a chooser shows the app picker every time instead of using a
    	// saved default.
    	context.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
