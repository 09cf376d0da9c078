package com.evsazo.lwblibrary.utils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and countdowns as text. Times are milliseconds since 1970 unless a name says seconds.
 */
public class DateUtils {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** The current time; the app has no separate server clock, so this is the device's. */
    public static long getServiceSystemTime() {
        return System.currentTimeMillis();
    }

    /** Hour of the day (0-23) at the given time. */
    public static int getCurrentHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** Day of the month today. */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Today at the given hour, 0 minutes (24 is the coming midnight). */
    public static long getHmTime(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() + hour * HOUR;
    }

    /** A span in ms as "dd:hh:mm:ss"; a past time gives all zeros. */
    public static String getDHMSTime(long millis) {
        long t = Math.max(0, millis);
        return pad(t / DAY) + ":" + pad(t % DAY / HOUR) + ":" + pad(t % HOUR / MINUTE) + ":" + pad(t % MINUTE / SECOND);
    }

    /** A span in seconds as "hh:mm:ss" (hours may pass 24). */
    public static String getHMSTime(long seconds) {
        long t = Math.max(0, seconds);
        return pad(t / 3600) + ":" + pad(t % 3600 / 60) + ":" + pad(t % 60);
    }

    /** A span in ms as "hh:mm:ss:t", t being tenths of a second. */
    public static String getHMSmTime(long millis) {
        long t = Math.max(0, millis);
        return pad(t / HOUR) + ":" + pad(t % HOUR / MINUTE) + ":" + pad(t % MINUTE / SECOND) + ":" + (t % SECOND / 100);
    }

    /** A span in ms as "mm:ss" (minutes may pass 60). */
    public static String getTimeMS(long millis) {
        long t = Math.max(0, millis);
        return pad(t / MINUTE) + ":" + pad(t % MINUTE / SECOND);
    }

    /** A duration in ms as "mm:ss". */
    public static String getMSTime(long millis) {
        return getTimeMS(millis);
    }

    public static String getTimeYMD(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String getTimeYMD(java.util.Date date) {
        return getTimeYMD(date.getTime());
    }

    public static String getTimeYMDHM(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String getTimeYMDHMS(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getTimeHM(long time) {
        return format(time, "HH:mm");
    }

    public static String getTimeMDHM(long time) {
        return format(time, "MM-dd HH:mm");
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** When a comment was written: 刚刚, N分钟前, N小时前, 昨天 HH:mm, or the date. */
    public static String getCommentTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (time >= getHmTime(0) - DAY) {
            return "昨天 " + getTimeHM(time);
        }
        return getTimeYMD(time);
    }

    private static String pad(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
