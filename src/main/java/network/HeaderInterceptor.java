package network;

import android.text.TextUtils;

import java.io.IOException;

import api.UserSession;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's "token" header to each request, as the Volley requests carry it.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserSession.getToken();
        // With no token (null or empty), the request goes out unchanged rather than with an empty
        // header.
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        // header() replaces any token header already set.
        return chain.proceed(request.newBuilder().header("token", token).build());
    }
}
