/*
 * Runs a real Retrofit call of ApiClient.queryRoutes against a loopback HttpServer that answers
 * every path with HTTP 200 and a JSON body of success false, code 500 and a message. It checks
 * that BaseObserver turns that body into onServerError(500, msg) followed by onFinish, without
 * onSuccess. setUp points base_url at the server, saves token tok and clears ApiClient's singleton
 * so it is rebuilt against the new URL. The test also checks the request path and token header.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenvonix.bus.modles.RouteBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.UserSession;
import app.util.AppUtils;

/** A Retrofit call of the api.ApiClient facade whose server refuses it reaches onServerError. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseObserverTest {

    private HttpServer server;
    /**
     * Both fields are written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile String path;
    private volatile String tokenHeader;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            tokenHeader = exchange.getRequestHeaders().getFirst("token");
            byte[] reply = "{\"success\":false,\"code\":500,\"msg\":\"企业不存在\",\"data\":null}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The status is 200, so only the body's success flag and code can route the call to
            // onServerError.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        app.getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        UserSession.saveToken("tok");
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton makes getInstance build a new client that reads this test's
        // base_url and token.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void serverErrorReachesOnServerErrorThenOnFinish() throws Exception {
        final List<String> events = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("customerId", "16");
        ApiClient.getInstance().queryRoutes(params)
                .compose(LifecycleTransformers.<List<RouteBean>>applySchedulers())
                .subscribe(new BaseObserver<List<RouteBean>>() {
                    @Override
                    public void onSuccess(List<RouteBean> routeBeans) {
                        events.add("success");
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        events.add(code + ":" + msg);
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                    }
                });
        // The loop makes up to 500 rounds of 10 ms, idling the main looper so callbacks scheduled
        // there can run, and stops once two events are in.
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The exact order is checked: the error first, then finish, and never success.
        assertEquals("[500:企业不存在, finish]", events.toString());
        // queryRoutes must hit /enterprise/routes, and the saved token must arrive as the token
        // header.
        assertEquals("/enterprise/routes", path);
        assertEquals("tok", tokenHeader);
    }
}
