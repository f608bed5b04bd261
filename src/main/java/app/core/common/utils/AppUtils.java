/*
 * Static string helpers that insert text at an index and re-format date strings from one
 * SimpleDateFormat pattern to another.
 */
package app.core.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class AppUtils {

    public static String insertAt(String text, String insert, int position) {
        // Position must lie between 0 and the text's length, for example insertAt("1234", "-", 2)
        // gives "12-34".
        return new StringBuilder(text).insert(position, insert).toString();
    }

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        // Parsing and formatting both use the device's default zone, so the clock time is not
        // shifted.
        return convert(date, new SimpleDateFormat(fromPattern), toPattern);
    }

    /** Parses as UTC and formats in the device's zone. */
    public static String convertDateFormatLocal(String date, String fromPattern, String toPattern) {
        SimpleDateFormat from = new SimpleDateFormat(fromPattern);
        from.setTimeZone(TimeZone.getTimeZone("UTC"));
        return convert(date, from, toPattern);
    }

    private static String convert(String date, SimpleDateFormat from, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(from.parse(date));
        } catch (ParseException e) {
            // Text that does not match the source pattern is returned unchanged rather than
            // failing.
            return date;
        }
    }
}
