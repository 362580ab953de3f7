/*
 * Watches one navigation-bar system setting and passes a boolean to registered listeners whenever
 * it changes. The singleton is a ContentObserver bound to a main-looper handler, so onChange runs
 * on the main thread. Callers add listeners, then call register with a context. register picks the
 * setting URI, and onChange reads the value back from the same key, choosing it by the same
 * NavBarUtils checks. The stored context and the listener list are state shared between these
 * calls.
 */
package app.navbar;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * A helper class to observe the change of nav bar state.
 */
public final class NavBarObserver extends ContentObserver {

    /**
     * Kept from the last register call and used by onChange to reach the content resolver;
     * onChange does nothing while it is null.
     */
    private Context mContext;
    /**
     * Set only after a URI was actually registered, so repeated register calls do not add the
     * observer twice, while a call that found no URI can be retried.
     */
    private Boolean mRegistered = false;
    /**
     * Created lazily by the first addListener; until then it stays null and onChange notifies no
     * one.
     */
    private ArrayList<NavBarListener> mObservers;

    // Singleton 静态内部类单例
    private static class NavBarObserverHolder {
        private static final NavBarObserver INSTANCE = new NavBarObserver();
    }

    /**
     * 这是一个私有的构造方法。
     * 使用主线程的handler。
     */
    private NavBarObserver() {
        super(new Handler(Looper.getMainLooper()));
    }

    /**
     * 获取唯一的NavBarObserver实例。
     */
    public static NavBarObserver getInstance(){
        return NavBarObserverHolder.INSTANCE;
    }

    /**
     * Register a listener to know the navbar change.
     * 注册一个listener，这个listener需要从外部传进来。
     * @param listener The listener.
     */
    public void addListener(NavBarListener listener){
        if (listener == null) {
            return;
        }
        if (mObservers == null) {
            mObservers = new ArrayList<>();
        }
        // Duplicates are ignored, so a listener is notified at most once per change.
        if (!mObservers.contains(listener)) {
            mObservers.add(listener);
        }
    }

    /**
     * Register a observer to know the nav bar change visibility.
     * @param context The context.
     */
    public void register(Context context) {
        // Overwritten on each call, even when the observer is already registered, so onChange
        // later reads through the newest context.
        mContext = context;
        int sdkInt = Build.VERSION.SDK_INT;
        if (context != null && context.getContentResolver() != null && ! mRegistered) {
            Uri uri = null;
            // Branch order matters: the full-screen gesture check wins over the nav-bar check, and
            // onChange reads the value in the same order, so the two must change together.
            if (NavBarUtils.isFullScreenGesture()) {
                //存储于Settings.Global中。
                uri = Settings.Global.getUriFor(
                        "force_fsg_nav_bar");
            } else if (NavBarUtils.isNavBarSupported()) {
                // 手机支持导航条，判断rom是否是legacy的
                if (NavBarUtils.isLegacyRom() || sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                    // 如果是legacy或者os版本不足，存储于Settings.System中。
                    uri = Settings.System.getUriFor(
                            "navigationbar_is_min");
                } else {
                    // Otherwise, store in Global.
                    uri = Settings.Global.getUriFor(
                            "navigationbar_is_min");
                }
            }
            // When neither branch applies the URI stays null and nothing is registered.
            if (uri != null) {
                // Passing true also reports changes to descendant URIs of the setting.
                context.getContentResolver().registerContentObserver(uri, true, this);
                mRegistered = true;
            }
        }
    }

    /**
     * Remove a listener from nav bar listeners.
     * @param listener The listener.
     */
    public void removeListener(NavBarListener listener) {
        if (listener != null && mObservers != null) {
            mObservers.remove(listener);
        }
    }

    /**
     * Notify receivers of the navbar change.
     * @param selfChange Whether it was a local change.
     */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int sdkInt = Build.VERSION.SDK_INT;
        if (mContext != null && mContext.getContentResolver() != null && mObservers != null && !mObservers.isEmpty()) {
            // Stays 0 when the setting is absent or no branch applies, and listeners receive that
            // as true.
            int value = 0;
            if (NavBarUtils.isFullScreenGesture()) {
                value = Settings.Global.getInt(mContext.getContentResolver(),
                        "force_fsg_nav_bar", 0);
            } else if (NavBarUtils.isNavBarSupported()) {
                    if (NavBarUtils.isLegacyRom() || sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                        value = Settings.System.getInt(mContext.getContentResolver(),
                                "navigationbar_is_min", 0);
                    } else {
                        value = Settings.Global.getInt(mContext.getContentResolver(),
                                "navigationbar_is_min", 0);
                    }

            }
            for (NavBarListener listener : mObservers){
                // Listeners get true for every value except exactly 1; for example 0 gives true
                // and 1 gives false.
                listener.onChanged(value != 1);
            }
        }
    }
}
