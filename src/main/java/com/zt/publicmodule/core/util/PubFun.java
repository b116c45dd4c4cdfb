/*
 * Static helpers shared across the module: they build current date and time strings from a
 * GregorianCalendar in the default time zone, parse and format dates with a new SimpleDateFormat
 * on each call, compare dates and clock times, and shift dates by days, weeks, months or years.
 * They also convert dp to pixels, pack a string matrix into one string and back, join and
 * concatenate arrays, compute an age and parse digit-only numbers. The String-based date helpers
 * go through parseDate, and its null result on empty or unparsable input is handed to the next
 * step. No state is kept between calls.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共方法类
 */
public class PubFun {
    /**
     * 把当前日期转化为格式为yyyy-mm-dd的字符串
     */
    public static String getCurrentDate() {
        // Builds the date field by field so that each part is zero-padded to a fixed width, giving
        // a 10-character result.
        GregorianCalendar now = new GregorianCalendar();
        StringBuffer dateStr = new StringBuffer(10);
        dateStr.append(now.get(Calendar.YEAR));
        dateStr.append('-');
        // Calendar.MONTH is zero-based, so the first month reads 0 and is stored as 1, then padded
        // to "01".
        int month = now.get(Calendar.MONTH) + 1;
        if (month < 10) dateStr.append('0');
        dateStr.append(month);
        dateStr.append('-');
        int day = now.get(Calendar.DAY_OF_MONTH);
        if (day < 10) dateStr.append('0');
        dateStr.append(day);
        return dateStr.toString();
    }


    /**
     * 通过当前系统时间获取秒
     */
    public static long getCurrentTimeSecond() {
        // Integer division drops the milliseconds, so any value from 1999 to 1000 ms past a second
        // yields the same second count.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 当前时间的字符串表示, 去掉秒数 fmt-> hours:minutes
     */
    public static String getCurrentTimeNoSecond() {
        GregorianCalendar now = new GregorianCalendar();
        StringBuffer timeStr = new StringBuffer(8);
        // HOUR_OF_DAY is 0–23, so the result is 24-hour, e.g. 9:05 in the evening gives "21:05"
        // and in the morning "09:05".
        int nHour = now.get(Calendar.HOUR_OF_DAY); //时
        if (nHour < 10)
            timeStr.append('0');
        timeStr.append(nHour);

        timeStr.append(':');

        int nMin = now.get(Calendar.MINUTE); //分
        if (nMin < 10)
            timeStr.append('0');
        timeStr.append(nMin);

        return timeStr.toString();
    }

    /**
     * 当前时间的字符串表示 fmt-> hours:minutes:seconds
     */
    public static String getCurrentTime() {
        GregorianCalendar now = new GregorianCalendar();
        StringBuffer timeStr = new StringBuffer(8);
        int nHour = now.get(Calendar.HOUR_OF_DAY); //时
        if (nHour < 10)
            timeStr.append('0');
        timeStr.append(nHour);

        timeStr.append(':');

        int nMin = now.get(Calendar.MINUTE); //分
        if (nMin < 10)
            timeStr.append('0');
        timeStr.append(nMin);

        timeStr.append(':');

        int nSec = now.get(Calendar.SECOND); //秒
        if (nSec < 10)
            timeStr.append('0');
        timeStr.append(nSec);

        return timeStr.toString();
    }

    /**
     * @param date "yyyy-MM-dd"
     */
    public static String getWeek(String date) {
        String week = "";
        String[] weeks = {"星期日",
                "星期一",
                "星期二",
                "星期三",
                "星期四",
                "星期五",
                "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(parse(date));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // weeks array whose slot 0 is Sunday; e.g. 4 (Wednesday) maps to index 3.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }

        week = weeks[week_index];
        return week;
    }

    /**
     * Parses only the fixed "yyyy-MM-dd" pattern; input that ValidateUtils.isEmpty reports as
     * empty, or that fails to parse, gives null after the stack trace is printed.
     */
    public static Date parse(String strDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        if (ValidateUtils.isEmpty(strDate)) {
            return null;
        }

        try {
            return sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 比较时间
     *
     * @return date1<date2返回负数, date1=date2返回0, date1>date2返回正数
     */
    public static int compareDate(Date date1, Date date2) {
        // Date.compareTo compares the millisecond values, so two Dates on the same day but at
        // different times are not equal.
        return date1.compareTo(date2);
    }

    /**
     * 比较时间,支持yyyy-MM-dd格式
     *
     * @return date1<date2返回负数, date1=date2返回0, date1>date2返回正数
     */
    public static int compareDate(String date1, String date2) {
        return compareDate(date1, date2, "yyyy-MM-dd");
    }

    /**
     * 比较时间,支持HH:mm:ss,HH:mm格式
     *
     * @return date1<date2返回负数, date1=date2返回0, date1>date2返回正数
     */
    public static int compareTime(String time1, String time2) {
        return compareTime(time1, time2, "HH:mm:ss");
    }

    /**
     * 比较时间
     *
     * @return date1<date2返回负数, date1=date2返回0, date1>date2返回正数
     */
    public static int compareDate(String date1, String date2, String dateFormat) {
        // Both strings are parsed with the same pattern; if either is empty or unparsable,
        // parseDate returns null and this call throws NullPointerException.
        return parseDate(date1, dateFormat).compareTo(parseDate(date2, dateFormat));
    }

    /**
     * 比较时间
     *
     * @return date1<date2返回负数, date1=date2返回0, date1>date2返回正数
     */
    public static int compareTime(String time1, String time2, String dateFormat) {
        // Splits each value on ':' and compares hour, minute and second as integers rather than as
        // Date objects.
        String[] time1Array = time1.split(":");
        String[] time2Array = time2.split(":");

        // Fewer than two fields means there is no minute part, so the value is rejected;
        // non-numeric fields fail in Integer.parseInt with NumberFormatException.
        if (time1Array.length < 2) {
            throw new RuntimeException("错误的时间值:" + time1);
        }

        if (time2Array.length < 2) {
            throw new RuntimeException("错误的时间值:" + time2);
        }

        int h1 = Integer.parseInt(time1Array[0]), mm1 = Integer.parseInt(time1Array[1]), h2 = Integer.parseInt(time2Array[0]), mm2 = Integer.parseInt(time2Array[1]),

                s1 = 0, s2 = 0;
        //例: 21:00
        if (time1Array.length == 3) {
            // Seconds stay 0 when absent, so "21:00" and "21:00:00" compare equal; with four or
            // more fields the seconds are not read and count as 0.
            s1 = Integer.parseInt(time1Array[2]);
        }
        if (time2Array.length == 3) {
            s2 = Integer.parseInt(time2Array[2]);
        }

        // Range checks reject values such as "24:00" or "12:60" before any comparison.
        if (h1 < 0 || h1 > 23 || mm1 < 0 || mm1 > 59 || s1 < 0 || s1 > 59) {
            throw new RuntimeException("错误的时间值:" + time1);
        }

        if (h2 < 0 || h2 > 23 || mm2 < 0 || mm2 > 59 || s2 < 0 || s2 > 59) {
            throw new RuntimeException("错误的时间值:" + time2);
        }

        // Compares hour first, then minute, then second; e.g. "09:30" against "09:05:10" has equal
        // hours and 30 > 5, so it returns 1.
        if (h1 != h2) {
            return h1 <= h2 ? -1 : 1;
        } else if (mm1 != mm2) {
            return mm1 <= mm2 ? -1 : 1;
        } else {
            if (s1 != s2) {
                return s1 <= s2 ? -1 : 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * 按照制定的格式化字串把字符串转换成日期值
     *
     * @param strDate，日期的字符串表示
     * @param strDateFormat，格式化的字符串表示
     * @return 转换后的日期值
     */
    public static Date parseDate(String strDate, String strDateFormat) {
        // Returns null for null or "" and also when parsing fails, so callers must handle null
        // before using the result.
        if (strDate == null || "".equals(strDate))
            return null;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(strDateFormat);

        try {
            return sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将日期类型转换成字符串表示
     *
     * @param date，日期值
     * @param strDateFormat，格式化的字符串表示
     * @return 字符串表示
     */
    public static String parseDate(java.util.Date date, String strDateFormat) {
        // Formats with the given pattern; a null date gives a null string rather than an
        // exception.
        if (date == null)
            return null;
        java.text.SimpleDateFormat sd = new java.text.SimpleDateFormat(
                strDateFormat);
        return sd.format(date);
    }

    public static Date addDay(Date date, int days) {
        // Adds a fixed 86,400,000 ms per day; the L suffix makes the product a long, so a large
        // day count does not overflow int. For example, days = 2 adds 172,800,000 ms, and a
        // negative count moves backwards.
        return new Date(date.getTime() + days * 86400000L);
    }

    public static String addDay(String date, int days) {
        // A date string that is empty or does not match "yyyy-MM-dd" makes parseDate return null,
        // and addDay then throws NullPointerException.
        Date newDate = addDay(parseDate(date, "yyyy-MM-dd"), days);
        return new SimpleDateFormat("yyyy-MM-dd").format(newDate);
    }

    public static Date addWeek(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The days argument is applied as a count of weeks; Calendar.add carries the change into
        // month and year as needed.
        calendar.add(Calendar.WEEK_OF_YEAR, days);
        return calendar.getTime();
    }

    public static Date addMonth(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps the day of month, so the 31st plus one month into a 30-day month
        // lands on the 30th.
        calendar.add(Calendar.MONTH, days);
        return calendar.getTime();
    }

    public static String addMonth(String date, int days) {
        Date newDate = addMonth(parseDate(date, "yyyy-MM-dd"), days);
        return new SimpleDateFormat("yyyy-MM-dd").format(newDate);
    }

    public static Date addYear(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps here too, so a leap day plus one year becomes the last day of
        // February.
        calendar.add(Calendar.YEAR, days);
        return calendar.getTime();
    }

    public static String addYear(String date, int days) {
        Date newDate = addYear(parseDate(date, "yyyy-MM-dd"), days);
        return new SimpleDateFormat("yyyy-MM-dd").format(newDate);
    }

    //手机分辨率处理
    public static float getDensity(Context context) {
        // Reads the metrics of the default display through WindowManager; density is the scale
        // factor relative to the 160 dpi baseline.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(dm);
        return dm.density;
    }

    public static float dp2Px(Context context, float dpValue) {
        // Returns the raw product without rounding; e.g. 3 dp at density 1.5 gives 4.5.
        return dpValue * getDensity(context);
    }

    public static float dipToPx(Context context, float dip) {
        // Uses the Resources metrics and adds 0.5 so that a caller truncating to int rounds to the
        // nearest pixel: 3 dp at density 1.5 gives 5.0, truncated to 5.
        float scale = context.getResources().getDisplayMetrics().density;
        return dip * scale + 0.5f;
    }

    /**
     * Joins the elements of each row with the single separator and the rows with that separator
     * doubled; null or empty input gives "". arrayDeCode reverses this.
     */
    public static String arrayEnCode(String[][] a) {
        StringBuilder result = new StringBuilder();

        // A null row inside a non-empty outer array makes ii.length throw NullPointerException,
        // and a null element is appended as "null".
        if (a != null && a.length > 0) {
            int m = a.length;
            for (int i = 0; i < m; i++) {
                String[] ii = a[i];
                for (int j = 0; j < ii.length; j++) {
                    result.append(ii[j]);
                    if (j != ii.length - 1) {
                        result.append("¹A");
                    }
                }
                if (i != m - 1) {
                    result.append("¹A¹A");
                }
            }

        }
        return result.toString();
    }

    public static String[][] arrayDeCode(String s) {
        // Rows are split on the doubled separator before elements are split on the single one.
        // String.split drops trailing empty strings, so {{"a", ""}} encodes to "a" plus one
        // separator and decodes back as {{"a"}}. An empty input string decodes to {{""}}.
        String s1[] = s.split("¹A¹A");
        String[][] r = new String[s1.length][];
        for (int i = 0; i < s1.length; i++) {
            r[i] = s1[i].split("¹A");
        }
        return r;
    }

    /**
     * Appends the link after every element and then deletes the last one; e.g. {"a", "b"} with "-"
     * builds "a-b-" and returns "a-b". Null or empty args give "".
     */
    public static String arrayJoin(String[] args, String link) {
        StringBuilder result = new StringBuilder();

        if (args != null && args.length > 0) {
            for (String arg : args) {
                result.append(arg);
                result.append(link);
            }
            int length = result.toString().length();
            result.delete(length - link.length(), length);
        }

        return result.toString();
    }


    //当前时间 - 出生时间 = 年龄
    public static int getAge(Date birthTimeDate) throws Exception {
        Calendar calendar = Calendar.getInstance();
        // A birth time later than now is rejected before any fields are read.
        if (calendar.getTime().before(birthTimeDate)) {
            throw new IllegalArgumentException("出生时间大于当前时间!");
        }
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        int dayOfMonthNow = calendar.get(Calendar.DAY_OF_MONTH);
        // The same Calendar is reused: the current fields are read first and then it is reset to
        // the birth time.
        calendar.setTime(birthTimeDate);

        int yearBirth = calendar.get(Calendar.YEAR);
        int monthBirth = calendar.get(Calendar.MONTH);
        int dayOfMonthBirth = calendar.get(Calendar.DAY_OF_MONTH);

        // Starts from the year difference and subtracts one if this year's birthday has not come
        // yet.
        int age = yearNow - yearBirth;
        // A birth day later in the month than today counts as one month later, so the same month
        // is treated as not reached. For example, with today in month index 5 on day 10 and a
        // birthday in month index 5 on day 20, monthBirth becomes 6, which is greater than 5, so
        // one year is subtracted.
        if (dayOfMonthBirth > dayOfMonthNow) {
            monthBirth++;
            System.out.println(monthBirth);
        }

        if (monthBirth > monthNow)
            return --age;
        else
            return age;

    }

    //数组合并
    public static String[] concat(String[] first, String[] second) {
        // When either side is null or empty, the other array itself is returned without copying,
        // so the caller may share that reference; if both are null the result is null.
        if (first == null || first.length == 0) {
            return second;
        }

        if (second == null || second.length == 0) {
            return first;
        }

        String[] results = new String[first.length + second.length];
        System.arraycopy(first, 0, results, 0, first.length);
        System.arraycopy(second, 0, results, first.length, second.length);

        return results;
    }


    public static String[][] concat(String[][] first, String[][] second) {
        if (first == null || first.length == 0) {
            return second;
        }

        if (second == null || second.length == 0) {
            return first;
        }

        // Only the row references are copied into the new outer array; the inner arrays stay
        // shared with the inputs.
        String[][] results = new String[first.length + second.length][];
        System.arraycopy(first, 0, results, 0, first.length);
        System.arraycopy(second, 0, results, first.length, second.length);

        return results;
    }


    /**
     * Appends a comma after each item and then cuts the last one off; an empty list gives "" and a
     * null item becomes "null".
     */
    public static String List2String(List<String> regIdList) {
        String ss = "";
        for (int i = 0; i < regIdList.size(); i++) {
            ss += regIdList.get(i) + ",";
        }
        return regIdList.size() == 0 ? "" : ss.substring(0, ss.length() - 1);
    }

    /**
     * Same comma join for an array; e.g. {"a", "b"} gives "a,b".
     */
    static public String Array2String(String regIdList[]) {
        String ss = "";
        for (int i = 0; i < regIdList.length; i++) {
            ss += regIdList[i] + ",";
        }
        return regIdList.length == 0 ? "" : ss.substring(0, ss.length() - 1);
    }


    static public String String2Number(String number) {

        // Strips every character that is not an ASCII digit, e.g. "a1-b2 3" becomes "123".
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(number);
        return m.replaceAll("").trim();

    }

    //相关计算
    public static double parseDouble(String value) {
        // TextUtils.isDigitsOnly rejects signs and decimal points, so "-1" and "2.5" return 0 and
        // only unsigned digit strings are parsed.
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value) ? Double.parseDouble(value) : 0;
    }

    public static int parseInt(String value) {
        // Only unsigned digit strings are parsed, and other input gives 0; a digit string above
        // Integer.MAX_VALUE still makes Integer.parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value) ? Integer.parseInt(value) : 0;
    }


}
