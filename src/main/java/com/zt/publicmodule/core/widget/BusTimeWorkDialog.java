/*
 * Dialog showing a bus line's running information: line name, start and end stops, departure
 * interval in minutes, and the two time texts from getGt and getJt. Views are bound in onCreate,
 * so setUIContent must come after the dialog is created. The close image or a touch outside
 * dismisses it.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.model.BusLine;

public class BusTimeWorkDialog extends Dialog implements View.OnClickListener {
	private TextView tvBusLineName, busTime, wTime1, wTime2, tvBusBegin, tvBusEnd;
	private ImageView  mClose;
	private Context context;

	public BusTimeWorkDialog(Context context) {
		super(context);
	}

	public BusTimeWorkDialog(Context context, int themResId) {
		super(context, themResId);
		this.context = context;
	}

	public BusTimeWorkDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bus_work_dialog);
		this.setCanceledOnTouchOutside(true);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		tvBusLineName = (TextView)findViewById(R.id.busLineName);
		busTime = (TextView)findViewById(R.id.busTime);
		wTime1 = (TextView)findViewById(R.id.wTime1);
		wTime2 = (TextView)findViewById(R.id.wTime2);
		tvBusBegin = (TextView)findViewById(R.id.bus_begin);
		tvBusEnd = (TextView)findViewById(R.id.bus_end);
		mClose = (ImageView)findViewById(R.id.bustime_notify_close);
		mClose.setOnClickListener(this);
	}

	/** 设置弹出框的内容 */
	public void setUIContent(BusLine busLine){
		tvBusLineName.setText(busLine.getLineName()+"运行时间");
		tvBusBegin.setText(busLine.getStartStopName());
		tvBusEnd.setText(busLine.getEndStopName());
		// The interval sits between a fixed prefix and a minutes suffix; an interval of 10 puts
		// "10" in the middle.
		busTime.setText("发车间隔时间"+busLine.getTimeInterval()+"分钟");
		wTime1.setText(busLine.getGt());
		wTime2.setText(busLine.getJt());
	}

	@Override
	public void onClick(View v) {
		// Only the close image has this listener, so the id check matches its one source.
		if (v.getId() == R.id.bustime_notify_close) {
			dismiss();
		}
	}
}
