/*
 * Converts between Date values and display strings, always in Locale.CHINA and the device's
 * default time zone. Parsing goes through parse, which is strict and requires the whole trimmed
 * input to be consumed. parseAny tries PATTERNS in order and keeps the first match. The string
 * helpers return their input unchanged when nothing parses, so callers can pass server text
 * straight through.
 */
package com.zt.publicmodule.core.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化和解析
 */
public class DateUtils {

    /** 解析服务端日期字符串时依次尝试的格式 */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd"
    };

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 按给定格式完整解析，不匹配时返回 null */
    private static Date parse(String str, String pattern) {
        if (str == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient, so "2017-13-01" is rejected instead of rolling over into the next year.
        sdf.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = sdf.parse(str.trim(), pos);
        // A failed parse leaves the index at 0, and a prefix match stops early. For example,
        // "2017-02-08 10:00" under "yyyy-MM-dd" stops at 10 of 16 characters. Both cases give
        // null, so parseAny moves on to the next pattern.
        return pos.getIndex() == str.trim().length() ? date : null;
    }

    /** 依次按 PATTERNS 解析 */
    private static Date parseAny(String str) {
        // The first pattern that consumes the whole input wins, so the order of PATTERNS decides
        // how an ambiguous string is read.
        for (String pattern : PATTERNS) {
            Date date = parse(str, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getCurrentData() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** 加减天数 */
    public static Date addDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over month and year ends, so Jan 31 plus 1 day gives Feb 1; a negative
        // count goes back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** 24 小时制的小时 */
    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** nowTime 是否在 [startTime, endTime] 之间 */
    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        long now = nowTime.getTime();
        // Both ends are inclusive: a now equal to startTime or endTime counts as inside.
        return now >= startTime.getTime() && now <= endTime.getTime();
    }

    /**
     * 毫秒时长格式化为 时:分:秒，如 3723000 -> "01:02:03"；负数按 0 处理
     */
    public static String formatTimeWithColon(long millis) {
        // Hours are not wrapped at 24: 90000000 ms is 90000 s, which gives "25:00:00".
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** "2017年2月" 这样的年月有多少天，解析不了时为 0 */
    public static int getDaysOfTheMonth(String yearMonth) {
        Date date = parse(yearMonth, "yyyy年M月");
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // For example, "2017年2月" parses to 1 Feb 2017, whose actual maximum day is 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** "2017年2月8日" -> "2017-02-08"，解析不了时原样返回 */
    public static String getStringDateFormat(String date) {
        Date d = parse(date, "yyyy年M月d日");
        return d == null ? date : format(d, "yyyy-MM-dd");
    }

    /** 日期时间字符串只取日期 yyyy-MM-dd，解析不了时原样返回 */
    public static String getStringDateShort(String date) {
        Date d = parseAny(date);
        return d == null ? date : format(d, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd"，解析不了时原样返回 */
    public static String getStringDateWithYMD(String date) {
        // Delegates to getStringDateShort, so every format in PATTERNS is accepted, not only
        // yyyy-MM-dd HH:mm:ss.
        return getStringDateShort(date);
    }

    /** 日期时间字符串转为 MM-dd HH:mm，解析不了时原样返回 */
    public static String getStringDateWithMDHS(String date) {
        Date d = parseAny(date);
        return d == null ? date : format(d, "MM-dd HH:mm");
    }

    /** HH:mm */
    public static String getStringDateWithHHmm(Date date) {
        return format(date, "HH:mm");
    }

    /**
     * 下一班车的发车时间提示，如 "07:30" -> "预计07:30发车"。
     * 支持 HH:mm、HH:mm:ss、日期时间和毫秒数；为空或解析不了时返回 ""。
     */
    public static String getBusLiveTime(String time) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        String t = time.trim();
        // Time-only input lands on 1 Jan 1970, which does not matter because only HH:mm is
        // printed; "7:30" becomes "07:30".
        Date date = parse(t, "H:mm");
        if (date == null) {
            date = parse(t, "H:mm:ss");
        }
        if (date == null) {
            date = parseAny(t);
        }
        // Digit strings are tried only after every date pattern has failed. Ten digits are taken
        // as seconds; eleven to thirteen digits are taken as milliseconds.
        if (date == null && t.matches("\\d{10,13}")) {
            long value = Long.parseLong(t);
            date = new Date(t.length() == 10 ? value * 1000 : value);
        }
        return date == null ? "" : "预计" + format(date, "HH:mm") + "发车";
    }
}
