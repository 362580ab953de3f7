package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server's rules that the booking jobs rest on, through HTTP as the app sends it (token and sign in a JSON body). */
public class StubServerTest {
    private StubServer server;

    @Before public void start() throws Exception { server = StubServer.start(0, 0, 0); }
    @After public void stop() { server.stop(); }

    @Test public void aSeatHeldByOnePassengerIsLockedForAnother() throws Exception {
        String a = login("13800000001"), b = login("13800000002");
        String plan = plans(a, "11").get(0);
        assertEquals(0, post(a, "p/calculateMoney", "id", uid(a), "routesId", "11", "planIds", plan, "seatsId", "2_1",
                "counts", "1", "buyTicketType", "0").getAsJsonArray("repeatData").size());
        JsonObject other = post(b, "p/calculateMoney", "id", uid(b), "routesId", "11", "planIds", plan, "seatsId", "2_1",
                "counts", "1", "buyTicketType", "0");
        assertEquals("2_1", other.getAsJsonArray("repeatData").get(0).getAsJsonObject().get("seatId").getAsString());
        assertEquals("true", seat(b, plan, "2_1").get("isLock").getAsString());
        assertEquals("false", seat(a, plan, "2_1").get("isLock").getAsString());
        JsonObject pay = post(b, "p/appPay", pay(b, "11", plan, "2_1", "0", "1.00", "0", ""));
        assertEquals("座位已被占用", pay.getAsJsonObject("err").get("err").getAsString());
    }

    @Test public void weekTicketGetsTheDiscountAndTheCouponAndStaysUnpaidUntilPaid() throws Exception {
        String t = login("13800000000");   // the seeded user: a 5.00 coupon for route 11
        List<String> week = plans(t, "11").subList(0, 5);
        String coupon = "";
        for (JsonElement c : post(t, "co/app_couponList", "id", uid(t), "routesId", "11", "soonerOrLater", "", "page", "0").getAsJsonArray("data"))
            if ("5".equals(c.getAsJsonObject().get("price").getAsString())) coupon = c.getAsJsonObject().get("id").getAsString();
        String planIds = String.join("~", week), seats = "3_1~3_1~3_1~3_1~3_1";
        assertEquals("0.9", post(t, "p/calculateMoney", "id", uid(t), "routesId", "11", "planIds", planIds, "seatsId", seats,
                "counts", "5", "buyTicketType", "1").get("discounts").getAsString());
        // 5 x 6.00 x 0.9 = 27.00, less the 5.00 coupon
        assertEquals("支付金额有误，应付22.00", post(t, "p/appPay", pay(t, "11", planIds, seats, "1", "27.00", "0", coupon)).get("msg").getAsString());
        JsonObject result = post(t, "p/appPay", pay(t, "11", planIds, seats, "1", "22.00", "0", coupon)).getAsJsonObject("result");
        assertFalse(result.get("prepayid").isJsonNull());
        String number = result.get("orderNumber").getAsString();
        assertEquals("2", post(t, "p/app_getOrderState", "orderNumber", number).get("orderState").getAsString());
        assertTrue(server.markPaid(number));
        assertEquals("0", post(t, "p/app_getOrderState", "orderNumber", number).get("orderState").getAsString());
        JsonArray left = post(t, "co/app_couponList", "id", uid(t), "routesId", "", "soonerOrLater", "", "page", "0").getAsJsonArray("data");
        assertEquals("3", left.get(left.size() - 1).getAsJsonObject().get("coupon_type").getAsString()); // the gift coupon
        assertFalse(left.toString().contains("\"id\":\"" + coupon + "\""));
    }

    @Test public void aFirstOrderOfOneSeatCostsOneYuan() throws Exception {
        String t = login("13800000003");
        String plan = plans(t, "11").get(0);
        assertTrue(post(t, "ow/app_getIsFirstOrder", "id", uid(t), "orderId", "", "routeId", "11").get("isFirstOrder").getAsBoolean());
        assertEquals("支付金额有误，应付1.00", post(t, "p/appPay", pay(t, "11", plan, "2_2", "0", "6.00", "0", "")).get("msg").getAsString());
        assertTrue(post(t, "p/appPay", pay(t, "11", plan, "2_2", "0", "1.00", "0", "")).get("success").getAsBoolean());
    }

    @Test public void balancePaysAtOnceAndARefundReturnsTheFareAndFreesTheSeat() throws Exception {
        String t = login("13800000000");   // balance 50.00
        String plan = plans(t, "13").get(0);
        JsonObject result = post(t, "p/appPay", pay(t, "13", plan, "2_1", "0", "0", "1.00", "")).getAsJsonObject("result");
        assertTrue(result.get("prepayid").isJsonNull());
        String order = result.get("orderId").getAsString();
        assertEquals("0", detail(t, order).get("state").getAsString());
        assertEquals("49.00", post(t, "p/app_getMoneyInfo", "id", uid(t), "page", "0").get("money").getAsString());

        assertEquals("1.00", post(t, "dl/app_isToReturn", "id", order, "pid", uid(t), "orderNum", "", "buyType", "0").get("obj").getAsString());
        for (int i = 0; i < 2; i++)  // a retried refund changes nothing
            assertTrue(post(t, "dl/returnTicket", "passengerId", uid(t), "id", order, "money", "1.00", "ticketMoney", "1.00",
                    "orderSeats", "2_1", "planId", plan, "orderNum", "").get("success").getAsBoolean());
        assertEquals("1", detail(t, order).get("state").getAsString());
        assertEquals("50.00", post(t, "p/app_getMoneyInfo", "id", uid(t), "page", "0").get("money").getAsString());
        assertEquals("false", seat(login("13800000004"), plan, "2_1").get("isLock").getAsString());
    }

    @Test public void anOrderLeftForWechatExpiresAndFreesItsSeat() throws Exception {
        String t = login("13800000005");
        String plan = plans(t, "13").get(0);
        String order = post(t, "p/appPay", pay(t, "13", plan, "3_2", "0", "1.00", "0", "")).getAsJsonObject("result").get("orderId").getAsString();
        JsonObject d = post(t, "dl/app_orderDetail", "id", order, "tb", "2");
        assertEquals("900", d.get("expire").getAsString());
        assertEquals("2", d.getAsJsonArray("data").get(0).getAsJsonObject().get("state").getAsString());
        assertEquals("true", seat(t, plan, "3_2").get("isLock").getAsString());
        server.advanceClock(901);
        assertEquals("4", detail(t, order).get("state").getAsString());
        assertEquals("false", seat(t, plan, "3_2").get("isLock").getAsString());
        assertFalse(server.markPaid(order));
    }

    @Test public void aBadTokenGetsTheLogoutReplyAndABadSignAnError() throws Exception {
        JsonObject r = post("no-such-token", "p/app_getMoneyInfo", "id", "2655", "page", "0");
        assertTrue(r.get("relogin").getAsBoolean());
        assertFalse(r.get("success").getAsBoolean());
        String t = login("13800000006");
        Map<String, String> p = new HashMap<>();
        p.put("id", uid(t)); p.put("page", "0"); p.put("token", t); p.put("sign", "0123");
        JsonObject bad = JsonParser.parseString(raw("p/app_getMoneyInfo", p)).getAsJsonObject();
        assertEquals("签名错误", bad.get("msg").getAsString());
        assertFalse(bad.has("relogin"));
    }

    // ---------------------------------------------------------------- the app's side of the wire
    private final Map<String, String> uids = new HashMap<>();

    private String login(String mobile) throws Exception {
        assertTrue(JsonParser.parseString(raw("ph/app_sendCode", map("mobile", mobile))).getAsJsonObject().get("success").getAsBoolean());
        JsonObject user = JsonParser.parseString(raw("ph/app_login", map("mobile", mobile, "randomNumber", server.smsCode(mobile))))
                .getAsJsonObject().getAsJsonObject("user");
        uids.put(user.get("token").getAsString(), user.get("id").getAsString());
        return user.get("token").getAsString();
    }
    private String uid(String token) { return uids.get(token); }

    private List<String> plans(String t, String route) throws Exception {
        List<String> l = new ArrayList<>();
        for (JsonElement d : post(t, "p/searchPlanDates3", "routeId", route).getAsJsonArray("data"))
            if (!d.getAsJsonObject().get("id").getAsString().isEmpty()) l.add(d.getAsJsonObject().get("id").getAsString());
        return l;
    }
    private JsonObject seat(String t, String plan, String id) throws Exception {
        Map<String, String> p = map("planId", plan);
        for (JsonElement s : JsonParser.parseString(raw("b/getBusSeatsWechat", signed(t, p))).getAsJsonArray())
            if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject();
        throw new AssertionError("no seat " + id);
    }
    private JsonObject detail(String t, String order) throws Exception {
        return post(t, "dl/app_orderDetail", "id", order, "tb", "2").getAsJsonArray("data").get(0).getAsJsonObject();
    }
    private String[] pay(String t, String route, String planIds, String seats, String buyType, String total, String surplus, String coupon) {
        int n = planIds.split("~").length;
        return new String[]{"routesId", route, "name", "", "planId", planIds, "dates", "", "orderSeats", seats, "seatNum", "",
                "ticketMoneys", "", "planNum", "" + n, "buyTicketType", buyType, "discounts", "1", "isFavorable", "0",
                "couponId", coupon, "coupon", "", "surplus", surplus, "total", total, "passengerId", uid(t), "bs", "0", "orderId", "",
                "pId", uid(t)};
    }

    private JsonObject post(String token, String path, String... kv) throws Exception {
        return JsonParser.parseString(raw(path, signed(token, map(kv)))).getAsJsonObject();
    }
    private Map<String, String> signed(String token, Map<String, String> p) throws Exception {
        p.put("token", token);
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        p.put("sign", md5(md5(s.toString()).toUpperCase()).toUpperCase());
        return p;
    }
    private static String md5(String s) throws Exception {
        StringBuilder h = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", b));
        return h.toString();
    }
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
    private String raw(String path, Map<String, String> body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "transit/app/" + path).openConnection();
        c.setRequestMethod("POST"); c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) { o.write(new com.google.gson.Gson().toJson(body).getBytes(StandardCharsets.UTF_8)); }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) { return s.next(); }
    }
}
