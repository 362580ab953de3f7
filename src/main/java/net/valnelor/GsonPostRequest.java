/*
 * Volley POST request that sends a JSON body and parses a JSON array reply into the target type
 * with Gson. An object reply matters only when its relogin flag is true, which becomes a
 * ReloginException. Every other outcome, failures included, is delivered as a success with null.
 */
package net.valnelor;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import errors.ReloginException;

public class GsonPostRequest<T> extends Request<T> {
    private final Response.Listener<T> mListener;
    private final Type mType;

    private static final String CONTENT_TYPE = String.format(
            "application/json; charset=%s", "utf-8");

    private final String mBody;

    /**
     * Creates a new POST request.
     */
    public GsonPostRequest(String url, JSONObject body, Type type,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        // Serialized once at construction; a null body sends no bytes.
        mBody = body == null ? null : body.toString();
        this.mListener = listener;
        this.mType = type;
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
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            VolleyLog.d("city    response:%s", json);
            Gson gson = new Gson();
            // Reads only the first JSON value, to choose between the object path and the array
            // path.
            Object obj = new JSONTokener(json).nextValue();
            Object result = null;
            if (obj instanceof JSONObject) {
                JSONObject jo = new JSONObject(json);
                if (jo.has("relogin")
                        && jo.getBoolean("relogin")) {
                    return Response.error(new ReloginException());
                }
            } else if (obj instanceof JSONArray) {
                // Only an array reaches Gson, so mType must describe an array, such as a list
                // type.
                result = gson.fromJson(json, mType);
            }

            // A null result here covers objects without a true relogin flag and scalar replies.
            if (result != null)
                return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            // Any exception, a Gson type mismatch included, is logged and swallowed, so the
            // listener receives null rather than an error.
            VolleyLog.e("responseError:%s", e.toString());
            e.printStackTrace();
        }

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
