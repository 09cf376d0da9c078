/*
 * Converts between Date objects, epoch seconds and two string forms: the HTTP header form ending
 * in GMT and a local yyyy-MM-dd HH:mm:ss pattern. Parse failures become null, and isAfter treats
 * null as not after.
 */
package qmyx.util6;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date parseHttpDate(String dateString) {
        // Strings without GMT are taken as epoch seconds, so "60" gives 60000 ms after the epoch;
        // non-numeric text yields null.
        if (dateString.indexOf("GMT") < 0) {
            // try short date;
            try {
                Long s = Long.valueOf(dateString);
                return new Date(s * 1000L);
            } catch (Exception e) {
            }
            return null;
        } else {
            // Locale.US keeps day and month names parseable whatever the device language, and the
            // GMT zone makes the result independent of the default zone.
            final DateFormat df = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date ret = null;
            try {
                ret = df.parse(dateString.trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    public static String formatNow() {
        // Uses the default time zone and locale, the same ones parseDateTime uses when reading
        // such a string back.
        SimpleDateFormat f = new SimpleDateFormat(DATE_PATTERN);
        return f.format(new Date());
    }

    public static Date fromEpochSeconds(final Long seconds) {
        try {
            // A null argument fails on unboxing and is caught, returning null.
            return new Date(seconds * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Date parseDateTime(String string) {
        DateFormat format = new SimpleDateFormat(DATE_PATTERN);
        try {
            return format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAfter(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        long d1 = date1.getTime();
        long d2 = date2.getTime();

        // The comparison is strict, so equal instants give false.
        long diff = d1 - d2;
        return diff > 0;
    }
}
