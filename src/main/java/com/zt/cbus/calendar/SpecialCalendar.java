/*
 * Provides plain Gregorian helpers for laying out a month grid: a leap-year test, the number of
 * days in a month and the weekday of the month's first day.
 */
package com.zt.cbus.calendar;

import java.util.Calendar;

/**
 * 公历计算：闰年、某月天数、某月第一天是星期几
 */
public class SpecialCalendar {

	/**
	 * 判断是否为闰年
	 */
	public boolean isLeapYear(int year) {
		// 1900 is not a leap year (divisible by 100 but not by 400); 2000 is.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 得到某月有多少天数，month从1开始；0 按上一年的12月算
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/**
	 * 指定某年中的某月的第一天是星期几，0为星期日
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK counts from SUNDAY = 1, so subtracting one gives 0 for Sunday through 6 for
		// Saturday.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
