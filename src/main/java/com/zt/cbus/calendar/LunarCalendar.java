/*
 * Converts a Gregorian date to the Chinese lunar calendar with android.icu ChineseCalendar and
 * turns the result into the short Chinese text shown in a calendar cell. getLunarDate builds the
 * month part from MONTH_NAMES and the leap flag, and getChinaDayString builds the day part from
 * DAY_TENS and DAY_UNITS.
 */
package com.zt.cbus.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 公历转农历，得到日历格子里显示的农历文字
 */
public class LunarCalendar {

	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六",
			"七", "八", "九", "十", "冬", "腊" };

	/**
	 * Picked by day / 10, so days 1-9 take 初, 11-19 take 十 and 21-29 take 廿; the round days 10, 20
	 * and 30 return before this lookup.
	 */
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };

	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六",
			"七", "八", "九", "十" };

	/**
	 * 得到公历日期对应的农历
	 * 
	 * @param year_log 公历年
	 * @param month_log 公历月，从1开始
	 * @param day_log 公历日
	 * @param isday false：初一显示月份（如“三月”、“闰四月”），其他日子显示日（如“初五”）；
	 *            true：显示月份和日（如“三月初五”）
	 */
	public String getLunarDate(int year_log, int month_log, int day_log, boolean isday) {
		Calendar solar = Calendar.getInstance();
		// Clearing drops the fields of the current time, so only the date set below counts.
		solar.clear();
		// Noon keeps the instant inside the same local day whatever the daylight-saving rules.
		solar.set(year_log, month_log - 1, day_log, 12, 0, 0);
		ChineseCalendar lunar = new ChineseCalendar(solar.getTime());

		int lunarMonth = lunar.get(ChineseCalendar.MONTH); // 0 = 正月
		int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;

		// A leap fourth month gives 闰四月; MONTH_NAMES has twelve entries, for indexes 0 to 11.
		String monthText = (leap ? "闰" : "") + MONTH_NAMES[lunarMonth] + "月";
		if (isday) {
			return monthText + getChinaDayString(lunarDay);
		}
		if (lunarDay == 1) {
			return monthText;
		}
		return getChinaDayString(lunarDay);
	}

	/**
	 * 农历日的写法：初一…初十、十一…十九、二十、廿一…廿九、三十
	 */
	private String getChinaDayString(int day) {
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// For day 25, DAY_TENS[25 / 10] is 廿 and DAY_UNITS[24 % 10] is 五, giving 廿五; day 1 gives
		// 初一.
		return DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
	}
}
