/*
 * Formats, parses and compares market times held as epoch milliseconds. Every format and parse
 * call builds its own SimpleDateFormat through formatter, which puts the device's current zone and
 * locale in place of a null one, and the many public names delegate to formatTime, convertFormat
 * or parseTime. Day logic truncates times to midnight through startOfDay and compares those
 * instants. No state is shared between calls beyond the constant zones.
 */
package com.westock.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times of the two markets. Times are milliseconds since the epoch; a pattern is a
 * {@link SimpleDateFormat} pattern. Without a zone, the device's zone is used. Unreadable input
 * never throws: parsing gives 0, reformatting gives the input back.
 */
public final class DateUtils {

    /**
     * Both zones are resolved once at class load and carry their daylight-saving rules, unlike the
     * fixed-offset zone built in formatWithZone.
     */
    private static final TimeZone HK_ZONE = TimeZone.getTimeZone("Asia/Hong_Kong");
    private static final TimeZone US_ZONE = TimeZone.getTimeZone("America/New_York");
    /**
     * A nominal 24-hour day; daysBetween rounds by it because days that cross a daylight-saving
     * change are 23 or 25 hours long.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** The device's zone as it was when the app started (Kotlin callers read it as DateUtils.timeZone). */
    public static final TimeZone timeZone = TimeZone.getDefault();

    private DateUtils() {
    }

    // ---- zones ----

    /** The Hong Kong market's zone. */
    public static TimeZone getHkTimeZone() {
        return HK_ZONE;
    }

    public static TimeZone getHKTimeZone() {
        return HK_ZONE;
    }

    public static TimeZone hkTimeZone() {
        return HK_ZONE;
    }

    /** The US market's zone (New York). */
    public static TimeZone getUsTimeZone() {
        return US_ZONE;
    }

    public static TimeZone getUSTimeZone() {
        return US_ZONE;
    }

    /** The device's zone. */
    public static TimeZone getDefaultTimeZone() {
        // Read on each call, so a zone change made while the app runs shows here, while the
        // timeZone field keeps the zone from class load.
        return TimeZone.getDefault();
    }

    public static TimeZone defaultTimeZone() {
        return TimeZone.getDefault();
    }

    public static TimeZone defaultZone() {
        return TimeZone.getDefault();
    }

    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /** The current time in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    // ---- formatting ----

    private static SimpleDateFormat formatter(String pattern, TimeZone zone, Locale locale) {
        // A new formatter per call, so no SimpleDateFormat, which holds mutable state while it
        // works, is shared between threads; formatters built here are lenient by default.
        SimpleDateFormat f = new SimpleDateFormat(pattern, locale == null ? Locale.getDefault() : locale);
        f.setTimeZone(zone == null ? TimeZone.getDefault() : zone);
        return f;
    }

    /** The time in the zone with the pattern. */
    public static String formatTime(TimeZone zone, long time, String pattern) {
        return formatter(pattern, zone, null).format(new Date(time));
    }

    public static String formatTime(long time, String pattern) {
        return formatTime(null, time, pattern);
    }

    /** A time given as the text of its milliseconds; "" when that text is not a number. */
    public static String formatTime(String millis, String pattern) {
        // Only an optional minus and digits pass after trimming, so "1.5e12", "abc" or blank text
        // gives "" instead of reaching Long.parseLong.
        if (millis == null || !millis.trim().matches("-?\\d+")) {
            return "";
        }
        return formatTime(Long.parseLong(millis.trim()), pattern);
    }

    /** A chart point's time as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /** A K-line day as "yyyy-MM-dd EEE", the weekday named in the locale (the device's for null). */
    public static String formatTime(long time, Locale locale) {
        // Only the locale is passed; the zone is the device's, and EEE gives the short weekday
        // name, e.g. "Mon" in English.
        return formatter("yyyy-MM-dd EEE", null, locale).format(new Date(time));
    }

    public static String timeMillis2Str(TimeZone zone, long time, String pattern) {
        return formatTime(zone, time, pattern);
    }

    public static String formatInZone(TimeZone zone, long time, String pattern) {
        return formatTime(zone, time, pattern);
    }

    public static String format(TimeZone zone, long time, String pattern) {
        return formatTime(zone, time, pattern);
    }

    public static String format(long time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String formatMillis(long time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String format(Date date, String pattern) {
        // A null date gives "" instead of being formatted; the zone and locale are the device's.
        return date == null ? "" : formatter(pattern, null, null).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** An intraday chart time as "yyyy-MM-dd HH:mm". */
    public static String formatDate(long time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A US trade time in New York time, with the zone's offset as it stands at {@code now} (so
     * the daylight-saving state of the current session applies).
     */
    public static String formatWithZone(long now, long time, String pattern) {
        SimpleDateFormat f = formatter(pattern, null, null);
        // A SimpleTimeZone with one raw offset has no daylight rules, so the offset in force at
        // now applies to every time formatted, e.g. a summer now gives -14400000 ms (UTC-4) for
        // all of them.
        f.setTimeZone(new java.util.SimpleTimeZone(US_ZONE.getOffset(now), US_ZONE.getID()));
        return f.format(new Date(time));
    }

    /**
     * Rewrites a date text from one pattern to another, e.g. ("2023-05-01 10:00:00",
     * "yyyy-MM-dd HH:mm:ss", "yy-MM-dd") gives "23-05-01". Null gives ""; text that does not match
     * the input pattern is returned unchanged.
     */
    public static String convertFormat(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        try {
            // DateFormat.parse(String) reads from the start and may stop before the end, so text
            // after a match is ignored; a lenient formatter also rolls out-of-range fields, e.g.
            // month 13 into the next year.
            Date d = formatter(fromPattern, null, null).parse(date.trim());
            // The date is rendered again in the same zone, so the wall-clock fields carry over
            // unchanged.
            return d == null ? date : formatter(toPattern, null, null).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String formatDate(String date, String fromPattern, String toPattern) {
        return convertFormat(date, fromPattern, toPattern);
    }

    public static String str2Str(String date, String fromPattern, String toPattern) {
        return convertFormat(date, fromPattern, toPattern);
    }

    // ---- parsing ----

    /** The milliseconds of a date text read in the device's zone; 0 when it does not match. */
    public static long parseTime(String date, String pattern) {
        if (date == null) {
            return 0L;
        }
        try {
            // The instant depends on the device zone, so the same text gives different
            // milliseconds on devices set to different zones.
            Date d = formatter(pattern, null, null).parse(date.trim());
            return d == null ? 0L : d.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static long parse(String date, String pattern) {
        return parseTime(date, pattern);
    }

    /**
     * A time sent either as milliseconds (a Number or its text) or as a date text in one of
     * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd"; 0 when unreadable.
     */
    public static long toTimeMillis(Object time) {
        if (time == null) {
            return 0L;
        }
        if (time instanceof Number) {
            return ((Number) time).longValue();
        }
        String s = time.toString().trim();
        // Nine or more digits are taken as milliseconds, which leaves an eight-digit "20230501"
        // for the yyyyMMdd pattern below; any shorter digit run also falls through to the
        // patterns.
        if (s.matches("\\d{9,}")) {
            return Long.parseLong(s);
        }
        // Longest pattern first: a shorter one would match the start of a longer text and drop its
        // time, e.g. "yyyy-MM-dd" would read "2023-05-01 10:00" as midnight, whereas here that
        // text fails the seconds pattern and matches the second one.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd"};
        for (String p : patterns) {
            SimpleDateFormat f = formatter(p, null, null);
            // Strict parsing makes an out-of-range field such as month 13 fail this pattern
            // instead of rolling into a later date.
            f.setLenient(false);
            try {
                Date d = f.parse(s);
                if (d != null) {
                    return d.getTime();
                }
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return 0L;
    }

    // ---- days ----

    private static Calendar startOfDay(long time, TimeZone zone) {
        // Midnight of the day that holds time in the zone (the device's for null); the Calendar is
        // new on each call, so callers may set more fields on it.
        Calendar c = Calendar.getInstance(zone == null ? TimeZone.getDefault() : zone);
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The given hour and minute of the day (in the zone) that holds {@code time}. */
    public static long getTimeOfDay(TimeZone zone, long time, int hour, int minute) {
        Calendar c = startOfDay(time, zone);
        // The Calendar is lenient by default, so hour 24 or minute 90 rolls into the next day or
        // hour rather than failing; seconds and milliseconds stay zero from startOfDay.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /** Whether both dates fall on the same calendar day. */
    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        // Days are judged in the device zone, so two instants on one Hong Kong day can differ here
        // on a device set elsewhere.
        return startOfDay(a.getTime(), null).getTimeInMillis() == startOfDay(b.getTime(), null).getTimeInMillis();
    }

    /** Whether the date's day comes after today. */
    public static boolean isAfterToday(Date date) {
        // Only a strictly later day counts: a time later today gives false, as does null.
        return date != null
                && startOfDay(date.getTime(), null).getTimeInMillis() > startOfDay(System.currentTimeMillis(), null).getTimeInMillis();
    }

    /**
     * Calendar days from the day of {@code from} to the day of {@code to}: 0 on the same day, 1
     * when {@code to} is tomorrow, negative when it lies before.
     */
    public static int daysBetween(Date from, long to) {
        // A null from counts as now.
        long a = startOfDay(from == null ? System.currentTimeMillis() : from.getTime(), null).getTimeInMillis();
        long b = startOfDay(to, null).getTimeInMillis();
        // Dividing the midnight difference by 24 hours and rounding absorbs daylight-saving
        // shifts: across a spring change two midnights are 23 hours apart, and 23/24 = 0.958
        // rounds to 1.
        return (int) Math.round((b - a) / (double) DAY_MILLIS);
    }

    /** Now, the given number of days earlier. */
    public static Date getDateBefore(int days) {
        // Keeps the current time of day in the device zone; Calendar.add carries into month and
        // year, and a negative days moves forward.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    /** Now, the given number of months earlier (the default start of a record range). */
    public static Date getPastDate(int months) {
        Calendar c = Calendar.getInstance();
        // Calendar.add clamps the day to the shorter month, e.g. 31 March minus one month gives
        // the last day of February.
        c.add(Calendar.MONTH, -months);
        return c.getTime();
    }

    /** Now, one day earlier. */
    public static Date getYesterday() {
        return getDateBefore(1);
    }

    /** Today's date with the pattern, e.g. "yyyyMMdd". */
    public static String getCurrentDate(String pattern) {
        // Formatted in the device zone and locale, so near midnight this date can differ from the
        // market's date.
        return format(new Date(), pattern);
    }
}
