/*
 * Builds Volley requests with JSON bodies on one queue per client and reports each outcome to an
 * ApiCallback as success, completed or error; transport and parse failures give an empty message.
 * The public methods pass different flags to requestRaw or to three private senders. The flags
 * decide whether token and sign are added to the body, whether the client's header map goes out,
 * how the reply is parsed, and whether a missing token or relogin reply posts a LogoutEvent on the
 * default EventBus. Adding token and sign changes the caller's map in place. When no token is
 * stored the sender returns before queuing anything, so the callback is never called. The header
 * map and retry policy come from the Builder.
 */
package net.rentarex;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.modles.base.ModelDataBase;
import com.fenvonix.bus.modles.base.ModelPayBase;

import api.UserSession;

import app.models.LogoutEvent;

import app.util.AppUtils;
import app.util.AppLog;

import net.valnelor.ApiRequest;
import net.valnelor.GsonPostRequest;

import org.greenrobot.eventbus.EventBus;

import listener.ErrorListener;

import callback.ApiCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the type that ApiRequest and GsonPostRequest deliver to onResponse; the JsonObjectRequest
 * paths ignore it and parse with Gson into the Type argument instead.
 */
public class ApiClient<T> {

    /**
     * The Builder's own params map, assigned by reference, so later changes through the Builder
     * reach this client; by default it holds only the token value read when the Builder was made.
     */
    private final Map<String, String> headers;
    private final RequestQueue requestQueue;
    private DefaultRetryPolicy retryPolicy;

    public ApiClient(final Builder builder) {
        // Each client starts its own Volley queue, so cancelAll only reaches requests made through
        // this instance.
        this.requestQueue = Volley.newRequestQueue(AppUtils.getAppContext());
        this.headers = builder.params;
        this.retryPolicy = builder.retryPolicy;
    }

    /**
     * Unlike the private senders, this adds token and sign whenever the map is non-empty, and a
     * missing token returns early after posting a LogoutEvent; a null or empty map sends a null
     * body, and a null type makes onResponse call completed instead of success.
     */
    public void requestRaw(final String url, final Type type, Map<String, String> parameterList,
                           final ApiCallback callback) {

        VolleyLog.d("url:%s,params:%s", url, parameterList);

        JSONObject json = null;
        if (null != parameterList && parameterList.size() > 0) {
            Map<String, String> another = addAuthParamsRequired(parameterList);
            if (null == another)
                return;
            json = new JSONObject(another);
        }

        Request request = new ApiRequest(url, json, type, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {

                if (null == type) {
                    if (null != callback)
                        callback.completed();
                } else {
                    if (null != callback)
                        try {
                            // An exception thrown by the callback's success is printed and
                            // swallowed, so error is not called after it.
                            callback.success(response);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                // Every network or parse failure reaches the callback as an empty string, so it
                // carries no server text.
                if (null != callback)
                    callback.error("");
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This reads the client field, so requestRaw sends the Builder's header map
                // whenever it is non-null, and Volley's default headers otherwise.
                return headers != null ? headers : super.getHeaders();
            }
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    public void cancelAll() {
        // The filter accepts every request, so all pending requests of this queue are cancelled;
        // Volley delivers no response for cancelled requests, so their callbacks do not fire.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public void fetchRaw(final String url, Map<String, String> parameterList, final ApiCallback callback) {
        requestRaw(url, null, parameterList, callback);
    }

    public void getTyped(final String url, Map<String, String> parameterList, final Type type,
                         final ApiCallback callback) {
        // Signs the body but passes null headers, so Volley's default headers go out;
        // executeRequest always sends a POST.
        executeRequest(url, parameterList, type, null, true, callback);
    }

    public void getWithHeaders(final String url, Map<String, String> parameterList, final Type type,
                               final ApiCallback callback) {
        // Same as getTyped but also sends the Builder's header map.
        executeRequest(url, parameterList, type, headers, true, callback);
    }

    // No token or sign is added and no header is sent: for sign-in calls made before there is a token.
    public void postWithoutAuth(final String url, Map<String, String> parameterList, final Type type,
                                final ApiCallback callback) {
        executeRequest(url, parameterList, type, null, false, callback);
    }

    public void postTyped(final String url, Map<String, String> parameterList, Type type,
                          final ApiCallback callback) {
        // Whatever GsonPostRequest produces for type goes straight to success; no success flag in
        // the reply is checked here, unlike executeRequest.
        executeTypedRequest(url, parameterList, headers, type, true, callback);
    }

    public void requestWithKey(String url, final Map<String, String> parameterList, final Type type, final String key,
                               final ApiCallback apiCallback) {
        // An empty header map is treated as signed out: a LogoutEvent is posted and nothing is
        // sent or reported to the callback.
        if (!headers.isEmpty()) {
            executeRequestWithKey(url, parameterList, type, key, headers, true, true, apiCallback);
        } else {
            EventBus.getDefault().post(new LogoutEvent());
        }
    }

    public void getWithKey(final String url, final Map<String, String> parameterList, final Type type,
                           final String key, final ApiCallback callback) {
        // Sends the parameters unchanged with no token, sign or custom headers; blnRedirectOnFail
        // is false, so a relogin reply gives only error("") with no LogoutEvent.
        executeRequestWithKey(url, parameterList, type, key, null, false, false, callback);
    }

    public void getSimple(final String url, final Map<String, String> parameterList,
                          final ApiCallback callback) {
        // With a null key a good reply only triggers completed; going through requestWithKey means
        // an empty header map ends in a LogoutEvent instead of a request.
        requestWithKey(url, parameterList, null, null, callback);
    }

    public void postWithKey(String url, Map<String, String> parameterList, ApiCallback callback) {
        // Signs the body and sends headers, but with blnRedirectOnFail false a missing token
        // silently drops the call and a relogin reply gives error("") without a LogoutEvent.
        executeRequestWithKey(url, parameterList, null, null, headers, true, false, callback);
    }

    public void requestWithKeyAndHeaders(String url, Map<String, String> paramenterLikst, Type type,
                                         String key, ApiCallback callback) {
        // Same as requestWithKey without the empty-header check first.
        executeRequestWithKey(url, paramenterLikst, type, key, headers, true, true, callback);
    }

    public void requestSimple(String url, Map<String, String> parameterList, ApiCallback callback) {
        // Same as getSimple without the empty-header check: a good reply gives completed, and a
        // relogin reply posts a LogoutEvent.
        executeRequestWithKey(url, parameterList, null, null, headers, true, true, callback);
    }

    private void executeRequest(String url, Map<String, String> parameterList, Type type,
                                Map<String, String> headers, boolean blnParametersRequired,
                                ApiCallback callback) {
        Map<String, String> map = parameterList;
        VolleyLog.d("url:%s", url);
        // Token and sign are added only when signing is asked for and the map is non-empty;
        // otherwise the map goes out as given, and a null map means no body.
        if (blnParametersRequired && null != parameterList && parameterList.size() > 0) {
            map = addAuthParamsRequired(parameterList);
            if (null == map)
                return;
        }
        final JSONObject json = null == map ? null : new JSONObject(map);
        if (null != map)
            VolleyLog.d("url%s========params:%s", url, map.toString());
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST,
                url, json, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                VolleyLog.d("url:%s,response:%s", url, response.toString());
                if (null != callback) {
                    try {
                        // Error order: a nested err.err string first, then a fixed fallback text
                        // when err exists without it; with no err, a sys or app type, then
                        // relogin, then msg. Example: {success:false, relogin:true, msg:"x"} posts
                        // a LogoutEvent and calls error("x").
                        if (response.has("success") && false == response.getBoolean("success")) {

                            if (response.has("err")) {
                                // If err holds a string rather than an object, getJSONObject
                                // throws and the catch below reports error("").
                                if (response.getJSONObject("err").has("err")) {
                                    // error值
                                    callback.error(response.getJSONObject("err").getString("err"));
                                } else {
                                    callback.error("支付失败");
                                }
                            } else {
                                if (response.has("type") && ("sys".equals(response.get("type"))
                                        || "app".equals(response.get("type")))) {
                                    // error值
                                    callback.error(response.has("err") ? response.getString("err") : "支付失败");
                                } else if (response.has("relogin") && response.getBoolean("relogin")) {
                                    // 后台认证失败
                                    EventBus.getDefault().post(new LogoutEvent());
                                    // A relogin reply without msg makes getString throw after the
                                    // LogoutEvent is already posted, so the callback gets
                                    // error("") from the catch.
                                    callback.error(response.getString("msg"));
                                } else {
                                    // 一般错误，返回msg值
                                    callback.error(response.has("msg") ? response.getString("msg") : "");
                                }
                            }
                        } else {
                            // Without success:false the whole body is parsed into type; a
                            // ModelBase result still goes through its own isSuccess check before
                            // reaching success.
                            Gson gson = new Gson();
                            Object object = gson.fromJson(response.toString(), type);
                            if (object instanceof ModelBase) {
                                if (null == object || false == ((ModelBase) object).isSuccess()) {
                                    VolleyLog.d("responseError:%s", ((ModelBase) object).getMsg());
                                    if (null != callback)
                                        callback.error(((ModelBase) object).getMsg());
                                } else {
                                    if (null != callback) {
                                        // A ModelDataBase is unwrapped, so success receives its
                                        // data field rather than the wrapper.
                                        if (object instanceof ModelDataBase) {
                                            callback.success(((ModelDataBase) object).data);
                                        } else {
                                            callback.success(object);
                                        }
                                    }
                                }
                            } else if (object instanceof ModelPayBase && ((ModelPayBase) object).isSuccess()) {
                                if (null != callback) {
                                    callback.success(object);
                                }
                            } else {
                                if (null != callback) {
                                    callback.success(object);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Covers JSON access errors, Gson failures and exceptions thrown by the
                        // callback's success, so a callback that throws in success then also
                        // receives error("").
                        e.printStackTrace();
                        callback.error("");
                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                e.printStackTrace();
                if (null != callback)
                    callback.error("");
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                VolleyLog.d("url%s=======header%s", url, headers);
                return headers == null ? super.getHeaders() : headers;
            }
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    private void executeRequestWithKey(String url, Map<String, String> parameterList, final Type type,
                                       final String key, Map<String, String> headers, boolean blnParametersRequired,
                                       final boolean blnRedirectOnFail, final ApiCallback apiCallback) {
        Map<String, String> map = parameterList;
        // blnRedirectOnFail is passed to addAuthParams, so it also decides whether a missing token
        // posts a LogoutEvent.
        if (blnParametersRequired && null != parameterList && parameterList.size() > 0) {
            VolleyLog.d("参数拼接:%s", parameterList);
            map = addAuthParams(parameterList, blnRedirectOnFail);
            if (null == map) {
                return;
            }
        }
        final JSONObject jsonObject = null == map ? null : new JSONObject(map);
        VolleyLog.d("url:%s", url);
        if (null != map) {
            VolleyLog.d("params:%s", map.toString());
        }
        final Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        VolleyLog.d("url:%s,response:%s", url, jsonObject.toString());
                        try {
                            // A reply without success counts as good. With key "data",
                            // {data:{...}} gives success(parsed object), while {data:null} or no
                            // data field gives success(null), since isNull is true for both; a
                            // string or array there makes getJSONObject throw, ending in
                            // error("").
                            if (!jsonObject.has("success") || jsonObject.getBoolean("success")) {
                                if (key != null) {
                                    if (jsonObject.isNull(key)) {
                                        if (apiCallback != null) {
                                            apiCallback.success(null);
                                        }
                                    } else {
                                        final JSONObject data = jsonObject.getJSONObject(key);
                                        final Object fromJson = new Gson().fromJson(data.toString(), type);
                                        if (apiCallback != null) {
                                            apiCallback.success(fromJson);
                                        }
                                    }
                                } else if (apiCallback != null) {
                                    apiCallback.completed();
                                }
                            } else if (apiCallback != null) {
                                // A failure reply without msg throws here and ends in the catch,
                                // which reports error("").
                                AppLog.log("MyProjectApi", jsonObject.getString("msg"));
                                // Only the presence of relogin counts, not its value; the callback
                                // gets its empty error before the LogoutEvent is posted.
                                if (jsonObject.has("relogin")) {
                                    apiCallback.error("");
                                    if (blnRedirectOnFail) {
                                        EventBus.getDefault().post(new LogoutEvent());
                                    }
                                } else {
                                    apiCallback.error(jsonObject.getString("msg"));
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (apiCallback != null) {
                                apiCallback.error("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (apiCallback != null) {
                                apiCallback.error("");
                            }
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (apiCallback != null) {
                    apiCallback.error("");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return (headers == null) ? super.getHeaders() : headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(this.retryPolicy);
        this.requestQueue.add(jsonObjectRequest);
    }

    private void executeTypedRequest(String url, Map<String, String> parameterList,
                                     Map<String, String> headers, final Type type,
                                     boolean blnParametersRequired, final ApiCallback callback) {

        Map<String, String> map = parameterList;
        if (blnParametersRequired && null != parameterList && parameterList.size() > 0) {
            map = addAuthParamsRequired(parameterList);
            if (null == map)
                return;
        }
        final JSONObject json = null == map ? null : new JSONObject(map);
        VolleyLog.d("url:%s,params:%s", url, null == map ? "" : map.toString());
        // GsonPostRequest turns the reply into T for type; unlike requestRaw, an exception thrown
        // by success is turned into error("").
        Request request = new GsonPostRequest<T>(url, json, type, new Response.Listener<T>() {

            @Override
            public void onResponse(T response) {
                if (null != callback)
                    try {
                        callback.success(response);
                    } catch (Exception e) {
                        callback.error("");
                        e.printStackTrace();
                    }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                if (null != callback)
                    callback.error("");
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers == null ? super.getHeaders() : headers;
            }
        };
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    // 追加token与签名参数；token为空时返回null
    private Map<String, String> addAuthParams(Map<String, String> params, boolean blnRedirectOnFail) {
        String token = UserSession.getToken();
        // The token goes in before signing so the sign covers it; both entries stay in the
        // caller's map even when null is then returned.
        params.put("token", token);
        params.put("sign", SignUtils.signParams(params));
        if (TextUtils.isEmpty(token)) {
            if (blnRedirectOnFail)
                EventBus.getDefault().post(new LogoutEvent());
            return null;
        }

        return params;
    }

    private Map<String, String> addAuthParamsRequired(Map<String, String> parameterList) {
        // Always posts a LogoutEvent when no token is stored.
        Map<String, String> params = addAuthParams(parameterList, true);
        return params;
    }

    /**
     * Collects the header map and retry policy that the ApiClient constructor reads; build returns
     * a raw ApiClient.
     */
    public static final class Builder {
        DefaultRetryPolicy retryPolicy;
        Map<String, String> params;

        public Builder() {
            // Volley adds timeout times multiplier after each failure, so with 1.0 the attempts
            // wait 5000, 10000, 20000 and 40000 ms: one try plus 3 retries.
            this.retryPolicy = new DefaultRetryPolicy(5000, 3, 1.0f);
            this.params = new HashMap<String, String>();
            // The token is read once here; every client built from this Builder sends that value
            // even after the stored token changes.
            this.params.put("token", UserSession.getToken());
        }

        public Builder setParams(final Map<String, String> params) {
            // Clearing empties the map that clients already built from this Builder hold as
            // headers, so they then send no custom headers and requestWithKey treats them as
            // signed out; the given map itself becomes the new header map.
            this.params.clear();
            this.params = params;
            return this;
        }

        public ApiClient build() {
            return new ApiClient(this);
        }
    }
}
