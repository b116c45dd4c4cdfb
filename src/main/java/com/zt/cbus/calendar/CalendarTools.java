/*
 * Static helpers for the calendar grid that work on "yyyy-MM-dd" strings and on weekday numbers
 * from 0 (Sunday) to 6 (Saturday). Date_start_end expands a range into one string per day, and
 * getTotalDayNum uses the weekdays of both ends to size the grid around that list. CalendarView
 * uses both to decide how many cells it creates and where the first date sits.
 */
package com.zt.cbus.calendar;

import com.zt.publicmodule.core.util.ValidateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日历工具 类
 * 
 */
public class CalendarTools {

	/**
	 * 根据开始日期 结束日期返回其中的全部日期
	 * 
	 * @param startTime
	 * @param endTime
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> Date_start_end(String startTime,
			String endTime) {

		// Both ends are included. The result is empty when the start comes after the end. If
		// either string fails to parse, the exception is printed and whatever was collected so
		// far, here nothing, is returned.
		ArrayList<String> dateList_go_back = new ArrayList<String>();

		try {
			Calendar startDate = new GregorianCalendar();

			Calendar endDate = new GregorianCalendar();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			Date timeStart = sdf.parse(startTime);

			Date timeEnd = sdf.parse(endTime);

			startDate.setTime(timeStart);

			endDate.setTime(timeEnd);

			while (startDate.compareTo(endDate) <= 0) {

				// Month and day are zero-padded so these strings match the goDate entries that
				// CalendarView compares with contains and removeAll.
				dateList_go_back.add(startDate.get(Calendar.YEAR)
				
						+ "-"
				
						+ add0Date(String.valueOf(CalendarTools
								.getRealMonth(startDate.get(Calendar.MONTH))))
				
						+ "-"
				
						+ add0Date(String
								.valueOf(startDate.get(Calendar.DAY_OF_MONTH))));

				// Adding to DAY_OF_YEAR rolls over month and year ends, so a range that crosses
				// New Year is still walked day by day.
				startDate.add(Calendar.DAY_OF_YEAR, 1);
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return dateList_go_back;

	}

	/**
	 * 将传入的含有","的字符串按 ","进行分割并加载到ArrayList<String>里面 返回这个ArrayList<String>
	 * 
	 * @param strCanNotGo
	 * @return
	 */
	public static ArrayList<String> getString2List(String strCanNotGo) {

		ArrayList<String> arr = new ArrayList<String>();

		// String.split drops trailing empty pieces, and duplicates are kept.
		String[] str = strCanNotGo.split("\\,");

		for (int i = 0; i < str.length; i++) {

			arr.add(str[i]);
		}

		return arr;

	}

	/**
	 * 去掉日期数字前面的0
	 * 
	 * @param str
	 * @return String
	 */
	public static String del0Date(String str) {

		// Only the first character is checked: "07" gives "7" and "12" comes back unchanged.
		if (str.charAt(0) == '0') {

			return String.valueOf(str.charAt(1));
		}

		return str;
	}

	/**
	 * 日期数字只有一位时在前面补0
	 * 
	 * @param str
	 * @return String
	 */
	public static String add0Date(String str) {
		// "7" becomes "07"; a string of any other length is returned unchanged.
		int chs_length = str.length();

		if (chs_length == 1) {

			str = "0" + str;

			return str;

		}

		return str;

	}

	/**
	 * 返回日历日期所在的星期几天数 2013-2-4 则返回 1：表示是星期一
	 * 
	 * @param year
	 *            2013
	 * @param month
	 *            月
	 * @param day
	 *            天
	 * @return int
	 */
	public static int getWeekdayOfMonth(int year, int month, int day) {

		Calendar cal = Calendar.getInstance();

		// Calendar months start at 0, hence month - 1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
		// the result is 0 for Sunday through 6 for Saturday.
		cal.set(year, month - 1, day);

		return cal.get(Calendar.DAY_OF_WEEK) - 1;

	}

	/**
	 * 获得月历表格的总天数 这个很重要 如果 返回值是35 则是按5行 7列的表格显示个锁日期的日历 依次是42 49
	 * 
	 * @param startDate
	 *            2014-02-02
	 * @param endDate
	 *            2014-05-10
	 * @param allDateSize
	 * @return int
	 */
	public static int getTotalDayNum(String startDate, String endDate,
			int allDateSize) {

		// Header row plus leading blanks, plus the dates, plus trailing blanks up to Saturday. For
		// example, a 10-day range from a Wednesday (3) to a Friday (5) gives 3 + 7 + 10 + (6 - 5)
		// = 21 cells, which is three rows.
		int startPositon = CalendarTools.getWeekdayOfMonth(
				Integer.parseInt(startDate.split("-")[0]),
				Integer.parseInt(startDate.split("-")[1]),
				Integer.parseInt(startDate.split("-")[2]))
				+ 7;
		int endPosition = allDateSize
				+ (6 - CalendarTools.getWeekdayOfMonth(
						Integer.parseInt(endDate.split("-")[0]),
						Integer.parseInt(endDate.split("-")[1]),
						Integer.parseInt(endDate.split("-")[2])));

		return startPositon + endPosition;
	}

	/**
	 * 获得日历顶部的title 2013年7月 - 2013年8月 这样的形式 返回
	 * 
	 * @param startDate
	 *            格式 2013-07-24
	 * @param endDate
	 *            格式 2013-07-31
	 * @return StringBuffer
	 */
	public static StringBuffer getCalenderTitle(String startDate, String endDate) {

		StringBuffer textTitle = new StringBuffer();

		// An empty start or end gives an empty title.
		if (!ValidateUtils.isEmpty(startDate)
				&& !ValidateUtils.isEmpty(endDate)) {

			textTitle.append(startDate.split("-")[0]).append("年")
					.append(startDate.split("-")[1]).append("月");

			// Only the month parts are compared, and the second half is added whenever they
			// differ.
			if (!startDate.split("-")[1].equals(endDate.split("-")[1])) {

				// 当起止日期不在一个月内的时候：
				textTitle.append(" - ")
						.append(endDate.split("-")[0]).append("年")
						.append(endDate.split("-")[1]).append("月");
			}
		}

		return textTitle;

	}

	/**
	 * 将从0开始的月份转换为实际月份
	 * 
	 * @param month
	 * @return int
	 */
	public static int getRealMonth(int month) {

		// Turns Calendar's 0-based month into the usual 1–12.
		int tempmonth = month + 1;

		if (tempmonth == 13) {

			tempmonth = 1;

		}

		return tempmonth;
	}

}
