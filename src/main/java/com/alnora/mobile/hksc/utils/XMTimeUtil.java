/*
 * Formats and parses dates, times, durations and download speeds with SimpleDateFormat in the
 * default locale and time zone. A new formatter is built on each call.
 */
package com.alnora.mobile.hksc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are "yyyy-MM-dd"; live schedule days are "MM-dd" (a schedule date without its year) and
 * schedule times "HH:mm".
 */
public class XMTimeUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DAY = "MM-dd";
    private static final String TIME = "HH:mm";

    public static String getCurDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * @param stamp milliseconds
     */
    public static String stampToDate(String stamp) {
        // A stamp that is not a decimal long throws NumberFormatException; "86400000" gives
        // 1970-01-02 in a UTC time zone.
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date(Long.parseLong(stamp)));
    }

    /**
     * @param stamp seconds
     */
    public static String stampToDateNoMliis(String stamp) {
        return stampToDate(String.valueOf(Long.parseLong(stamp) * 1000));
    }

    public static String getCurrentData() {
        return getData(0);
    }

    public static String getData(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so an offset of 1 on 12-31 gives "01-01".
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(DAY, Locale.getDefault()).format(calendar.getTime());
    }

    public static String getCurrentTime() {
        return getCurDate(TIME);
    }

    /**
     * Returns 0 for a time that is not "HH:mm".
     */
    public static long getTimeMillis(String time) {
        try {
            // With no date in the pattern the day is 1970-01-01 in the default time zone, so
            // "01:30" gives 5400000 in UTC; the results are only useful for comparing times parsed
            // this way.
            return new SimpleDateFormat(TIME, Locale.getDefault()).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 01:02:05 for 3725 seconds.
     */
    public static String secToTime(int seconds, String hourSeparator, String minuteSeparator) {
        // Hours are not wrapped: 90000 seconds with ":" separators gives "25:00:00".
        return String.format(Locale.getDefault(), "%02d%s%02d%s%02d", seconds / 3600, hourSeparator,
                seconds / 60 % 60, minuteSeparator, seconds % 60);
    }

    /**
     * mm:ss, or h:mm:ss from one hour on.
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // 3725000 ms gives "1:02:05", while 65000 ms falls through and gives "01:05".
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60 % 60, totalSeconds % 60);
    }

    /**
     * @param bytes bytes received in one second
     */
    public static String formatSpeed(long bytes) {
        if (bytes < 1024 * 1024) {
            // Integer division: 512000 gives "500KB/s" and anything under 1024 gives "0KB/s";
            // 1572864 gives "1.5MB/s".
            return bytes / 1024 + "KB/s";
        }
        return String.format(Locale.getDefault(), "%.1fMB/s", bytes / (1024f * 1024f));
    }
}
