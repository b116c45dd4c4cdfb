/*
 * Dialog that shows a bus line's timetable: header texts from a BusLine and departure times in a
 * grid filled by BusTimedAdapter. Views are looked up in onCreate, so setUIContent and setData
 * work only once the dialog has been created, for example after show(); before that their fields
 * are null. The close image or a touch outside dismisses it.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.adapter.BusTimedAdapter;
import com.zt.publicmodule.core.model.BusLine;

public class BusTimeScheduleDialog extends Dialog implements View.OnClickListener {
	private TextView tvBusLineName, busTime, tvBusBegin, tvBusEnd;
	private ImageView  mClose, mDot;
	private Context context;
	private GridView busTimeGridView;
	private String[] data;
	private TextView tvbus_begin;
	private TextView tvbus_end;
	/**
	 * Every constructor stores context, and setData hands that context to the adapter.
	 */
	public BusTimeScheduleDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BusTimeScheduleDialog(Context context, int themResId) {
		super(context, themResId);
		this.context = context;
	}

	public BusTimeScheduleDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bus_time_dialog);
		this.setCanceledOnTouchOutside(true);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		// Binds the header views and grid from bus_time_dialog; only the close image gets a click
		// listener.
		tvBusLineName = (TextView)findViewById(R.id.busLineName);
		busTime = (TextView)findViewById(R.id.busTime);
		tvBusBegin = (TextView)findViewById(R.id.bus_begin);
		tvBusEnd = (TextView)findViewById(R.id.bus_end);
		mClose = (ImageView)findViewById(R.id.bustime_notify_close);
		busTimeGridView = (GridView) findViewById(R.id.busTimeGridView);
		mClose.setOnClickListener(this);

	}

	/** 设置弹出框的内容 */
	public void setUIContent(BusLine busLine){
		// Header shows the line name with a fixed suffix, the two stop names, and first and last
		// times joined as "first - last", for example 06:00 - 22:00.
		tvBusLineName.setText(busLine.getLineName() + "发车时刻表");
		tvBusBegin.setText(busLine.getStartStopName());
		tvBusEnd.setText(busLine.getEndStopName());
		busTime.setText(busLine.getFirstTime() + " - " + busLine.getLastTime());
	}

	/**
	 * Keeps the array and builds a new adapter on every call, so new data means calling this
	 * again.
	 */
	public void setData(String[] data) {
		this.data = data;
		busTimeGridView.setAdapter(new BusTimedAdapter(context, this.data));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bustime_notify_close) {
			dismiss();
		}
	}
}
