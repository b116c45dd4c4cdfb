/*
 * Displays a calendar grid for a date range and lets the user toggle days. onCreate reads the
 * range, mode and preselected dates from the intent and builds a seven-column grid sized to the
 * screen width. It attaches a CalendarView adapter built with those values and this activity's
 * handler, and titles the page from the start and end dates. Messages with what 1 carry a date
 * string that handleMessage adds to or removes from the adapter's selection before redrawing.
 * onResume first hands the adapter the intent's preselected list when that list is non-empty.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zt.cbus.R;
import com.zt.cbus.calendar.CalendarTools;
import com.zt.cbus.calendar.CalendarView;
import com.zt.cbus.calendar.NewGridView;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;

public class CalendarDetailActivity extends BaseActivity implements
		CommonHandler.MessageHandler {

	private ViewFlipper flipper = null;
	private CalendarView calV = null;
	private ScrollView sv01 = null;
	private NewGridView gridView = null;
	private TextView topText = null;
	private Intent intent = null;

	/**
	 * Pixel width of the default display, read in onCreate before addGridView uses it for column
	 * width.
	 */
	private int screenWidth;

	// 页面传递参数
	private String accessMode = "";
	/**
	 * getActivityIntent replaces these defaults with getStringExtra results, which are null for
	 * any absent extra.
	 */
	private String calendarState = "";
	private String startDate = "";
	private String endDate = "";
	private String goDate = "";
	
	/**
	 * onResume gives this same list object to the adapter, so later toggles on calV's list also
	 * change it.
	 */
	public ArrayList<String> userSelectGoList = new ArrayList<String>(); // 用户已选

	/**
	 * Passed to CalendarView; messages delivered to it reach handleMessage on this activity.
	 */
	private Handler mhandler = new CommonHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_main, false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		setTitle(true,"日期详情");

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Clears any children declared in the layout so the grid added below is the only view, at
		// index 0.
		flipper.removeAllViews();
		// Must run before the CalendarView constructor, which takes the values this reads.
		getActivityIntent();
		calV = new CalendarView(this, this.getResources(), mhandler, accessMode,
				calendarState, startDate, endDate, goDate);
		sv01 = (ScrollView) findViewById(R.id.sv01);
		// Creates gridView, so it has to come before setAdapter and addView.
		addGridView();
		gridView.setAdapter(calV);
		flipper.addView(gridView, 0);
		topText = (TextView) findViewById(R.id.toptext);
		addTextToTopTextView(topText);
	}

	@Override
	protected void onResume() {
		// Scrolls back to the top each time the screen resumes.
		sv01.smoothScrollTo(0, 0);

		// 添加已选数据为已选
		if(userSelectGoList.size() > 0 ){
			calV.userSelectGoList = userSelectGoList;
		}
		
		super.onResume();
	}

	/**
	 * 功能：获取activity跳转过来的intent数据
	 */
	private void getActivityIntent() {
		intent = getIntent();
		if (intent != null) {
			accessMode = intent.getStringExtra("accessMode");
			calendarState = intent.getStringExtra("calendarState");
			startDate = intent.getStringExtra("startDate");
			endDate = intent.getStringExtra("endDate");
			goDate = intent.getStringExtra("goDate");
			
			// Only a non-null extra replaces the default empty list, so userSelectGoList is never
			// null.
			if(intent.getStringArrayListExtra("userSelectedGoDate") != null ){
				userSelectGoList = intent.getStringArrayListExtra("userSelectedGoDate");
			}
			
			
		}

	}

	/**
	 * 设置顶部日期标题
	 */
	public void addTextToTopTextView(TextView view) {
		view.setBackgroundColor(getResources().getColor(
				R.color.calendar_title_color));
		view.setText(CalendarTools.getCalenderTitle(startDate, endDate));
		view.setTextColor(Color.WHITE);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * 创建日历主体
	 */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView = new NewGridView(this);
		gridView.setNumColumns(7);
		// Integer division: a 1080-pixel screen gives 154-pixel columns, and the remainder is not
		// assigned to any column.
		gridView.setColumnWidth(screenWidth / 7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setBackgroundColor(getResources().getColor(
				R.color.calender_bg_color));
		gridView.setLayoutParams(params);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Toggles the date: one already selected is removed, otherwise it is added, so tapping the
		// same date twice leaves the selection unchanged; notifyDataSetChanged then redraws the
		// grid.
		if (msg.what == 1) {
			String goDate = (String) msg.obj;

			if (calV.userSelectGoList.contains(goDate)) {
				calV.userSelectGoList.remove(goDate);
			} else {
				calV.userSelectGoList.add(goDate);
			}
			calV.notifyDataSetChanged();
		}
	}

}
