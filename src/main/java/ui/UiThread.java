/*
 * Hands out the main thread's Looper for posting work to the UI.
 */
package ui;

import android.os.Looper;

public class UiThread {
    public static Looper getLooper() {
        return Looper.getMainLooper();
    }
}
