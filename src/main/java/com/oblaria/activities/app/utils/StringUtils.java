/*
 * Small static helpers for blank checks and for the display text of distances, line names and
 * service hours.
 */
package com.oblaria.activities.app.utils;

/**
 * 文字判断与显示格式。
 */
public class StringUtils {

    /**
     * null、空串或只有空白都算空。
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    /**
     * 米数显示：不足 1000 米显示整数米，如 "350米"；否则显示一位小数的公里，如 "1.2公里"。
     */
    public static String formatDistance(double meters) {
        if (meters < 1000) {
            // The cast truncates, so 999.9 shows as "999米".
            return (int) meters + "米";
        }
        // Rounds to the nearest 100 m, then divides by 10: 1250 m gives round(12.5) = 13, shown as
        // 1.3公里. Exactly 1000 m gives 1.0公里.
        return Math.round(meters / 100) / 10.0 + "公里";
    }

    /**
     * 百度线路标题带起止站，如 "521路(汉口火车站-武昌火车站)"，只取括号前的线路名。
     */
    public static String getLineName(String title) {
        // Cuts at whichever comes first, an ASCII '(' or a full-width '（'. With neither, the whole
        // trimmed title is returned.
        int end = title.length();
        int half = title.indexOf('(');
        int full = title.indexOf('（');
        if (half >= 0) {
            end = half;
        }
        // When both brackets appear, the earlier one wins: in "5路（X(Y)）" the full-width bracket is
        // at 2 and the ASCII one at 4, so the result is "5路".
        if (full >= 0 && full < end) {
            end = full;
        }
        return title.substring(0, end).trim();
    }

    /**
     * 线路名显示：没有以 "路" 或 "线" 结尾时补上 "路"，如 "521" 显示为 "521路"。
     */
    public static String formatLineName(String lineName) {
        // A null name throws NullPointerException.
        if (lineName.endsWith("路") || lineName.endsWith("线")) {
            return lineName;
        }
        return lineName + "路";
    }

    /**
     * 首末班车时间，如 "首班 06:00  末班 22:30"。
     */
    public static String formatFirstAndLast(String first, String last) {
        return "首班 " + first + "  末班 " + last;
    }
}
