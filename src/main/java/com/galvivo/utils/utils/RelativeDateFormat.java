/*
 * Measures the milliseconds since the date and returns the label for the first bound it falls
 * under, checking from minute up to year.
 */
package com.galvivo.utils.utils;

import java.util.Date;

/**
 * Formats a past date relative to now: 刚刚, 5分钟前, 3小时前, 昨天, 4天前, 2个月前, 1年前.
 */
public class RelativeDateFormat {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    public static String format(Date date) {
        long delta = System.currentTimeMillis() - date.getTime();
        // A date in the future gives a negative delta, so it also lands here.
        if (delta < MINUTE) {
            return "刚刚";
        }
        if (delta < HOUR) {
            return delta / MINUTE + "分钟前";
        }
        if (delta < DAY) {
            return delta / HOUR + "小时前";
        }
        if (delta < 2 * DAY) {
            return "昨天";
        }
        // Months are fixed 30-day spans, so 45 days gives 1个月前.
        if (delta < MONTH) {
            return delta / DAY + "天前";
        }
        if (delta < YEAR) {
            return delta / MONTH + "个月前";
        }
        return delta / YEAR + "年前";
    }
}
