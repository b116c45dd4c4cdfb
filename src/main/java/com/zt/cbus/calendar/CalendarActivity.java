/*
 * Shows a date grid in which the user marks days by tapping them. onCreate fills the range and
 * mode fields, builds a CalendarView adapter from them and places it in a seven-column NewGridView
 * inside the flipper. It then writes a title that spans two months. Taps on selectable days come
 * back as what=1 messages through mhandler. handleMessage then toggles the date in the adapter's
 * userSelectGoList and redraws the grid.
 */
package com.zt.cbus.calendar;

import android.app.Activity;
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
import com.zt.publicmodule.core.util.CommonHandler;

/**
 * 日历显示类
 * 
 */
public class CalendarActivity extends Activity implements CommonHandler.MessageHandler {

	private ViewFlipper flipper = null;

	private CalendarView calV = null;

	private ScrollView sv01 = null;

	private NewGridView gridView = null;

	private int screenWidth;

	private TextView topText = null;

	private String accessMode = "";

	private String calendarState = "";

	private String startDate = "";

	private String endDate = "";

	private String goDate = "";

	/**
	 * Created with this activity as its MessageHandler and handed to CalendarView, whose day cells
	 * send their taps through it.
	 */
	private Handler mhandler = new CommonHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_main);

		// The screen width has to be read before addGridView, which makes each of the seven
		// columns a seventh of it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Clearing the flipper leaves the grid added below as its only child, at index 0.
		flipper.removeAllViews();
		// The range and mode fields must be filled before the CalendarView constructor reads them.
		getActivityIntent();
		calV = new CalendarView(CalendarActivity.this, getResources(), mhandler,
				accessMode, calendarState, startDate, endDate, goDate);
		sv01 = (ScrollView) findViewById(R.id.sv01);
		addGridView(); // 添加一个gridView
		gridView.setAdapter(calV);
		flipper.addView(gridView, 0);
		topText = (TextView) findViewById(R.id.toptext);
		addTextToTopTextView(topText);
	}

	@Override
	protected void onResume() {
		// Every time the screen comes back, the scroll view returns to the top.
		sv01.smoothScrollTo(0, 0);
		super.onResume();
	}

	/**
	 * 消息处理Handler回调函数
	 */
	@Override
	public void handleMessage(Message msg) {
		// A second tap on the same date removes it again, so each date appears at most once in the
		// selection list.
		if (msg.what == 1) {
			// message为1时说明是 点击了calendar的具体一个日期
			String date = (String) msg.obj;
			if (calV.userSelectGoList.contains(date)) // userSelectGoList
														// 用户选择的去程的日期ArrayList
			{
				calV.userSelectGoList.remove(date);
			} else {
				calV.userSelectGoList.add(date);
			}
			calV.notifyDataSetChanged(); // 为了刷新calendar
		}
	}

	/**
	 * 测试：用固定值初始化日历所需的数据
	 */
	private void getActivityIntent() {
		// Fixed values: accessMode "1" makes the selectable days clickable, and calendarState "2"
		// makes goDate the list of selectable days, with every other day in the range blocked.
		this.accessMode = "1";
		this.calendarState = "2";
		this.startDate = "2014-02-02";
		this.endDate = "2014-03-31";
		this.goDate = "2014-03-01,2014-03-02";
	}

	/**
	 * 添加头部的年月信息
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		view.setBackgroundColor(this.getResources().getColor(R.color.cus_style_color));

		// The title always covers the shown month and the one after it. For example, showMonth 5
		// gives "…年5月 - …年6月", and showMonth 12 wraps to 1月 of the next year.
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月");
		if (calV.getShowMonth() == 12) { // 12月份特殊处理一下：
			textDate.append(" - ")
					.append(calV.getShowYear() + 1).append("年")
					.append("1月");
		} else {
			textDate.append(" - ")
					.append(calV.getShowYear()).append("年")
					.append(calV.getShowMonth() + 1).append("月");
		}

		view.setText(textDate);
		view.setTextColor(Color.WHITE);
		Typeface face = Typeface.DEFAULT_BOLD;
		view.setTypeface(face);
	}

	/**
	 * 添加gridView
	 */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		gridView = new NewGridView(this);

		gridView.setNumColumns(7);

		// An integer division, so up to six pixels of the width may be left over.
		gridView.setColumnWidth(screenWidth / 7);

		gridView.setGravity(Gravity.CENTER_VERTICAL);// 位置居中

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除选中时的背景色

		// Together with the black background, the 1-pixel gaps between cells show up as grid
		// lines.
		gridView.setVerticalSpacing(1);

		gridView.setHorizontalSpacing(1);

		gridView.setBackgroundColor(Color.BLACK);

		gridView.setLayoutParams(params);
	}

}
