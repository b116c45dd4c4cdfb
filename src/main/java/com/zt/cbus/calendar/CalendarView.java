/*
 * Adapter for the seven-column calendar grid. The first seven cells are weekday headers, followed
 * by blanks up to the start date's weekday, then one cell per date in the range and trailing
 * blanks. When both dates are set, the constructor runs initDate, which builds allDateList, sizes
 * dayNumber and splits the range into selectable and blocked days. It then runs getCalendar, whose
 * getweek fills dayNumber with "day.lunar" strings. getView renders each entry and greys out
 * blocked and padding cells. In accessMode "1" a tap on a selectable day sends a what=1 message
 * with its date. The activity answers by editing userSelectGoList and calling
 * notifyDataSetChanged.
 */
package com.zt.cbus.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.cbus.R;

import java.util.ArrayList;

public class CalendarView extends BaseAdapter {

	public final static int USER_SELECTED_GODATE = 1;

	public final static int USER_SELECTED_BACKDATE = 2;

	private boolean isLeapyear = false; // 是否为闰年

	private int daysOfMonth = 0; // 某月的天数

	private int dayOfWeek = 0; // 具体某一天是星期几

	private int lastDaysOfMonth = 0; // 上一个月的总天数

	/**
	 * The default holds only the seven header cells, so an empty start or end date leaves a grid
	 * with just the weekday row. Each entry has the form "top.bottom" and is split on the dot by
	 * getView.
	 */
	private String[] dayNumber = { "周日. ", "周一. ", "周二. ", "周三. ", "周四. ", "周五. ", "周六. " }; // 一个gridview中的日期存入此数组中

	private static String week[] = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private SpecialCalendar sc = null;

	private LunarCalendar lc = null;

	private Resources res = null;

	private Drawable drawable = null;

	private Context context;

	private Handler mHandler;

	public int currentYear = 0;

	public int currentMonth = 0;

	private int showYear = 0; // 用于页面上显示的大号的年份

	private int showMonth = 0;

	private String animalsYear = "";

	private String leapMonth = ""; // 闰哪一个月

	private String cyclical = ""; // 天干地支

	public ArrayList<String> allDateList = new ArrayList<String>();

	/**
	 * One of this list and the next is parsed from goDate and the other is the rest of
	 * allDateList, depending on calendarState.
	 */
	public ArrayList<String> canSelectGoList = new ArrayList<String>();

	public ArrayList<String> cannotGoDateList = new ArrayList<String>();

	/**
	 * Changed by the activity's handleMessage; getView highlights every date in it.
	 */
	public ArrayList<String> userSelectGoList = new ArrayList<String>();

	private String accessMode = "";

	private String calendarState = "";

	public String startDate = "";

	public String endDate = "";

	public String goDate = "";

	// 开始日期是星期几，决定日期在表格中的起始位置
	private int startDateOfWeek = 0;

	public CalendarView(Context context, Resources rs, Handler handler,
			String accessMode, String calendarState, String startDate,
			String endDate, String goDate) {
		this.context = context;
		this.mHandler = handler;
		sc = new SpecialCalendar();
		lc = new LunarCalendar();
		this.res = rs;
		this.accessMode = accessMode;
		this.calendarState = calendarState;
		this.startDate = startDate;
		this.endDate = endDate;
		this.goDate = goDate;
		// 读写日历相关信息

		if (!startDate.equals("") && !endDate.equals("")) {

			currentYear = Integer.parseInt(startDate.split("-")[0]);

			currentMonth = Integer.parseInt(startDate.split("-")[1]);

			initDate();

			getCalendar(currentYear, currentMonth);

		}

	}

	/**
	 * 初始化 日历的一些数据结构 这个是必须要有的
	 */
	public void initDate() {

		// allDateList has to be built first, because getTotalDayNum needs its size and both
		// getweek and getView index into it.
		allDateList = CalendarTools.Date_start_end(startDate, endDate);

		dayNumber = new String[CalendarTools.getTotalDayNum(startDate,
				endDate, allDateList.size())];

		// With state "1", goDate lists the blocked days and the rest of the range is selectable;
		// with any other value, goDate lists the selectable days and the rest are blocked. For
		// example, a five-day range with two goDate entries and state "2" gives 2 selectable days
		// and 3 blocked ones.
		if (calendarState.equals("1")) {
			cannotGoDateList = CalendarTools.getString2List(goDate);
			canSelectGoList.clear();
			canSelectGoList.addAll(allDateList);
			canSelectGoList.removeAll(cannotGoDateList);
		} else {
			canSelectGoList = CalendarTools.getString2List(goDate);
			cannotGoDateList.clear();
			cannotGoDateList.addAll(allDateList);
			cannotGoDateList.removeAll(canSelectGoList);
		}

	}

	@Override
	public int getCount() {
		// Equals the cell count from getTotalDayNum once initDate has run, and 7 otherwise.
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.calendar, null);

			}

			TextView v = (TextView) convertView.findViewById(R.id.tvtext);

			LinearLayout linear01 = (LinearLayout) convertView
					.findViewById(R.id.linear01);

			TextView go = (TextView) convertView.findViewById(R.id.go);

			// Splits on the dot: headers give the weekday name and " ", padding cells give " "
			// twice, and date cells give the day number and the lunar text.
			String date = dayNumber[position].split("\\.")[0];
			String solar = dayNumber[position].split("\\.")[1];

			// The day number is set bold at 1.2× size; the text after the newline is shrunk to
			// 0.75×.
			SpannableString sp = new SpannableString(date + "\n" + solar);
			sp.setSpan(new StyleSpan(Typeface.BOLD), 0, date.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new RelativeSizeSpan(1.2f), 0, date.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (solar != null || !"".equals(solar)) {
				sp.setSpan(new RelativeSizeSpan(0.75f), date.length() + 1,
						dayNumber[position].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			v.setText(sp);

			// 设定位日期第一行属性
			if (position < 7) {
				v.setTextColor(context.getResources().getColor(
						R.color.calender_textView_color));
				linear01.setVisibility(View.GONE);
				v.setBackgroundColor(Color.parseColor("#55aaaaaa"));
			} else {
				linear01.setVisibility(View.VISIBLE);
				v.setTextColor(context.getResources().getColor(
						R.color.calender_textView_color));
				v.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			// 设定go列 box 的日期

			// y 代表实际的日期
			String y = "";

			// Maps a grid position back to its date. For example, with startDateOfWeek 3,
			// positions 7–9 are blanks and position 10 is allDateList[0].
			if (position >= (startDateOfWeek + 7)
					&& position < startDateOfWeek + 7 + allDateList.size()) {
				y = allDateList.get(position - 7 - startDateOfWeek);
			} else {
				y = "";
			}

			/**
			 * startDateOfWeek = 0 时候 (0,7) 为头部的星期几信息 (7,7+allDateList.size())
			 * 为实际日期信息的长度 即allDateList的长度
			 */
			if (!y.equals("")) {

				v.setBackgroundColor(Color.parseColor("#FFFFFF"));

				// The listener is cleared explicitly because a recycled cell could still hold the
				// listener of a selectable day.
				if (cannotGoDateList.contains(y)) {
					go.setBackgroundColor(Color.parseColor("#44888888"));
					go.setOnClickListener(null);
				} else {

					go.setBackgroundColor(Color.parseColor("#00666666"));

					// Only accessMode "1" makes selectable days clickable; the message carries the
					// date string that handleMessage toggles.
					if (accessMode.equals("1")) {
						go.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Message msg = mHandler.obtainMessage();
								msg.what = 1;
								msg.obj = allDateList.get(position - 7
										- startDateOfWeek);
								mHandler.sendMessage(msg);
							}
						});
					}

				}
				// Applied after the other colours, so a selected date shows the selection colour.
				if (userSelectGoList.contains(y)) {
					go.setBackgroundColor(Color.parseColor("#44ff550c"));
				}
			} else {
				go.setBackgroundColor(Color.parseColor("#00666666"));
			}
			// Blank cells before the first date and after the last date are greyed out and made
			// unclickable, overriding anything set above.
			if (position >= 7 && position < 7 + startDateOfWeek
					|| position >= 7 + startDateOfWeek
							+ allDateList.size()) {
				go.setBackgroundColor(Color.parseColor("#44888888"));
				go.setOnClickListener(null);
			}

		} catch (Exception e) {
			// Any failure while binding a cell shows a toast and returns the cell as far as it was
			// set up.
			Toast.makeText(context, "服务器数据异常", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * 得到某年的某月的天数且这月的第一天是星期几
	 * 
	 * @param year
	 * @param month
	 */
	public void getCalendar(int year, int month) {

		// 返回这一年是否是闰年
		isLeapyear = sc.isLeapYear(year);

		// 返回月的天数
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);

		// 返回具体某一天属于星期几
		dayOfWeek = sc.getWeekdayOfMonth(year, month);

		// 上一个月有多少天
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1);

		getweek(); // 将一个月中的每一天的值添加入数组dayNuber中

	}

	/**
	 * 将一个月中的每一天的值添加入数组dayNuber中
	 */
	private void getweek() {

		String[] s1;

		// Taken from the start date itself rather than the first day of the month, so the grid
		// begins in the week of the start date.
		startDateOfWeek = CalendarTools.getWeekdayOfMonth(
				Integer.parseInt(startDate.split("-")[0]),
				Integer.parseInt(startDate.split("-")[1]),
				Integer.parseInt(startDate.split("-")[2]));

		// Fills the four regions in order: 7 weekday headers, startDateOfWeek leading blanks, one
		// entry per date in allDateList, then trailing blanks.
		for (int i = 0; i < dayNumber.length; i++) {

			if (i < 7) {

				dayNumber[i] = week[i] + ". ";

			} else if (i < startDateOfWeek + 7) {

				dayNumber[i] = " . ";

			} else if (i < startDateOfWeek + 7 + allDateList.size()) {

				s1 = allDateList.get(i - 7 - startDateOfWeek).split("-");

				String chzDate = lc.getLunarDate(Integer.parseInt(s1[0]),
						Integer.parseInt(s1[1]), Integer.parseInt(s1[2]), false);

				// parseInt drops the zero padding, so a day "05" shows as "5" above the text from
				// lc.getLunarDate.
				dayNumber[i] = Integer.parseInt(s1[2]) + "." + chzDate;

			} else {

				dayNumber[i] = " . ";

			}
		}

		setShowYear(currentYear);
		setShowMonth(currentMonth);

	}

	// 得到当前的日期
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	// 得到当前月的天数的开始位置
	public int getStartPositon() {
		// For example, with dayOfWeek 3 and daysOfMonth 30, the month's days run from position 10
		// to position 39.
		return dayOfWeek + 7;
	}

	// 得到当前月的天数的结束位置
	public int getEndPosition() {
		return (dayOfWeek + daysOfMonth + 7) - 1;
	}

	public int getShowYear() {
		return showYear;
	}

	public void setShowYear(int showYear) {
		this.showYear = showYear;
	}

	public int getShowMonth() {
		return showMonth;
	}

	public void setShowMonth(int showMonth) {
		this.showMonth = showMonth;
	}

	public String getAnimalsYear() {
		return animalsYear;
	}

	public void setAnimalsYear(String animalsYear) {
		this.animalsYear = animalsYear;
	}

	public String getLeapMonth() {
		return leapMonth;
	}

	public void setLeapMonth(String leapMonth) {
		this.leapMonth = leapMonth;
	}

	public String getCyclical() {
		return cyclical;
	}

	public void setCyclical(String cyclical) {
		this.cyclical = cyclical;
	}

}
