/*
 * Runs BusApi end to end against a loopback HttpServer that answers each request path with a
 * canned JSON reply and records the request body and token header. setUp points the base_url
 * preference at that server and stores a user with id 7 and token tok. It also clears BusApi's
 * singleton so the next getInstance is built against them. Callbacks are delivered by idling the
 * main looper inside awaitResult, and each test checks both what reached the ApiCallback and what
 * the request carried.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenvonix.bus.modles.HotAreaModel;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.User;
import com.fenvonix.bus.modles.UserModel;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import api.UserSession;
import app.util.AppUtils;
import callback.ApiCallback;

/** BusApi through the Volley ApiClient against a loopback server of the test's own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusApiTest {

    private HttpServer server;
    /**
     * Replies are keyed by request path. A path with no entry makes get return null and the
     * handler throw, so each test puts its reply before calling.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * This is written on the server's thread and read on the test thread, hence volatile. It stays
     * null when the body is not JSON.
     */
    private volatile JSONObject lastBody;
    private volatile String lastTokenHeader;
    /**
     * Filled only by recorder callbacks, which run while awaitResult idles the main looper.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when
        // base_url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                lastBody = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            } catch (Exception e) {
                lastBody = null;
            }
            lastTokenHeader = exchange.getRequestHeaders().getFirst("token");
            byte[] reply = replies.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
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
        User user = new User();
        user.setId(7);
        user.setToken("tok");
        UserSession.saveUser(new UserModel(user));
        UserSession.saveToken("tok");
        // The singleton is reset by reflection so getInstance builds a fresh BusApi after base_url
        // and the session have been set.
        Field instance = BusApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void modelCallCarriesTokenAndSignAndUnwrapsData() throws Exception {
        // The list sits under data in a success wrapper. The callback is expected to receive only
        // that list.
        replies.put("/r/getNotice", "{\"success\":true,\"data\":[{\"id\":1,\"content\":\"停运通知\"}]}");
        BusApi.getInstance().getNotice(recorder());
        List<NoticeModle.DataEntity> notices = awaitResult();
        assertEquals("停运通知", notices.get(0).content);

        assertEquals("tok", lastTokenHeader);
        assertEquals("tok", lastBody.getString("token"));
        // pId comes from the saved user id 7, and the token travels both as a header and as a body
        // field.
        assertEquals("7", lastBody.getString("pId"));
        // This recomputes the signature: every body key except sign, sorted by key, joined as k=v
        // with &, MD5 hex uppercased, then MD5 again and uppercased. For a body of only token and
        // pId this would hash "pId=7&token=tok".
        TreeMap<String, String> signed = new TreeMap<>();
        for (java.util.Iterator<String> it = lastBody.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("sign")) signed.put(k, lastBody.getString(k));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals(md5(md5(sb.toString()).toUpperCase()).toUpperCase(), lastBody.getString("sign"));
    }

    @Test
    public void listCallParsesBareArray() throws Exception {
        // This reply is a bare JSON array with no success wrapper, and it must still parse into
        // the model list.
        replies.put("/r/areaIndex", "[{\"id\":3804,\"text\":\"良乡\"}]");
        BusApi.getInstance().getHotAreas("1", recorder());
        List<HotAreaModel> areas = awaitResult();
        assertEquals(3804, areas.get(0).id);
        assertEquals("良乡", areas.get(0).text);
    }

    @Test
    public void keyedCallHandsOnTheUserField() throws Exception {
        // Here the payload sits under the user key instead of data, and the callback gets a
        // UserModel built from it.
        replies.put("/ph/app_getrandomNumber",
                "{\"success\":true,\"user\":{\"id\":7,\"token\":\"tok\",\"mobile\":\"13900139000\"}}");
        BusApi.getInstance().verifyRandomCode("13900139000", "123456", "7", recorder());
        UserModel model = awaitResult();
        assertEquals("13900139000", model.user.getMobile());
        assertEquals("123456", lastBody.getString("randomNumber"));
    }

    @Test
    public void errorReplyReachesErrorWithTheMessage() throws Exception {
        // A reply with success false must reach error with its msg, which the recorder prefixes
        // with "error:".
        replies.put("/r/getNotice", "{\"success\":false,\"msg\":\"当前城市未开通\"}");
        BusApi.getInstance().getNotice(recorder());
        assertEquals("error:当前城市未开通", awaitResult());
    }

    /**
     * The callback records either the data or "error:" plus the message, so one list shows which
     * path ran.
     */
    private <T> ApiCallback<T> recorder() {
        return new ApiCallback<T>() {
            @Override
            public void success(T data) {
                results.add(data);
            }

            @Override
            public void error(String msg) {
                results.add("error:" + msg);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T awaitResult() throws InterruptedException {
        // The loop makes up to 500 rounds of 10 ms (about 5 s), idling the main looper each round
        // so posted callbacks can run.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one result is allowed, so a callback that fired twice, or success and error
        // both, fails the test.
        assertEquals(1, results.size());
        assertNotNull(results.get(0));
        return (T) results.get(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff makes each byte unsigned, giving two lowercase hex digits per
            // byte.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
