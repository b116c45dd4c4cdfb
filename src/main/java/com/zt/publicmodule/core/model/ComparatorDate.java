/*
 * Orders yyyy-MM-dd strings by date, earliest first, by parsing both sides with one
 * SimpleDateFormat.
 */
package com.zt.publicmodule.core.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按日期先后排序 "yyyy-MM-dd" 形式的日期字符串，早的在前。
 */
public class ComparatorDate implements Comparator<String> {
    /**
     * One formatter is shared by every call on this comparator, and SimpleDateFormat is not
     * thread-safe, so one instance must not sort on two threads at once.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Override
    public int compare(String date1, String date2) {
        try {
            return format.parse(date1).compareTo(format.parse(date2));
        } catch (ParseException e) {
            // Text that is not a date falls back to plain string order.
            return date1.compareTo(date2);
        }
    }
}
