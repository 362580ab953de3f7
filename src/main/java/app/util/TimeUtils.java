/*
 * Time helpers built on SimpleDateFormat and Calendar: the current AM/PM field, comparing HH:mm
 * strings, checking whether an epoch-millisecond timestamp falls in a fixed morning or evening
 * window, and turning date strings into epoch-second strings. Each call builds its own formatter,
 * so no formatter is shared between threads.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Returns the AM_PM field of the current time: 0 for AM, 1 for PM.
     */
    public static int getAmPm() {
        long currentTime = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(currentTime);
        return mCalendar.get(Calendar.AM_PM);
    }

    /**
     * 对比两个时间点的早晚
     *
     * @return int
     * < 0 is less than
     * > 0 is more than
     * = 0 equals
     */
    public static int compareTimes(String s, String des) {
        // Both strings parse onto the same base date, so only hour and minute decide the result;
        // if a parse fails, the message is printed and any calendar not yet set keeps the time
        // from getInstance().
        DateFormat df = new SimpleDateFormat("HH:mm");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(s));
            c2.setTime(df.parse(des));
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }
        return c1.compareTo(c2);
    }

    public static boolean isLunchTime(final String paramTimeStamp) {

        SimpleDateFormat df = new SimpleDateFormat("HH:mm"); //设置日期格式
        // The string is read as epoch milliseconds and formatted in the default time zone; a
        // non-numeric string throws NumberFormatException.
        String now = df.format(new Date(Long.parseLong(String.valueOf(paramTimeStamp))));

        // Zero-padded HH:mm strings compare correctly as text; both ends are exclusive, so 05:00
        // and 10:00 give false while 05:01 and 09:59 give true.
        int startTime = now.compareTo("05:00");
        int endTime = now.compareTo("10:00");
        if ((startTime > 0) && (endTime < 0)) {
            return true;
        }
        return false;
    }

    public static boolean isDinnerTime(final String paramTimeStamp) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm"); //设置日期格式
        String now = df.format(new Date(Long.parseLong(String.valueOf(paramTimeStamp))));

        // Same exclusive text comparison, with the window 17:00 to 22:00.
        int startTime = now.compareTo("17:00");
        int endTime = now.compareTo("22:00");
        if ((startTime > 0) && (endTime < 0)) {
            return true;
        }
        return false;
    }

    //Date: yyyy-MM-dd HH:mm:ss
    public static String parseDateTimeToSeconds(String date) {
        String bookingTimeStamp = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date dateTime = simpleDateFormat.parse(date);
            // Keeps the first 10 digits of the millisecond value, which drops the last three
            // digits when the count has 13 digits; e.g. 1700000000123 becomes "1700000000"; any
            // failure returns null.
            bookingTimeStamp = String.valueOf(dateTime.getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookingTimeStamp;
    }

    public static String parseDateMinuteToSeconds(String date) {
        String bookingTimeStamp = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            Date dateTime = simpleDateFormat.parse(date);
            // Same truncation as above, for input without seconds.
            bookingTimeStamp = String.valueOf(dateTime.getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookingTimeStamp;
    }


    /**
     * Returns start plus estimate minus finish, in seconds, as a string; e.g. start 1000, estimate
     * 300 and finish 1200 give "100"; a null from either parse makes parseLong throw
     * NumberFormatException.
     */
    public static String adjustTimestamp(String start, String finish, String estimate) {
        String startSeconds = parseDateTimeToSeconds(start);
        String finishSeconds = parseDateTimeToSeconds(finish);
        return String.valueOf(Long.parseLong(startSeconds) + Long.parseLong(estimate) - Long.parseLong(finishSeconds));
    }
}
