/*
 * Volley POST request that sends a JSON body and turns the JSON reply into a Gson-parsed object.
 * Replies are read through one of two envelopes: a status envelope, whose data array is parsed
 * into the target type, or a success envelope, whose whole object is parsed. A false flag becomes
 * a ServerException or a ReloginException respectively, and anything else is delivered as null.
 */
package net.valnelor;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.UserSession;
import errors.ReloginException;
import errors.ServerException;

/**
 * Volley adapter for JSON requests that will be parsed into Java objects by Gson.
 */
public class ApiRequest<T> extends Request<T> {
    private Response.Listener<T> mListener;
    private Type mType;


    /**
     * Also tells Volley the body encoding that getBody uses.
     */
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    /**
     * json
     */
    private String mBody;

    /**
     * Make a POST request and return a parsed object from JSON.
     */
    public ApiRequest(String url, JSONObject body, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        // Serialized once at construction, so later edits to the JSONObject are not sent.
        mBody = body == null ? null : body.toString();
        mListener = listener;
        mType = type;
    }


    @Override
    public byte[] getBody() {
        try {
            return mBody == null ? null : mBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mBody, "utf-8");
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // With a token, only the token header is sent; without one, the base headers are used.
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            headers.put("token", UserSession.getToken());
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers, with Volley's default when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            VolleyLog.d("response:%s", json);
            JSONObject jsonObject = new JSONObject(json);
            Gson gson = new Gson();
            if (jsonObject.has("status")) {
                if (!jsonObject.getBoolean("status")) {
                    // The server's msg becomes the error text; a missing msg throws and is
                    // reported as a parse error.
                    return Response.error(new ServerException(jsonObject.getString("msg")));
                }
                // getJSONArray throws when data is missing or is not an array, which ends in the
                // ParseError branch below.
                if (jsonObject.getJSONArray("data") != null) {
                    if (jsonObject.getJSONArray("data").length() > 0) {
                        // Only the data array is parsed, so mType must describe an array, such as
                        // a list type.
                        return Response.success((T) gson.fromJson(jsonObject.getJSONArray("data").toString(), mType), HttpHeaderParser.parseCacheHeaders(response));
                    } else {
                        // An empty data array is a success with a null result.
                        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
                    }
                }
            } else if (jsonObject.has("success")) {
                if (!jsonObject.getBoolean("success")) {
                    return Response.error(new ReloginException());
                } else {
                    // Here mType must describe the whole reply object, flag included.
                    return Response.success((T) gson.fromJson(jsonObject.toString(), mType), HttpHeaderParser.parseCacheHeaders(response));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        // Replies with neither flag are delivered as a success with null.
        return  Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }
}
