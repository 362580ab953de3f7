/*
 * Formats dates as text.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date to text; without a format "yyyy-MM-dd HH:mm:ss".
 */
public class DateFormatter {

    public static String format(Date date) {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe, and
        // it uses the device's default locale.
        return format(date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }

    public static String format(Date date, SimpleDateFormat format) {
        return format.format(date);
    }
}
