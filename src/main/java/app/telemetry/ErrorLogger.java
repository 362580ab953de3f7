/*
 * Routes telemetry errors and debug notes to AppLog under the tag "telemetry", with any stack
 * trace turned into text.
 */
package app.telemetry;

import android.util.Log;

import app.util.AppLog;

class ErrorLogger {
    private static final String TAG = "telemetry";

    /**
     * A null throwable logs an unexpected state.
     */
    static void log(Throwable t) {
        AppLog.error(TAG, t == null ? "unexpected state" : Log.getStackTraceString(t));
    }

    static void info(String msg, Throwable t) {
        // A null throwable logs the message alone; otherwise the trace follows the message on a
        // new line.
        AppLog.d(TAG, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
    }
}
