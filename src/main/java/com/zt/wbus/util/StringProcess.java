/*
 * Small string checks and formatting helpers: length tests that are false for null, an 11-digit
 * number check, number masking, and a styled span builder.
 */
package com.zt.wbus.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringProcess {
	
	/**
	 * True for null or empty, so "" and null are treated alike.
	 */
	public static boolean stringIsZero(String str) {
		boolean flag = false;
		if (str == null || str.length() == 0) {
			flag = true;
		}

		return flag;
	}

	public static boolean stringMoreThan(String str, int num) {

		return (str != null && str.length() > num);
	}

	public static boolean stringLessThan(String str, int num) {

		return (str != null && str.length() < num);
	}

	public static boolean stringEquals(String str, int num) {

		return (str != null && str.length() == num);
	}

	public static boolean isPhone(String str) {

		if (str != null && str.length() == 11) {
			// matches() needs the whole string, so the input must be a 1 followed by ten digits.
			Pattern pa = Pattern.compile("(1)\\d{10}$");
			Matcher ma = pa.matcher(str);
			return ma.matches();
		} else {
			return false;
		}

	}

	/**
	 * Replaces characters 3 to 6 with four asterisks: "13812345678" becomes "138****5678"; null or
	 * fewer than 11 characters gives "".
	 */
	public static String phoneHide(String str) {
		String emptyResult = "";
		if (str == null || str.length() < 11) {
			return emptyResult;
		}
		StringBuilder sbuilder = new StringBuilder(str);
		return sbuilder.replace(3, 7, "****").toString();
	}

	/**
	 * Sets a 16dip size and a color on [start, end); color must be a string Color.parseColor
	 * accepts, such as "#FF0000". The color span is inclusive at its start, so text inserted there
	 * takes the color but not the size.
	 */
	public static SpannableString stringForegroundSpan(String content,
			int start, int end, String color) {
		SpannableString sp = new SpannableString(content);
		sp.setSpan(new AbsoluteSizeSpan(16, true), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start,
				end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}
}
