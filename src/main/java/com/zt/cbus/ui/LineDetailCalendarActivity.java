/*
 * Shows a seven-column month grid in a ViewFlipper so the passenger can pick travel dates, using
 * the date window and modes read from the launching intent. The CalendarView adapter gets the
 * CommonHandler, and this activity is that handler's MessageHandler. A what-1 message carrying a
 * date string toggles that date in calV.userSelectGoList and redraws the grid. The confirm button
 * copies a non-empty selection into the shared PublicApplication.userMesEtity and opens
 * CustomPassengerInfosActivity. Leaving by the title-bar back button or the back key saves a
 * non-empty selection, and onResume loads any stored selection back into the adapter.
 */
package com.zt.cbus.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zt.cbus.R;
import com.zt.cbus.calendar.CalendarTools;
import com.zt.cbus.calendar.CalendarView;
import com.zt.cbus.calendar.NewGridView;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.wbus.ui.BaseActivity;

/**
 * 乘客填写订单过程，选票(日期)
 */
public class LineDetailCalendarActivity extends BaseActivity implements
		CommonHandler.MessageHandler {
	private ViewFlipper flipper = null;
	private CalendarView calV = null;
	private Button btn;
	private ScrollView sv01 = null;
	private NewGridView gridView = null;
	private TextView topText = null;
	/**
	 * Screen width in pixels, measured in onCreate before addGridView uses it to size the columns.
	 */
	private int screenWidth;
	/**
	 * These string fields are filled from intent extras by getActivityIntent. They stay null if
	 * the extra is absent, not the empty default.
	 */
	private String accessMode = "";
	private String calendarState = "";
	private String startDate = "";
	private String endDate = "";
	private String goDate = "";
	@SuppressWarnings("unused")
	private String type = "";
	/**
	 * Routes messages posted to it back to handleMessage on this activity.
	 */
	private Handler mhandler = new CommonHandler(this);
	private Intent intent;
	private Dialog dialog;
	private PublicApplication app;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The false flag is passed through to BaseActivity's own setContentView overload.
		setContentView(R.layout.activity_line_detail_calendar,false);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;

		setTitle(true, "日期选择");
		app = PublicApplication.getInstance();
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Empties the flipper so the grid added below is its only child, at index 0.
		flipper.removeAllViews();
		// Must run before the CalendarView is built, because the adapter receives the extras as
		// constructor arguments.
		getActivityIntent();
		calV = new CalendarView(LineDetailCalendarActivity.this,getResources(), mhandler, accessMode,
				calendarState, startDate, endDate, goDate);
		sv01 = (ScrollView) findViewById(R.id.sv01);
		// Creates gridView, so it has to come before setAdapter and addView, which would otherwise
		// hit a null field.
		addGridView();
		gridView.setAdapter(calV);
		flipper.addView(gridView, 0);
		topText = (TextView) findViewById(R.id.toptext);
		addTextToTopTextView(topText);
		btn = (Button) findViewById(R.id.line_detail_calendar_ok);
		btn.setOnClickListener(new MyOnClick());
	}

	@Override
	protected void onResume() {
		sv01.smoothScrollTo(0, 0);
        // Restores a selection stored on an earlier visit, so returning to this screen shows the
        // same dates. An empty stored list leaves the adapter's own list in place.
        if(PublicApplication.userMesEtity.getUserSelectGoList().size() > 0){
			calV.userSelectGoList = PublicApplication.userMesEtity.getUserSelectGoList();
        }
		super.onResume();
	}

	public class MyOnClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.line_detail_calendar_ok) {
				// An empty selection only shows a toast and stays on this screen.
				if(calV.userSelectGoList.size() <= 0){
					Toast.makeText(getApplicationContext(),"请选择日期", Toast.LENGTH_SHORT).show();
				}else{
					// This is the same static entity read in onResume, so the next screen sees the
					// chosen dates there.
					app.userMesEtity.setUserSelectGoList(calV.userSelectGoList);
					Intent in = new Intent(LineDetailCalendarActivity.this ,CustomPassengerInfosActivity.class);
					startActivity(in);
				}
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String s = (String)msg.obj ;
				// Tapping a date toggles it. The first tap adds the string, and a second tap on
				// the same date removes it. Because s is a String, this is remove(Object), not
				// removal by index.
				if (calV.userSelectGoList.contains(s)) {
					calV.userSelectGoList.remove(s);
				} else {
					calV.userSelectGoList.add(s);
				}
            // Redraws the grid so the cells reflect the changed selection.
            calV.notifyDataSetChanged();
		}
	}

	private void getActivityIntent() {
		intent = getIntent();
		type = intent.getStringExtra("type");
		accessMode = intent.getStringExtra("accessMode");
		calendarState = intent.getStringExtra("calendarState");
		startDate = intent.getStringExtra("startDate");
		endDate = intent.getStringExtra("endDate");
		goDate = intent.getStringExtra("goDate");
	}
	
	
	public void addTextToTopTextView(TextView view) {
		view.setBackgroundColor(getResources().getColor(
				R.color.calendar_title_color));
		// The header text is built by CalendarTools from the start and end of the date window.
		view.setText(CalendarTools.getCalenderTitle(startDate,endDate));
		view.setTextColor(Color.WHITE);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * 初始化gridView的控件属性
	 * */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView = new NewGridView(this);
		gridView.setNumColumns(7);
		// Columns take an equal integer share of the width. For example, 1080 / 7 = 154 pixels,
		// and the remaining 2 pixels are dropped.
		gridView.setColumnWidth(screenWidth / 7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		// A transparent selector hides the default press highlight, leaving the adapter to show
		// which days are chosen.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setBackgroundColor(getResources().getColor(
				R.color.calender_bg_color));
		gridView.setLayoutParams(params);
	}

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		// Only a non-empty selection is written back. If every date is deselected, whatever list
		// was stored before stays in the shared entity.
		if(calV.userSelectGoList.size()>0){
			PublicApplication.userMesEtity.setUserSelectGoList(calV.userSelectGoList);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(calV.userSelectGoList.size()>0){
				PublicApplication.userMesEtity.setUserSelectGoList(calV.userSelectGoList);
			}
			finish();
			// The back key is handled here by finish() and is not passed on to super.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public HintDialog.HintOnClickListener listener = new HintDialog.HintOnClickListener() {
		@Override
		public void OnClick(View v) {
			dialog.dismiss();

		}
	};
}
