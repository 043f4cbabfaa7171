package com.belvovia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day and month boundaries in the phone's time zone, in epoch milliseconds unless the name says
 * seconds, and a few date texts.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateFormat() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDateFormatDay() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /**
     * The date of the time as "yyyy-MM-dd".
     */
    public static String formatDayTime(long timeMillis) {
        return format("yyyy-MM-dd", timeMillis);
    }

    public static boolean isToday(long timeMillis) {
        return getDayBeginTime(timeMillis) == getTodayStartTime();
    }

    /**
     * Midnight at the start of today.
     */
    public static long getTodayStartTime() {
        return getDayBeginTime(System.currentTimeMillis());
    }

    /**
     * Midnight at the start of today, in epoch seconds.
     */
    public static long getTodayBeginSecond() {
        return getTodayStartTime() / 1000L;
    }

    public static long getDayCurrentBeginTime() {
        return getTodayStartTime();
    }

    /**
     * Midnight at the start of the day holding the time.
     */
    public static long getDayBeginTime(long timeMillis) {
        Calendar calendar = calendar(timeMillis);
        startOfDay(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * The month of the time, 1 to 12.
     */
    public static int getMonth(long timeMillis) {
        return calendar(timeMillis).get(Calendar.MONTH) + 1;
    }

    public static long getFirstDayInMonth(long timeMillis) {
        return firstDay(timeMillis, 0);
    }

    public static long getFirstDayInPreMonth(long timeMillis) {
        return firstDay(timeMillis, -1);
    }

    public static long getFirstDayInNextMonth(long timeMillis) {
        return firstDay(timeMillis, 1);
    }

    /**
     * The last millisecond (23:59:59.999) of the last day of the month holding the time, the end
     * of a month range that starts at getFirstDayInMonth.
     */
    public static long getMaxDayInMonth(long timeMillis) {
        return lastDay(timeMillis, 0);
    }

    public static long getMaxDayInPreMonth(long timeMillis) {
        return lastDay(timeMillis, -1);
    }

    public static long getMaxDayInNextMonth(long timeMillis) {
        return lastDay(timeMillis, 1);
    }

    /**
     * Midnight at the start of the first day of the month monthOffset months from the time's.
     */
    private static long firstDay(long timeMillis, int monthOffset) {
        Calendar calendar = calendar(timeMillis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        startOfDay(calendar);
        return calendar.getTimeInMillis();
    }

    private static long lastDay(long timeMillis, int monthOffset) {
        return firstDay(timeMillis, monthOffset + 1) - 1L;
    }

    private static Calendar calendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
