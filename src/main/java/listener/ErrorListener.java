package listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

/** Volley error listener whose base method logs the error; callers override and call super. */
public class ErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf keeps a null error from throwing; it logs "null".
        VolleyLog.e("request error:%s", String.valueOf(error));
    }
}
