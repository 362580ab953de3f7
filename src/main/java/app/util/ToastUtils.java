/*
 * Shows toasts through one reused Toast built on the application context from AppUtils, so
 * AppUtils.init() must run before this class is first used. Null or empty text is replaced by a
 * fixed network message.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static Context appContext;

    private static Toast toast;

    static {
        // Runs when the class loads; getAppContext() throws if init() has not run yet.
        appContext = AppUtils.getAppContext();
    }


    public static void show(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text == null ? "" : text.toString())) {
            text = "请检查您的网络！";
        }

        try {
            // Only the first call creates the Toast; later calls set new text and show it again,
            // so the duration passed on those calls is not applied.
            if (toast == null) {
                toast = Toast.makeText(appContext, text, duration);
            } else {
                toast.setText(text);
            }
            toast.show();
        } catch (Exception e) {
            // If showing fails, as on a thread with no looper, a short toast is shown from the
            // main thread instead.
            final CharSequence message = text;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showResource(int resId, int duration) {
        // Resolves the resource text through the application context, then follows the same path
        // as show().
        CharSequence text = appContext.getResources().getText(resId);
        show(text, duration);
    }


    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

}
