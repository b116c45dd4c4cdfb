/*
 * Dialog that picks either a date (type "date") or a time (any other type) and reports the choice
 * as a string through OnDateTimeListener. The constructor wires both buttons to itself, then
 * initView inflates one layout holding both pickers and shows only the one for the type. onClick
 * acts only on the positive button and formats a date as "yyyy-MM-dd" or a time as "HH:mm".
 */
package com.zt.publicmodule.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.PubFun;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickertDailog extends AlertDialog implements
		OnClickListener {

	private DatePicker mDatePicker;
	private TimePicker mTimePicker;

	private OnDateTimeListener mCallback;
	private SimpleDateFormat formatDate;
	private SimpleDateFormat formatTime;
	private SimpleDateFormat formatDateTime;

	private Context context;

	private String type;

	/**
	 * type must be non-null, since equals is called on it; date seeds the time picker and the
	 * cutoff day in date mode.
	 */
	public DatePickertDailog(Context context,
			OnDateTimeListener callBack, int theme, long date, String type) {
		super(context, theme);
		this.context = context;
		this.mCallback = callBack;
		this.type=type;
		
		formatDate = new SimpleDateFormat("yyyy-MM-dd");
		formatTime = new SimpleDateFormat("HH:mm");
		formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
		View content = initView(context, date);
		if (content == null)
			return;
		this.setView(content);
	}

	private View initView(Context context, long date) {

		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View view = inflater.inflate(R.layout.date_picker_layout, null);
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		mTimePicker = (TimePicker) view.findViewById(R.id.timePicker1);
		
		// In date mode the passed date does not set the picker's value; it only builds a 17:00
		// cutoff on that day. When PubFun.compareDate(now, cutoff) is positive the earliest
		// selectable day is two days from now, otherwise tomorrow.
		if(type.equals("date")){

			// MONTH is zero-based, hence the +1; the fields are not zero-padded, so the fifth of
			// March becomes "…-3-5" before parsing.
			String normal=cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH);
			String normalTime=normal+" 17:00:00";
			Date date2;
			try {
				date2 = formatDateTime.parse(normalTime);
				if(PubFun.compareDate(new Date(), date2)>0){
					Calendar calendar=Calendar.getInstance();
			        // add moves the day forward and carries over into YEAR at the end of the
			        // year.
			        calendar.add(Calendar.DAY_OF_YEAR,2);
			        mDatePicker.setVisibility(View.VISIBLE);
					mDatePicker.setMinDate(calendar.getTimeInMillis());
				}else{
					Calendar calendar=Calendar.getInstance();
			        calendar.add(Calendar.DAY_OF_YEAR,1);
			        mDatePicker.setVisibility(View.VISIBLE);
					mDatePicker.setMinDate(calendar.getTimeInMillis());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			mTimePicker.setVisibility(View.VISIBLE);
			mTimePicker.setIs24HourView(true);
			mTimePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			mTimePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		}

		return view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			if(type.equals("date")){
				if (mDatePicker != null) {
					Calendar calendar = Calendar.getInstance();
					// Only year, month and day are set; the time of day stays at the current clock
					// but never reaches the "yyyy-MM-dd" output.
					calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
							mDatePicker.getDayOfMonth());
					mCallback.onDateSet(formatDate.format(
							calendar.getTimeInMillis()));
				}
			}else{
				if (mTimePicker != null) {
					Calendar calendar = Calendar.getInstance();
					// Only hour and minute reach the "HH:mm" output; the date fields read from the
					// date picker do not change the result.
					calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
							mDatePicker.getDayOfMonth(),mTimePicker.getCurrentHour(),mTimePicker.getCurrentMinute());
					mCallback.onDateSet(formatTime.format(
							calendar.getTimeInMillis()));
				}
			}
		}
	}

	public interface OnDateTimeListener {
		void onDateSet(String date);
	}

}
