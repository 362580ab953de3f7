package app.util;

import android.util.Log;

/**
 * The app's one logger. Tagged calls (log/d/debug/i/warn/error) and the untagged ones (print, log,
 * debug, info; tag "AppLog") go to the installed LogPrinter. setDebug(false) silences everything
 * below WARN; setLevel drops what is below the given android.util.Log priority.
 */
public final class AppLog {

    private static final String DEFAULT_TAG = "AppLog";

    private static boolean debug = true;
    private static int level = Log.VERBOSE;
    /**
     * Replaced by init. A null printer silences every call.
     */
    private static LogPrinter printer = new LogPrinter();

    private AppLog() {
    }

    /**
     * Writes one line; the default goes to android.util.Log.
     */
    public static class LogPrinter {
        public void println(int priority, String tag, String msg) {
            Log.println(priority, tag, msg);
        }
    }

    public static void init(LogPrinter logPrinter) {
        // Redirects all output, for example into tests; null drops everything.
        printer = logPrinter;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setLevel(int minPriority) {
        level = minPriority;
    }

    public static void log(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    /**
     * Tag is the class's simple name; msg is a String.format pattern.
     */
    public static void warn(Class<?> cls, String format, Object... args) {
        // The message is formatted before the level check, so it is built even when dropped. A bad
        // pattern throws IllegalFormatException.
        println(Log.WARN, cls.getSimpleName(), String.format(format, args));
    }

    public static void print(Object msg) {
        println(Log.DEBUG, DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(Object msg) {
        println(Log.DEBUG, DEFAULT_TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        println(Log.DEBUG, DEFAULT_TAG, String.valueOf(msg));
    }

    public static void info(Object msg) {
        println(Log.INFO, DEFAULT_TAG, String.valueOf(msg));
    }

    private static void println(int priority, String tag, String msg) {
        // Three filters apply in order: below the set level, below WARN while not in debug, or no
        // printer. Any one of them drops the line.
        if (priority < level || (!debug && priority < Log.WARN) || printer == null) {
            return;
        }
        // A null tag or message is printed as "null" rather than throwing.
        printer.println(priority, String.valueOf(tag), String.valueOf(msg));
    }
}
