package com.ai.addxbase.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts of the app; times are in milliseconds since the epoch, except where seconds are named.
 */
public final class TimeUtils {
    /**
     * The same formats for callers that keep a formatter object.
     */
    public static final Formatter formatter = new Formatter();

    private TimeUtils() {
    }

    private static String format(String pattern, long timeMillis, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format.format(new Date(timeMillis));
    }

    /**
     * A time in seconds (as the cloud gives it), e.g. "2024-03-01 14:05:09".
     */
    public static String formatYearDaySecond(long timeSeconds) {
        return format("yyyy-MM-dd HH:mm:ss", timeSeconds * 1000L, null);
    }

    /**
     * e.g. "2024-03-01 14:05".
     */
    public static String formatYearSecondFriendly(long timeMillis) {
        return format("yyyy-MM-dd HH:mm", timeMillis, null);
    }

    /**
     * e.g. "03/01".
     */
    public static String formatMonthDay(long timeMillis) {
        return format("MM/dd", timeMillis, null);
    }

    /**
     * With milliseconds, for logs: "2024-03-01 14:05:09.123".
     */
    public static String formatLogDay(long timeMillis) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", timeMillis, null);
    }

    /**
     * The time of day: "14:05:09" in 24-hour format, otherwise "02:05:09 PM". A null time zone
     * means the phone's.
     */
    public static String formatHourMinuteSecondFriendly(long timeMillis, boolean is24Hour, TimeZone timeZone) {
        return format(is24Hour ? "HH:mm:ss" : "hh:mm:ss a", timeMillis, timeZone);
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * The current time in milliseconds (UTC based, like System.currentTimeMillis).
     */
    public static long getUTCTime() {
        return System.currentTimeMillis();
    }

    /**
     * A remaining duration as "HH:mm:ss", or "mm:ss" under an hour.
     */
    public static String formatTime(long durationMillis) {
        long totalSeconds = Math.max(0, durationMillis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static final class Formatter {
        public String formatYearDaySecond(long timeSeconds) {
            return TimeUtils.formatYearDaySecond(timeSeconds);
        }
    }
}
