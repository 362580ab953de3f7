/*
 * Static logging helpers that tag each message with the calling class, method and line, read from
 * the current thread's stack trace and behind a fixed prefix. Each call is gated by the enabled
 * flag and by comparing logLevel with a per-method threshold (debug 3, info 4, warn 5), so with
 * the default level of 1 every method logs.
 */
package app.log;

import android.util.Log;

public class LiteLogger {
    private static boolean enabled = true;
    private static int logLevel = 1;

    public LiteLogger() {
    }

    private static String formatCaller(StackTraceElement caller) {
        String fileName = caller.getClassName();
        String methodName = caller.getMethodName();
        // Keeps only the part after the last dot, so a.b.Foo becomes Foo.
        String className = fileName.substring(fileName.lastIndexOf(".") + 1);
        int line = caller.getLineNumber();
        String s = "%s.%s(L:%d)";
        return "ZXingLite|" + String.format(s, className, methodName, Integer.valueOf(line));
    }

    public static void debug(String message) {
        if(enabled && logLevel <= 3) {
            Log.d(callerTag(), String.valueOf(message));
        }

    }

    public static void info(String message) {
        if(enabled && logLevel <= 4) {
            Log.i(callerTag(), String.valueOf(message));
        }

    }

    public static void warn(String message) {
        if(enabled && logLevel <= 5) {
            Log.w(callerTag(), String.valueOf(message));
        }

    }

    public static void warn(String msg, Throwable ex) {
        if(enabled && logLevel <= 5) {
            Log.w(callerTag(), String.valueOf(msg), ex);
        }

    }

    public static void warn(Throwable ex) {
        if(enabled && logLevel <= 5) {
            Log.w(callerTag(), stackTraceOf(ex));
        }

    }

    private static String callerTag() {
        // Depth 5 skips the stack-reading frames and this class's own helpers to reach the code
        // that called debug, info or warn; one extra wrapper method would shift the tag by a
        // frame.
        return formatCaller(getStackTraceElement(5));
    }

    public static StackTraceElement getStackTraceElement(int n) {
        return Thread.currentThread().getStackTrace()[n];
    }

    private static String stackTraceOf(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
