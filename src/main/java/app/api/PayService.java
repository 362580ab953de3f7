/*
 * Posts form maps for SMS codes, login and order sharing through one Volley-based client and base
 * address. A shared private post() handles most calls: it hands the parsed reply to the listener,
 * or on error shows any message as a toast and passes null. Login and the party-button query use
 * their own callbacks instead, because their failure and success shapes differ. The Context
 * parameters are accepted by each public method but are not used here.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.fenvonix.bus.modles.ListBean;
import com.fenvonix.bus.modles.Share0Modle;
import com.fenvonix.bus.modles.ShareSuccessModle;
import com.fenvonix.bus.modles.UserModel;
import com.fenvonix.bus.modles.VerificationCodeModeler;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.modles.base.ModelDataBase;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.util.AppConstants;
import app.util.ToastUtils;
import callback.ApiCallback;
import net.rentarex.ApiClient;

/**
 * Sign-in by SMS code and order sharing, on the same Volley client and base address as BusApi.
 * These calls carry no token, so they work before login. Each listener receives the parsed
 * reply, or null when the request failed.
 */
public class PayService {

    /**
     * Created lazily on first request and kept for the life of the process, so every caller shares
     * one HTTP client and one base address.
     */
    private static PayService instance;
    private final ApiClient httpClient = new ApiClient.Builder().build();
    /**
     * Read once when the singleton is built; a later change in AppConstants does not reach this
     * instance.
     */
    private final String baseUrl = AppConstants.getBaseUrl(BusApi.DEFAULT_BASE_URL);

    /**
     * Synchronized so two threads asking at the same time cannot build two instances.
     */
    public static synchronized PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    /** SMS code for signing in. */
    public void requestVerificationCode(String phone, ModelBase.OnResult listener, Context context) {
        // Only the type value, "login" here and "verify" below, tells the two SMS requests apart.
        sendCode(phone, "login", listener);
    }

    /** SMS code that confirms the phone (changing it, cancelling the account). */
    public void sendVerificationCode(String phone, ModelBase.OnResult listener, Context context) {
        sendCode(phone, "verify", listener);
    }

    private void sendCode(String phone, String type, ModelBase.OnResult listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", type);
        // The reply is parsed as VerificationCodeModeler; on failure the listener gets null after
        // any toast.
        post("ph/app_sendCode", params, VerificationCodeModeler.class, listener);
    }

    /** Signs in with the phone and its SMS code; a refused code reaches the listener as a reply without user. */
    public void login(String mobile, String code, final ModelBase.OnResult listener, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("randomNumber", code);
        // Login does not use post(), so a failure shows no toast and the listener never receives
        // null from this method.
        httpClient.postWithoutAuth(baseUrl + "ph/app_login", params, UserModel.class, new ApiCallback<UserModel>() {
            @Override
            public void success(UserModel data) {
                super.success(data);
                listener.OnListener(data);
            }

            @Override
            public void error(String msg) {
                super.error(msg);
                // A UserModel built with null carries only the error text in msg, which may itself
                // be null or empty.
                UserModel refused = new UserModel(null);
                refused.msg = msg;
                listener.OnListener(refused);
            }
        });
    }

    /** The share a paid order offers: a red packet (type 4), a share page (type 3), or none. */
    public void getShareInfo(String orderId, String userId, ModelBase.OnResult listener, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", userId);
        post("share/app_getShareInfo", params, Share0Modle.class, listener);
    }

    /** The activity buttons offered with a paid order; the listener receives their list as JSON. */
    public void getSharePartyButtons(String orderId, String userId, final ListBean.OnResult listener, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", userId);
        // The reply is read as a ModelDataBase envelope wrapping a JsonArray, and the callback
        // gets the inner array.
        Type type = new TypeToken<ModelDataBase<JsonArray>>() {}.getType();
        httpClient.postWithoutAuth(baseUrl + "share/app_getSharePartyButtons", params, type, new ApiCallback<JsonArray>() {
            @Override
            public void success(JsonArray data) {
                super.success(data);
                // The array is turned back into JSON text, and the listener receives that string
                // on success or null on error.
                listener.OnListener(data.toString());
            }

            @Override
            public void error(String msg) {
                super.error(msg);
                listener.OnListener(null);
            }
        });
    }

    /**
     * Sends exactly the same request as shareRedBag, to share/app_shareOrder.
     */
    public void shareOrder(String orderId, String shareUrl, String dividedCount, String shareMoney, String money,
                           String couponId, String userId, String timeout, ModelBase.OnResult listener, Context context) {
        share(orderId, shareUrl, dividedCount, shareMoney, money, couponId, userId, timeout, listener);
    }

    public void shareRedBag(String orderId, String shareUrl, String dividedCount, String shareMoney, String money,
                            String couponId, String userId, String timeout, ModelBase.OnResult listener, Context context) {
        share(orderId, shareUrl, dividedCount, shareMoney, money, couponId, userId, timeout, listener);
    }

    /**
     * All eight values go in as given; HashMap keeps null values as null entries.
     */
    private void share(String orderId, String shareUrl, String dividedCount, String shareMoney, String money,
                       String couponId, String userId, String timeout, ModelBase.OnResult listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("shareUrl", shareUrl);
        params.put("dividedCount", dividedCount);
        params.put("shareMoney", shareMoney);
        params.put("money", money);
        params.put("couponId", couponId);
        params.put("userId", userId);
        params.put("timeout", timeout);
        post("share/app_shareOrder", params, ShareSuccessModle.class, listener);
    }

    /**
     * Common path for replies parsed as ModelBase. For example, error("") shows no toast and calls
     * the listener with null, while error("timeout") toasts "timeout" first and then calls it with
     * null.
     */
    private void post(String path, Map<String, String> params, Type type, final ModelBase.OnResult listener) {
        httpClient.postWithoutAuth(baseUrl + path, params, type, new ApiCallback<ModelBase>() {
            @Override
            public void success(ModelBase data) {
                super.success(data);
                listener.OnListener(data);
            }

            @Override
            public void error(String msg) {
                super.error(msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
                listener.OnListener(null);
            }
        });
    }
}
