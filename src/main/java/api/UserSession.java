package api;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvonix.bus.modles.UserModel;
import com.google.gson.Gson;

import app.util.AppUtils;

/**
 * The signed-in user and token, kept in SharedPreferences. The getters under their several
 * names all return the one stored UserModel, or null when nobody is signed in.
 */
public class UserSession {

    private static final String PREFS = "user_session";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_AD = "ad_model";

    /**
     * Memory copy of KEY_USER, filled on first read and by saveUser and emptied by clear.
     */
    private static UserModel cached;

    private static SharedPreferences prefs() {
        return AppUtils.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized with saveUser and clear so they cannot interleave. While no user is stored,
     * cached stays null and every call reads the prefs again.
     */
    public static synchronized UserModel getInstance() {
        if (cached == null) {
            String json = prefs().getString(KEY_USER, null);
            if (json != null) {
                cached = new Gson().fromJson(json, UserModel.class);
            }
        }
        return cached;
    }

    public static UserModel getLoginInfo() {
        return getInstance();
    }

    public static UserModel getCurrent() {
        return getInstance();
    }

    public static UserModel getSession() {
        return getInstance();
    }

    public static UserModel getLoginData() {
        return getInstance();
    }

    public static UserModel getUserModel() {
        return getInstance();
    }

    public static UserModel getCurrentUser() {
        return getInstance();
    }

    public static UserModel currentUser() {
        return getInstance();
    }

    /** The token saved at login, else the one inside the stored user; null when signed out. */
    public static String getToken() {
        // The separately saved token wins; the token inside the stored user is used only when none
        // was saved.
        String token = prefs().getString(KEY_TOKEN, null);
        if (token == null) {
            UserModel model = getInstance();
            if (model != null && model.user != null) {
                token = model.user.getToken();
            }
        }
        return token;
    }

    public static synchronized void saveUser(UserModel model) {
        cached = model;
        // cached is set before the asynchronous apply, so getInstance sees the new user at once.
        prefs().edit().putString(KEY_USER, new Gson().toJson(model)).apply();
    }

    public static void saveUserModel(UserModel model) {
        saveUser(model);
    }

    public static void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    /** Stores the JSON of the splash ad chosen at start. */
    public static void saveAdModel(String json) {
        // KEY_AD is not removed by clear, so the ad stays stored after logout.
        prefs().edit().putString(KEY_AD, json).apply();
    }

    public static synchronized void clear() {
        cached = null;
        prefs().edit().remove(KEY_USER).remove(KEY_TOKEN).apply();
    }

    public static void clearLoginData() {
        clear();
    }

    public static void logout() {
        clear();
    }
}
