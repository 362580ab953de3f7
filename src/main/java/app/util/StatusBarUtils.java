/*
 * Colors the status bar and switches its icons between dark and light. setLightStatusBar tries two
 * vendor reflection paths before the standard API 23 flag. setStatusBarColor folds alpha into the
 * color, then sets the window's bar color from API 21 or, earlier, adds a colored View to the
 * decor; applyDefaultStatusBar uses the static fields, whose defaults of 0 give a fully
 * transparent color.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * 状态栏工具类：设置状态栏颜色，并兼容 Flyme、MIUI 及 Android M 的深色状态栏图标。
 * 4.4 系统上在 DecorView 中放一个与状态栏等高的 View 来显示颜色。
 */
public class StatusBarUtils {

	public static float statusBarAlpha;
	public static int   statusBarColor;

	/**
	 * Only the first matching branch runs; below API 23 on other systems nothing changes.
	 */
	public static void setLightStatusBar(Activity activity, boolean dark) {
		if (isFlyme())
			setMeizuStatusBarDarkIcon(activity.getWindow(), dark);
		else if (isMiui())
			setMiuiStatusBarDarkIcon(activity.getWindow(), dark);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			setMarshmallowStatusBarDarkIcon(activity.getWindow(), dark);
	}

	/**
	 * 设置 Flyme OS 状态栏图标颜色
	 *
	 * @param dark    是否使用深色图标
	 * @return true:设置OK
	 *         false:window为空或发生异常
	 */
	public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				// Reads a vendor-added flag constant and field from LayoutParams by reflection; on
				// systems without them getDeclaredField throws and the method returns false.
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit  = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) value |= bit;
				else value &= ~bit;
				meizuFlags.setInt(lp, value);
				window.setAttributes(lp);
				return true;
			} catch (Exception e) {
				Log.e("StatusBar", "darkIcon: failed");
			}
		}
		return false;
	}

	/**
	 * 设置 Android M 状态栏图标颜色
	 */
	@RequiresApi(Build.VERSION_CODES.M)
	private static void setMarshmallowStatusBarDarkIcon(Window window, boolean dark) {
		// Read-modify-write keeps the other system UI flags; the light-status-bar flag gives dark
		// icons.
		int systemUi = window.getDecorView().getSystemUiVisibility();
		if (dark) systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		else systemUi &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		window.getDecorView().setSystemUiVisibility(systemUi);
	}


	/**
	 * 小米 MIUI 状态栏设置
	 */
	@SuppressLint("PrivateApi")
    public static boolean setMiuiStatusBarDarkIcon(Window window, boolean dark) {
		Class<? extends Window> clazz = window.getClass();
		try {
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
			// The second argument is the mask: with dark false, the value 0 under the mask
			// darkModeFlag clears just that flag.
			extraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// The platform dimension is looked up by name; when it is absent, 24 dp converted with the
		// system metrics is used, for example 72 px at density 3.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			return context.getResources().getDimensionPixelSize(resourceId);
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
	}

	public static void setTranslucentStatusBar(Window window, @ColorInt int color, @FloatRange(from = 0, to = 1) float alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 the translucent flag is cleared so that the color set here is drawn, and
			// the layout flags let content extend behind the bar.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(calculateColorWithAlpha(color, alpha));
			int systemUi = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			window.getDecorView().setSystemUiVisibility(systemUi);
		} else {
			// This branch uses no bar color API; the bar is made translucent and a colored View is
			// placed under it.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			setStatusBarColorView((ViewGroup) window.getDecorView(), color, alpha);
		}
	}

	/**
	 * 判断是否是Flyme
	 */
	public static boolean isFlyme() {
		// Matches marker text in the build fingerprint, the incremental version or the display id;
		// the character class [4|5] matches 4, 5 or |.
		return Build.FINGERPRINT.contains("Flyme_OS_4") || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4") || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();
	}


	/**
	 * 判断是否是MIUI
	 */
	public static boolean isMiui() {
		try {
			Class<?> cls = Class.forName("android.os.SystemProperties");
			// Reads a system property through the hidden SystemProperties class; a value such as
			// V12 becomes 12 after v and V are stripped, and 6 or more counts, while a missing or
			// non-numeric value returns false.
			Object result =  cls.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            //noinspection ConstantConditions
            return Integer.parseInt(((String) result).replaceAll("[vV]", "")) >= 6;
		} catch (Exception e) {
			return false;
		}
	}

	public static void setStatusBarColorView(ViewGroup viewGroup, @ColorInt int color, @FloatRange(from = 0, to = 1) float alpha) {
		int statusColor = calculateColorWithAlpha(color, alpha);
		// The bar View is found again by the android.R.id.custom id, so repeated calls recolor one
		// View instead of adding more; none is created for a fully transparent color 0.
		View statusBarView = viewGroup.findViewById(android.R.id.custom);
		if (statusBarView == null && statusColor != 0) {
			statusBarView = new View(viewGroup.getContext());
			statusBarView.setId(android.R.id.custom);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, getStatusBarHeight(viewGroup.getContext()));
			viewGroup.addView(statusBarView, params);
		}
		if (statusBarView != null) statusBarView.setBackgroundColor(statusColor);
	}

	public static void applyDefaultStatusBar(Activity activity) {
		setStatusBarColor(activity, statusBarColor, statusBarAlpha);
	}

	public static void setStatusBarColor(Activity activity, @ColorInt int color, @FloatRange(from = 0, to = 1) float alpha) {
		setTranslucentStatusBar(activity.getWindow(), color, alpha);
	}

	/**
	 * 根据透明度计算颜色
	 */
	@ColorInt
	public static int calculateColorWithAlpha(@ColorInt int color, @FloatRange(from = 0, to = 1) float alpha) {
		// A color whose alpha byte is 0 is treated as opaque 0xff before scaling; 0x80FF0000 with
		// alpha 0.5 gives 0x40FF0000, and 0x00123456 with alpha 0.5 gives 0x7F123456.
		int alphaColor = (0xff000000 & color) == 0 ? 0xff : (color >>> 24);
		int originAlpha = (int) ((float) alphaColor * alpha);
		return (originAlpha << 24) | (0x00ffffff & color);
	}

}
