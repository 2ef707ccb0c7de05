/*
 * Static helpers that format and parse dates with the Russian locale, read parts of the current
 * date, and turn a timestamp into a short time-ago text. Each call builds its own Calendar or
 * SimpleDateFormat, so no formatter is shared between calls. The only shared state is the
 * day-of-week table, which the static block fills and which is only read afterwards. Timestamps
 * are epoch milliseconds, except in getTimeAgo, which also accepts seconds.
 */
package com.me.goolli.utils;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.me.goolli.R;
import com.me.goolli.repository.stringresources.StringResourceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * when we have serverTime in seconds - we multiply it on 1000
 */
public final class DateTimeUtils {

    private static final String TAG = "DateTimeUtils";
    private static final int DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final int HOUR_MILLIS = 60 * 60 * 1000;
    private static final int MINUTE_MILLIS = 60 * 1000;
    private static final int SECOND_MILLIS = 1000;

    public static final String D_MMMM = "d MMMM";
    public static final String E_D_MMMM = "E d MMMM";
    public static final String E_D_MMMM_YYYY = "E d MMMM yyyy";
    public static final String D_MM = "d.MM";
    public static final String MMMM = "MMMM";
    public static final String DD_MM_YYYY = "dd.MM.yyyy";
    public static final String DD_MM_YYYY_HH_MM_SS = "dd.MM.yyyy HH:mm:ss";
    public static final String HH_MM_DD_MM_YYYY = "HH:mm dd.MM.yyyy";
    public static final String DD_MMMM_YYYY = "dd MMMM yyyy";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * The quotes make T and Z literal characters, so no time zone offset is read from the text,
     * and S takes the fractional digits as a millisecond count.
     */
    public static final String FULL_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.S'Z'";
    public static final String HH_MM = "HH:mm";
    public static final String HH_MM_SS = "HH:mm:ss";

    private static final Locale RU = new Locale("ru", "RU");

    /**
     * Maps Calendar day constants, in which Sunday is 1, to a Monday-first index from 1 to 7, so
     * Sunday becomes 7 and Monday 1.
     */
    private static final SparseArrayCompat<Integer> DAY_OF_WEEK_INDEX = new SparseArrayCompat<>();

    static {
        DAY_OF_WEEK_INDEX.put(Calendar.MONDAY, 1);
        DAY_OF_WEEK_INDEX.put(Calendar.TUESDAY, 2);
        DAY_OF_WEEK_INDEX.put(Calendar.WEDNESDAY, 3);
        DAY_OF_WEEK_INDEX.put(Calendar.THURSDAY, 4);
        DAY_OF_WEEK_INDEX.put(Calendar.FRIDAY, 5);
        DAY_OF_WEEK_INDEX.put(Calendar.SATURDAY, 6);
        DAY_OF_WEEK_INDEX.put(Calendar.SUNDAY, 7);
    }

    private DateTimeUtils() {
    }

    /**
     * Format milliseconds date by dateFormat.
     *
     * @param dateFormat date pattern. RU locale is used
     */
    public static String formatWithPattern(long millis, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, RU);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date(millis));
    }

    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date);
        return calendar;
    }

    static int getCurrentDayOfWeek() {
        return getDayOfWeek(System.currentTimeMillis());
    }

    /**
     * The month is zero-based as in Calendar, from 0 for January to 11 for December.
     */
    public static int getCurrentMonth() {
        final Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(new Date(System.currentTimeMillis()));
        return calendarInstance.get(Calendar.MONTH);
    }

    private static long getCurrentTimeInMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Returns the Monday-first index; for example, a Sunday gives 7 rather than Calendar's 1.
     */
    private static int getDayOfWeek(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(milliseconds));
        return DAY_OF_WEEK_INDEX.get(calendar.get(Calendar.DAY_OF_WEEK));
    }

    public static int getCurrentYear() {
        final Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(new Date(System.currentTimeMillis()));
        return calendarInstance.get(Calendar.YEAR);
    }

    /**
     * Get day of month of a date given in milliseconds
     *
     * @return day of month, (GregorianCalendar example, should be in range 1..31)
     */
    public static int getDay(long milliseconds) {
        final Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(new Date(milliseconds));

        return calendarInstance.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * get year difference between today and specified date
     */
    public static int getDiffYears(Date birthDay) {
        // Counts full years: the year difference drops by one while this year's birthday, compared
        // by month and then by day, is still ahead. For example, a difference of 30 with the
        // birthday month after the current month gives 29, and on the birthday itself the
        // difference stands.
        Calendar birthDayCalendar = getCalendar(birthDay);
        Calendar todayCalendar = getCalendar(new Date(getCurrentTimeInMillis()));

        int diff = todayCalendar.get(Calendar.YEAR) - birthDayCalendar.get(Calendar.YEAR);
        if (birthDayCalendar.get(Calendar.MONTH) > todayCalendar.get(Calendar.MONTH) ||
                (birthDayCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH) && birthDayCalendar.get(Calendar.DATE) > todayCalendar.get(Calendar.DATE))) {
            diff--;
        }

        return diff;
    }

    /**
     * Only the day field changes, so the result keeps the current time of day rather than
     * midnight. getLastDayOfCurrentMonth does the same with the month's last day.
     */
    public static long getFirstDayOfCurrentMonth() {
        final Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTimeInMillis(System.currentTimeMillis());
        calendarInstance.set(Calendar.DAY_OF_MONTH, 1);

        return calendarInstance.getTimeInMillis();
    }

    public static long getLastDayOfCurrentMonth() {
        final Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTimeInMillis(System.currentTimeMillis());
        calendarInstance.set(Calendar.DAY_OF_MONTH, calendarInstance.getActualMaximum(Calendar.DAY_OF_MONTH));

        return calendarInstance.getTimeInMillis();
    }

    @SuppressWarnings("deprecation")
    public static CharSequence getTimeAgo(StringResourceManager stringResourceManager, long timestamp) {
        long time;
        // Values under 10^12 are taken as seconds and multiplied by 1000. For example,
        // 1,500,000,000 becomes 1,500,000,000,000 ms.
        if (timestamp < 1000000000000L) {
            time = timestamp * SECOND_MILLIS;
        } else {
            time = timestamp;
        }

        final long now = System.currentTimeMillis();
        // Future or non-positive times give null, so callers must handle a missing text.
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;

        // Under a minute gives the just-now string, and over six days (518,400,000 ms) gives day
        // and month as d.MM. Anything in between uses the platform relative span text with a
        // minimum resolution of 0.
        if (diff < MINUTE_MILLIS) {
            return stringResourceManager.getString(R.string.datetime_just_now);
        } else if (diff > DAY_MILLIS * 6) {
            return DateTimeUtils.formatWithPattern(time, D_MM);
        } else {

            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), 0L,
                    DateUtils.FORMAT_NUMERIC_DATE);
        }
    }

    /**
     * Adding one to the day relies on the lenient Calendar rolling over the month end, so the 31st
     * becomes the 1st of the next month, and the time of day is kept. getYesterday rolls back the
     * same way.
     */
    static long getTomorrow() {
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(new Date(System.currentTimeMillis()));
        calendarInstance.set(Calendar.DAY_OF_MONTH, calendarInstance.get(Calendar.DAY_OF_MONTH) + 1);
        return calendarInstance.getTimeInMillis();
    }

    static long getYesterday() {
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(new Date(System.currentTimeMillis()));
        calendarInstance.set(Calendar.DAY_OF_MONTH, calendarInstance.get(Calendar.DAY_OF_MONTH) - 1);
        return calendarInstance.getTimeInMillis();
    }

    /**
     * Parse date and time string by pattern into milliseconds, -1 on failure
     */
    public static long parseWithPattern(String dateText, String pattern) {
        // Null or empty text returns -1 without logging, while a parse failure is logged first. No
        // zone is set on the parser, so the text is read in the default time zone.
        if (!TextUtils.isEmpty(dateText)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, RU);
                return sdf.parse(dateText).getTime();
            } catch (ParseException e) {
                Logger.e(DateTimeUtils.class, e.getMessage(), e);
                return -1L;
            }
        } else {
            return -1L;
        }
    }
}
