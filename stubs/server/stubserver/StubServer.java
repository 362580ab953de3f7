// Stand-in for the app's servers: the HTTP API of BusApi and of the Retrofit services,
// socket.io and MQTT, all on 127.0.0.1, state in memory seeded from seed.json.
//
// HTTP: POST, a JSON body of strings (form fields and query params are read too). A path may carry
// the prefix /transit/app/ or /service/app/ or none. Main-API paths (BusApi, every one in Api.java
// with envelope M/K/L/S) need a valid `token` and the `sign` of SignUtils.signParams in the body;
// else the reply is {"success":false,"relogin":true,"msg":...}, which logs the client out.
// Paths that BusApi does not have (their client code is missing):
//
//   path                                  envelope          token         params
//   ph/app_sendCode                       M                 none          mobile[, type]      (code: smsCode(mobile))
//   ph/app_login                          M (key "user")    none          mobile, randomNumber
//   share/app_shareOrder                  M                 none          orderId, userId (recorded against that user's order)
//   share/app_getShareInfo                M (Share0Modle)   none          orderId, userId (the share the seed gives the route of the user's paid order; else type 0)
//   share/app_getSharePartyButtons        M (key "data")    none          orderId, userId (buttons of the seeded activities on the route of the user's paid order)
//   GET share/{routeId}.html, GET activity/{id}.html        pages of shareUrl and reqUrl, from the seeded share or activity
//   enterprise/check                      R                 header token  mobile, userId, userName
//   enterprise/areas                      R                 header token  customerId, id
//   enterprise/routes                     R                 header token  customerId, pageIndex, pageSize, areaId, timeType, routeType, name
//   GET enterprise/route/{serviceNumberId} R                header token  -
//   enterprise/signin                     R ("ok")          header token  userId, name, mobile, lng, lat, location, token (scanned)
//   invoice/orders                        R                 header token  pageIndex, pageSize
//   invoice/apply                         R                 header token  totalAmount, mobile, buyerName, buyerTaxNo, eMail, orderList, branchName, remark
//   invoice/history                       R                 header token  pageIndex, pageSize
//   message/list                          X (Announce JSON) header token  busId, id, msgType, sendStatus, pageNo, pageSize
//   enterprise/feedback                   R ("ok")          header token  appName, category, os, version, useId, mobile, score, tags, content, attachments
//   bus/mqttInfo                          R (MQTTInfoBean)  header token  deviceId
// R = {"success":true,"code":200,"msg":"ok","message":"ok","data":T,"result":T,"timestamp":ms};
// errors the same with success false, code 500 (401 for a missing/invalid token), data/result null.
//
// Start: main [httpPort socketPort mqttPort] (or -Dstub.http/-Dstub.socket/-Dstub.mqtt), default
// 3005/3003/1883; tests: StubServer.start(0, 0, 0) (free ports), stop().
// WeChat pay is billing: an order or recharge left for WeChat stays unpaid; only markPaid(id), a
// Java call, pays it. Paying wholly with balance/coupon settles at once.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;

import static stubserver.State.*;

public class StubServer {
    static final String RELOGIN = "登录已失效，请重新登录";
    final State state;
    final Api api;
    final Realtime realtime;
    HttpServer http;
    int httpPort, socketPort, mqttPort;

    StubServer(State state) { this.state = state; this.api = new Api(state); this.realtime = new Realtime(state); }

    public static void main(String[] a) throws Exception {
        StubServer s = start(port(a, 0, "stub.http", 3005), port(a, 1, "stub.socket", 3003), port(a, 2, "stub.mqtt", 1883));
        System.out.println("[stub-server] HTTP " + s.baseUrl() + "  socket.io " + s.socketUrl() + "  MQTT tcp://127.0.0.1:" + s.mqttPort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
    static int port(String[] a, int i, String prop, int def) { return a.length > i ? Integer.parseInt(a[i]) : Integer.getInteger(prop, def); }

    /** Starts all three servers on 127.0.0.1; a port of 0 picks a free one. Seed: -Dstub.seed=file or the class path. */
    public static StubServer start(int httpPort, int socketPort, int mqttPort) throws Exception {
        StubServer s = new StubServer(State.fromClasspathOrFile(System.getProperty("stub.seed")));
        s.httpPort = httpPort == 0 ? freePort() : httpPort;
        s.socketPort = socketPort == 0 ? freePort() : socketPort;
        s.mqttPort = mqttPort == 0 ? freePort() : mqttPort;
        s.api.mqttPort = s.mqttPort;
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", s.httpPort), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        s.realtime.start(s.socketPort, s.mqttPort);
        return s;
    }
    public void stop() {
        if (http != null) { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); http = null; }
        realtime.stop();
    }
    static int freePort() throws IOException { try (ServerSocket ss = new ServerSocket(0)) { return ss.getLocalPort(); } }

    public String baseUrl() { return "http://127.0.0.1:" + httpPort + "/"; }
    public String socketUrl() { return "http://127.0.0.1:" + socketPort; }
    /** The SMS code last sent to this phone (and still unused), or null. */
    public String smsCode(String mobile) { synchronized (state) { String[] c = state.smsCodes.get(mobile); return c == null ? null : c[0]; } }
    /** The WeChat payment callback: pays an order (orderNumber or order id), shuttle order or recharge. */
    public boolean markPaid(String id) { return state.markPaid(id); }
    /** Moves the server's clock forward (order expiry, departures). */
    public void advanceClock(long seconds) { synchronized (state) { state.clockOffset += seconds * 1000; } }
    /** Stops the MQTT broker, closing its port, until startBroker opens it again on the same port. */
    public void stopBroker() { realtime.broker.stopServer(); }
    public void startBroker() throws Exception { realtime.broker.startServer(realtime.brokerConfig); }
    public String balance(int uid) { synchronized (state) { return money(state.users.get(uid).balance); } }
    /** The invoice last applied for, as stored. */
    public Map<String, Object> lastInvoice() { synchronized (state) { return state.invoices.get(state.invoices.size() - 1); } }
    /** How many shares have been recorded against this order. */
    public int shares(String orderId) {
        synchronized (state) { int n = 0; for (Map<String, Object> x : state.shares) if (orderId.equals("" + x.get("orderId"))) n++; return n; }
    }

    // ---------------------------------------------------------------- HTTP
    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^(transit|service)/app/", "");
            if ("GET".equals(ex.getRequestMethod()) && path.matches(".*\\.(png|jpg|jpeg)$")) { image(ex, path); return; }
            if ("GET".equals(ex.getRequestMethod()) && path.endsWith(".html")) { page(ex, path); return; }
            Map<String, String> p = params(ex);
            if (path.startsWith("enterprise/route/")) { p.put("serviceNumberId", path.substring(17)); path = "enterprise/route"; }
            Api.Endpoint e = api.table.get(path);
            if (e == null) { send(ex, 404, m("success", false, "msg", "no such path: " + path)); return; }
            String host = ex.getRequestHeaders().getFirst("Host");
            Object reply;
            synchronized (state) {
                state.sweep();
                User u = null;
                boolean retrofit = e.env == 'R' || e.env == 'X';
                if (!e.open) {
                    String h = ex.getRequestHeaders().getFirst("token");
                    String token = retrofit && h != null && !h.isEmpty() ? h : p.get("token");
                    u = token == null ? null : state.tokens.get(token);
                }
                if (!e.open && u == null) reply = retrofit ? retrofit(false, 401, RELOGIN, null) : m("success", false, "relogin", true, "msg", RELOGIN);
                else if (!e.open && !retrofit && !sign(p).equals(p.get("sign"))) reply = fail(e.env, "签名错误");
                else {
                    try {
                        Object r = e.fn.apply(new Req(p, u, "http://" + (host == null ? "127.0.0.1:" + httpPort : host) + "/"));
                        reply = e.env == 'S' && r instanceof List ? m("status", true, "data", r) : e.env == 'R' ? retrofit(true, 200, "ok", r) : r;
                    } catch (Fail f) { reply = fail(e.env, f.getMessage()); }
                }
            }
            send(ex, 200, reply);
        } catch (RuntimeException | IOException err) {
            err.printStackTrace();
            send(ex, 500, m("success", false, "msg", String.valueOf(err)));
        }
    }
    Object fail(char env, String msg) {
        if (env == 'S') return m("status", false, "msg", msg);
        if (env == 'R' || env == 'X') return retrofit(false, 500, msg, null);
        return m("success", false, "msg", msg);
    }
    Map<String, Object> retrofit(boolean ok, int code, String msg, Object data) {
        return m("success", ok, "code", code, "msg", msg, "message", msg, "data", data, "result", data, "timestamp", state.now());
    }

    /** The body as JSON object or form fields, plus the query; values as strings, JSON null as null. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body;
        try (InputStream in = ex.getRequestBody()) { body = new String(readAll(in), StandardCharsets.UTF_8).trim(); }
        if (body.startsWith("{")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else form(body, p);
        return p;
    }
    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream(); byte[] buf = new byte[8192]; int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** SignUtils.signParams: sorted key=value joined by &, sign left out, MD5 upper-cased, MD5 again, upper-cased. */
    static String sign(Map<String, String> p) {
        TreeMap<String, String> t = new TreeMap<>(p); t.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : t.entrySet()) sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        return md5(md5(sb.toString()).toUpperCase()).toUpperCase();
    }
    static String md5(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", b));
            return h.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    /** Avatars as uploaded; any other image path gets a plain placeholder. */
    void image(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        synchronized (state) {
            java.util.regex.Matcher mm = java.util.regex.Pattern.compile("img/avatar-(\\d+)\\.png").matcher(path);
            if (mm.matches() && state.avatars.containsKey(Integer.parseInt(mm.group(1))))
                data = Base64.getMimeDecoder().decode(state.avatars.get(Integer.parseInt(mm.group(1))));
        }
        if (data == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int colour = 0x3F51B5 + (path.hashCode() & 0x3F3F3F);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, colour);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", b);
            data = b.toByteArray();
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }
    /** The page of a seeded share (share/{routeId}.html) or activity (activity/{id}.html). */
    void page(HttpExchange ex, String path) throws IOException {
        java.util.regex.Matcher mm = java.util.regex.Pattern.compile("(share|activity)/(\\d+)\\.html").matcher(path);
        JsonObject row = !mm.matches() ? null : "share".equals(mm.group(1)) ? api.seedRow("shares", "route", Integer.parseInt(mm.group(2)))
                : api.seedRow("activities", "id", Integer.parseInt(mm.group(2)));
        if (row == null) { send(ex, 404, m("success", false, "msg", "no such page: " + path)); return; }
        byte[] b = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(row, "title") + "</title></head><body><h1>"
                + str(row, "title") + "</h1><p>" + str(row, "content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }
    static void send(HttpExchange ex, int code, Object reply) throws IOException {
        byte[] b = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }
}
