/*
 * Formats Date values and millisecond timestamps as Chinese-locale strings, including a short
 * relative form for recent times.
 */
package com.android.law.agent.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 请求用的年月，如 2026-12
     */
    public static String getYearMonth(Date date) {
        return format("yyyy-MM", date);
    }

    /**
     * 显示用的年月，如 2026年12月
     */
    public static String getYearMonthString(Date date) {
        return format("yyyy年MM月", date);
    }

    /**
     * 日期，如 2026-12-17
     */
    public static String getTimeStringToshort(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    /**
     * 简短的时间：今天、昨天只显示时分，今年的显示月日，更早的显示年月日
     */
    public static String getChatTime(long time) {
        // Both calendars use the device's default time zone.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = then.getTime();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd HH:mm", date);
        }
        // The difference only counts within one year, which the check above ensures. With
        // day-of-year 120 now and 119 for the time, days is 1 and the result is 昨天 with hours and
        // minutes. With 100 for the time, days is 20 and month-day form is used. A later time in
        // this year gives a negative value and also uses month-day form.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return "今天 " + format("HH:mm", date);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        return format("MM-dd HH:mm", date);
    }

    private static String format(String pattern, Date date) {
        // Each call creates its own formatter, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
