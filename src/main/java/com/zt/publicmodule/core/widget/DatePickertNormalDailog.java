/*
 * Dialog that picks a date (type "date") or a time (any other type) and passes the formatted
 * choice to OnDateTimeListener on the positive button. In date mode it starts the picker at the
 * passed timestamp and allows no earlier day. In time mode it starts at that timestamp's hour and
 * minute in 24-hour form.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickertNormalDailog extends AlertDialog implements
		OnClickListener {

	private DatePicker mDatePicker;
	private TimePicker mTimePicker;

	private OnDateTimeListener mCallback;
	private SimpleDateFormat formatDate;
	private SimpleDateFormat formatTime;
	private SimpleDateFormat formatDateTime;

	private Context context;

	private String type;

	public DatePickertNormalDailog(Context context,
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
		
		if(type.equals("date")){

					// Calendar.DATE is the day of month; the null listener means picker changes
					// are read only when the positive button is pressed.
					mDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);
			        mDatePicker.setVisibility(View.VISIBLE);
					// The minimum is the start of the passed day: the picker holds its date at 00:00, and
					// a minimum later on that same day makes setMinDate throw.
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					mDatePicker.setMinDate(cal.getTimeInMillis());


		}else{
			// Example: a timestamp at 14:07 opens the picker on 14 and 07.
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
					// The time of day stays at the current clock, but only year, month and day are
					// formatted.
					calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
							mDatePicker.getDayOfMonth());
					mCallback.onDateSet(formatDate.format(
							calendar.getTimeInMillis()));
				}
			}else{
				if (mTimePicker != null) {
					Calendar calendar = Calendar.getInstance();
					// The date part comes from the date picker; only hour and minute end up in the
					// "HH:mm" string.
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
