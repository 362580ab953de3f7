package app.navbar;

import android.text.TextUtils;

import app.util.StatusBarUtils;

/**
 * Which ROM keeps the hide-navigation-bar setting: MIUI (full-screen gestures) or EMUI.
 */
class NavBarUtils {

    static boolean isFullScreenGesture() {
        return StatusBarUtils.isMiui();
    }

    static boolean isNavBarSupported() {
        return !TextUtils.isEmpty(emuiVersion());
    }

    /**
     * EMUI 3.x keeps the setting in Settings.System.
     */
    static boolean isLegacyRom() {
        String v = emuiVersion();
        // Both spellings are matched because EMUI 3.x version strings appear in either form.
        return v != null && (v.contains("EmotionUI_3") || v.contains("EmotionUI 3"));
    }

    /**
     * SystemProperties is a hidden API reached by reflection. An unset property gives an empty
     * string and any failure gives null, and isNavBarSupported treats both as absent.
     */
    private static String emuiVersion() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class).invoke(null, "ro.build.version.emui");
        } catch (Exception e) {
            return null;
        }
    }
}
