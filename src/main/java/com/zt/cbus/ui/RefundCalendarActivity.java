/*
 * Lets the user pick refund dates on a month grid. onCreate reads the extras, builds a
 * CalendarView adapter from them and shows it in a NewGridView inside the ViewFlipper. Messages
 * arrive through CommonHandler in handleMessage, which toggles dates in calV.userSelectGoList. The
 * OK button sorts a copy of that list and returns it. Outside accessMode "1" the list is filled
 * from ddate when the page opens.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zt.cbus.R;
import com.zt.cbus.calendar.CalendarTools;
import com.zt.cbus.calendar.CalendarView;
import com.zt.cbus.calendar.NewGridView;
import com.zt.publicmodule.core.model.ComparatorDate;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 退款日期选择。goDate 是该乘客可退的乘车日期（逗号分隔），返回时 "index" 为乘客位置，"data" 为所选日期
 * （ArrayList，按日期先后排序）。accessMode "1" 可逐日选择；其他值不能单选，全部日期（ddate）一起退。
 */
public class RefundCalendarActivity extends BaseActivity implements
		CommonHandler.MessageHandler {

	private ViewFlipper flipper = null;
	private CalendarView calV = null;
	private ScrollView sv01 = null;
	private NewGridView gridView = null;
	private TextView topText = null;
	private int screenWidth;

	private String accessMode = "";
	private String calendarState = "";
	private String startDate = "";
	private String endDate = "";
	private String goDate = "";
	private int index = 0;
	private String[] ddate;

	/**
	 * CommonHandler passes messages on to this activity's handleMessage; CalendarView receives it
	 * so that it can post dates back.
	 */
	private Handler mhandler = new CommonHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_calendar, false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Must be set before addGridView, which sizes each of the seven columns from it.
		screenWidth = dm.widthPixels;

		setTitle(true, "退款日期");

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Cleared first so that the grid added below is the flipper's only child.
		flipper.removeAllViews();
		// Read before the CalendarView is built, because its constructor takes these values.
		getActivityIntent();
		calV = new CalendarView(this, getResources(), mhandler, accessMode,
				calendarState, startDate, endDate, goDate);
		// Dates cannot be tapped outside accessMode "1", so all of them are shown as chosen.
		if (!"1".equals(accessMode) && ddate != null) {
			calV.userSelectGoList.addAll(Arrays.asList(ddate));
		}
		sv01 = (ScrollView) findViewById(R.id.sv01);
		addGridView();
		gridView.setAdapter(calV);
		flipper.addView(gridView, 0);
		topText = (TextView) findViewById(R.id.toptext);
		addTextToTopTextView(topText);

		findViewById(R.id.refund_calendar_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected the activity stays open and prompts, instead of returning
				// an empty list.
				if (calV.userSelectGoList.size() <= 0) {
					Toast.makeText(getApplicationContext(), "请选择退款日期", Toast.LENGTH_SHORT).show();
					return;
				}
				// Sorting a new list leaves the order of calV's own list untouched.
				ArrayList<String> selected = new ArrayList<String>(calV.userSelectGoList);
				Collections.sort(selected, new ComparatorDate());
				Intent data = new Intent();
				// index tells the caller which passenger the dates belong to.
				data.putExtra("index", index);
				data.putExtra("data", selected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// Scrolls back to the top each time the page is shown.
		sv01.smoothScrollTo(0, 0);
		super.onResume();
	}

	private void getActivityIntent() {
		Intent intent = getIntent();
		// getStringExtra returns null for a missing key, so any of these fields can be null;
		// "1".equals(accessMode) still works on null.
		accessMode = intent.getStringExtra("accessMode");
		calendarState = intent.getStringExtra("calendarState");
		startDate = intent.getStringExtra("startDate");
		endDate = intent.getStringExtra("endDate");
		goDate = intent.getStringExtra("goDate");
		index = intent.getIntExtra("index", 0);
		// Used only outside accessMode "1"; a missing extra leaves it null and skips the prefill.
		ddate = intent.getStringArrayExtra("ddate");
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 1 carries a tapped date; a second tap removes it again.
		if (msg.what == 1) {
			String date = (String) msg.obj;
			// Checking contains before add keeps each date in the list at most once.
			if (calV.userSelectGoList.contains(date)) {
				calV.userSelectGoList.remove(date);
			} else {
				calV.userSelectGoList.add(date);
			}
			// Redraws the cells so that they show the new selection.
			calV.notifyDataSetChanged();
		}
	}

	public void addTextToTopTextView(TextView view) {
		view.setBackgroundColor(getResources().getColor(R.color.calendar_title_color));
		// The header text is built by CalendarTools from the start and end dates.
		view.setText(CalendarTools.getCalenderTitle(startDate, endDate));
		view.setTextColor(Color.WHITE);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView = new NewGridView(this);
		// Seven columns, one per weekday; on a 1080-pixel-wide screen each column is 1080 / 7 =
		// 154 pixels.
		gridView.setNumColumns(7);
		gridView.setColumnWidth(screenWidth / 7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		// The transparent selector hides the press highlight, and the 1-pixel spacing lets the
		// background colour show as grid lines.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setBackgroundColor(getResources().getColor(R.color.calender_bg_color));
		gridView.setLayoutParams(params);
	}
}
