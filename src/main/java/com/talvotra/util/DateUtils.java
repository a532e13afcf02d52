package com.talvotra.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing, formatting and day boundaries. Formats ending in a literal 'Z' (the server's
 * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") are read and written in UTC, all others in the device's zone.
 */
public class DateUtils {

    private static final String TAG = DateUtils.class.getSimpleName();

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static final String BICOLORED_DATE_FORMAT =
            "<font color='#9B9B9B'>%1$s</font> <font color='#4A4A4A'>%2$s</font>";

    private static SimpleDateFormat getDateFormat(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        if (format.endsWith("'Z'")) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return dateFormat;
    }

    public static String convertDateToString(Date date, String format) {
        return getDateFormat(format).format(date);
    }

    /**
     * Null when the date does not match the format.
     */
    public static Date convertStringToDate(String date, String format) {
        try {
            return getDateFormat(format).parse(date);
        } catch (ParseException e) {
            Log.e(TAG, "convertStringToDate: " + date + " does not match " + format);
            return null;
        }
    }

    /**
     * Rewrites a date from one format into another, e.g. "2019-03-05T14:00:00.000Z" into
     * "March 5, 2019". Null when the date does not match the input format.
     */
    public static String convertStringToDate(String date, String inputFormat, String outputFormat) {
        Date parsedDate = convertStringToDate(date, inputFormat);
        return parsedDate == null ? null : convertDateToString(parsedDate, outputFormat);
    }

    /**
     * A month and day with the month in grey and the day in dark grey, as HTML. The date is
     * "yyyy-MM-dd".
     */
    public static String getBicoloredDate(String date) {
        Date parsedDate = convertStringToDate(date, "yyyy-MM-dd");
        return String.format(BICOLORED_DATE_FORMAT,
                convertDateToString(parsedDate, "MMM"),
                convertDateToString(parsedDate, "d"));
    }

    /**
     * The full weekday name, e.g. "Monday".
     */
    public static String getDayOfWeek(Date date) {
        return convertDateToString(date, "EEEE");
    }

    /**
     * Whether today is the given Calendar day, e.g. Calendar.SUNDAY.
     */
    public static boolean matchesDayOfWeek(int dayOfWeek) {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == dayOfWeek;
    }

    public static boolean isSameDay(Date date, Date otherDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTime(otherDate);
        return calendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR);
    }

    public static long getBeginningOfDayInMillis() {
        return getBeginningOfDayInMillis(0);
    }

    /**
     * Midnight starting the day that lies daysAgo days before today.
     */
    public static long getBeginningOfDayInMillis(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getEndOfDayInMillis() {
        return getEndOfDayInMillis(0);
    }

    /**
     * The last millisecond of the day that lies daysAgo days before today.
     */
    public static long getEndOfDayInMillis(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * For example, 10:37 gives 10:00 of the same day.
     */
    public static long roundTimeDownNearestHourInMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Milliseconds from now until the server date "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"; negative once it
     * has passed.
     */
    public static long getDiffBetweenEndDateAndNow(String endDate) {
        return convertStringToDate(endDate, SERVER_DATE_FORMAT).getTime() - System.currentTimeMillis();
    }
}
