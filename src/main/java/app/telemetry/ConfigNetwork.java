/*
 * Sends a JSON body by HttpURLConnection POST, trying up to a request's attempt count, and parses
 * the first 200 reply as a JSONObject. isSynced wraps a header under "header" and counts any
 * parsed reply as success.
 */
package app.telemetry;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs JSON to the report server and reads its JSON reply.
 */
class ConfigNetwork {
    /** Attempts for one request. */
    static final int retryPolicy = 2;

    /**
     * Pairs the target URL with the number of tries post() may make.
     */
    static final class Request {
        final String url;
        final int attempts;

        Request(String url, int attempts) {
            this.url = url;
            this.attempts = attempts;
        }
    }

    static Request request(String url, int attempts) {
        return new Request(url, attempts);
    }

    /**
     * The reply, or null when no attempt got a 200 with a JSON body.
     */
    static JSONObject post(Request request, JSONObject body) {
        // With zero attempts the loop never runs and null is returned at once.
        for (int i = 0; i < request.attempts; i++) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                // Any status other than 200 moves on to the next attempt without reading the body.
                if (conn.getResponseCode() == 200) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // Reads until read returns 0 or less, using a 4 KB buffer.
                    for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                    in.close();
                    // A body that is not a JSON object throws here, which is caught and logged,
                    // and the next attempt is made. For example, with 2 attempts, a 500 reply and
                    // then a 200 reply with body {} returns an empty object.
                    return new JSONObject(bytes.toString("UTF-8"));
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return null;
    }

    /**
     * Sends the header; true once the server has taken it.
     */
    static boolean isSynced(String url, JSONObject header) {
        JSONObject body = new JSONObject();
        JsonUtils.putSafely(body, "header", header);
        // Uses retryPolicy, which is two attempts; any parsed reply, even {}, counts as synced.
        return post(request(url, retryPolicy), body) != null;
    }
}
