// Stand-in for the app's servers: in-memory state seeded from seed.json, and the rules of each
// endpoint (seat holds, prices, coupons, orders, refunds, wallet, shuttle, enterprise).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Keeps the stub servers' data in memory and applies the rules their endpoints use. The
 * constructor reads the seed JSON in a fixed order: stations, buses and drivers come before routes
 * and shuttles, which look them up by id. It then creates one plan for each service weekday from
 * the first of this month up to the end of the month after next, and last it adds users and
 * coupons. All times come from now(), which adds clockOffset to the system clock so a test can
 * move time forward. A seat counts as taken when a paid or unpaid order holds it, or when another
 * passenger holds it for 300 seconds. sweep expires unpaid orders after 900 seconds. Only markPaid
 * locks the instance itself, so callers such as Realtime wrap every other access in
 * synchronized(s).
 */
public class State {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int ORDER_EXPIRE_S = 900, HOLD_S = 300, PAGE = 8;
    static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2), ONE = new BigDecimal("1.00");

    /** An error shown to the user; the server wraps it in the endpoint's envelope. */
    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    /** One request: its parameters (strings), the user of its token, the server's own base URL. */
    static class Req {
        final Map<String, String> p; final User user; final String base;
        Req(Map<String, String> p, User user, String base) { this.p = p; this.user = user; this.base = base; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v; }
    }

    static class User { int id; String mobile, nickName = "", headPhoto = "", realName = "", idCard = "", sex = "0",
            openid = "", homeAddress = "", homeTime = "", companyAddress = "", companyTime = "", userStatus = "0", cancelReason = "";
        BigDecimal balance = ZERO; long created; Long cancelAt; }
    static class Station { int id, area; String name, building, realImg = ""; double lat, lng; }
    static class Stop { Station st; int type; String time; }
    static class Bus { int id, rows, cols, aisle; String number, device; }
    static class Driver { int id, good, bad; String name, mobile; }
    static class Route { int id, city, area, tripTime, distance, company; String name, timeType, customService, describe;
        BigDecimal price, presentPrice; Bus bus; Driver driver; Set<Integer> weekdays = new HashSet<>();
        List<Stop> stops = new ArrayList<>(); JsonObject week, month, constraint; boolean shuttle; String startTime, endTime,
        interval, saleFrom, saleTo; }
    static class Plan { int id; Route route; LocalDate date; }
    static class Group { String number; int uid, couponId; BigDecimal coupon = ZERO, surplus = ZERO, total = ZERO,
        factor = BigDecimal.ONE; String buyType = "0", state = "2"; long created; List<Order> tickets = new ArrayList<>();
        int giftCount; BigDecimal giftPrice = ZERO; Route route; }
    static class Order { int id; Group g; Plan plan; String seat, seatNum, state = "2", evaluation, location;
        BigDecimal fare, paid; boolean checked, deleted, invoiced; }
    static class ShuttleOrder { int id; String number, state = "2", openId; int uid; Plan plan; Stop up, down;
        BigDecimal price; long created; boolean checked, deleted; }
    static class Coupon { int id, uid, route; String type, code = ""; int price; LocalDate received, expires; boolean used; }
    static class Recharge { String number; int uid; BigDecimal amount; boolean paid; }
    static class Hold { int uid; long until; Hold(int u, long t) { uid = u; until = t; } }

    final JsonObject seed;
    long clockOffset;
    int nextId = 1000, nextUser = 3000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();  // mobile -> {code, expiresAtMs, sentAtMs}
    final Map<Integer, Station> stations = new LinkedHashMap<>();
    final Map<Integer, Bus> buses = new HashMap<>();
    final Map<Integer, Driver> drivers = new HashMap<>();
    final Map<Integer, Route> routes = new LinkedHashMap<>(), shuttles = new LinkedHashMap<>();
    final Map<Integer, Plan> plans = new LinkedHashMap<>();
    final Map<String, Hold> holds = new HashMap<>();          // planId|r_c -> hold
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, ShuttleOrder> shuttleOrders = new LinkedHashMap<>();
    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final List<Object[]> ledger = new ArrayList<>();          // {uid, amount, type, timeMs}
    final Map<String, List<Map<String, Object>>> stationRecords = new HashMap<>(); // uid|upOrDown
    final Map<Integer, Map<String, Object>> lineRequests = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>(), signIns = new ArrayList<>(), invoices = new ArrayList<>(), shares = new ArrayList<>();
    final Set<String> usedCodes = new HashSet<>();
    int refusedSignIns;                                       // sign-ins refused for an unknown token
    final Map<Integer, String> avatars = new HashMap<>();      // by upload number, each its own address

    State(Reader seedJson) {
        seed = JsonParser.parseReader(seedJson).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("stations")) {
            JsonObject o = e.getAsJsonObject(); Station s = new Station();
            s.id = o.get("id").getAsInt(); s.name = o.get("name").getAsString(); s.lat = o.get("lat").getAsDouble();
            s.lng = o.get("lng").getAsDouble(); s.area = o.get("area").getAsInt(); s.building = o.get("building").getAsString();
            if (o.has("realImg")) s.realImg = o.get("realImg").getAsString();
            stations.put(s.id, s);
        }
        for (JsonElement e : seed.getAsJsonArray("buses")) {
            JsonObject o = e.getAsJsonObject(); Bus b = new Bus();
            b.id = o.get("id").getAsInt(); b.number = o.get("number").getAsString(); b.device = o.get("device").getAsString();
            b.rows = o.get("rows").getAsInt(); b.cols = o.get("cols").getAsInt(); b.aisle = o.get("aisle").getAsInt();
            buses.put(b.id, b);
        }
        for (JsonElement e : seed.getAsJsonArray("drivers")) {
            JsonObject o = e.getAsJsonObject(); Driver d = new Driver();
            d.id = o.get("id").getAsInt(); d.name = o.get("name").getAsString(); d.mobile = o.get("mobile").getAsString();
            d.good = o.get("good").getAsInt(); d.bad = o.get("bad").getAsInt(); drivers.put(d.id, d);
        }
        for (JsonElement e : seed.getAsJsonArray("routes")) { Route r = route(e.getAsJsonObject()); routes.put(r.id, r); }
        for (JsonElement e : seed.getAsJsonArray("shuttles")) {
            JsonObject o = e.getAsJsonObject(); Route r = route(o); r.shuttle = true;
            r.startTime = o.get("startTime").getAsString(); r.endTime = o.get("endTime").getAsString();
            r.interval = o.get("interval").getAsString(); r.saleFrom = o.get("saleFrom").getAsString();
            r.saleTo = o.get("saleTo").getAsString(); shuttles.put(r.id, r);
        }
        // Plans: every service day from the first of this month to the end of the month after next.
        LocalDate from = today().withDayOfMonth(1), to = from.plusMonths(3);
        int planId = 417300;
        for (Route r : concat(routes.values(), shuttles.values()))
            for (LocalDate d = from; d.isBefore(to); d = d.plusDays(1))
                if (r.weekdays.contains(d.getDayOfWeek().getValue())) {
                    Plan p = new Plan(); p.id = planId++; p.route = r; p.date = d; plans.put(p.id, p);
                }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject(); User u = new User();
            u.id = o.get("id").getAsInt(); u.mobile = o.get("mobile").getAsString(); u.nickName = o.get("nickName").getAsString();
            u.balance = o.get("balance").getAsBigDecimal().setScale(2); u.openid = o.get("openid").getAsString();
            u.created = now(); users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject o = e.getAsJsonObject();
            addCoupon(o.get("user").getAsInt(), o.get("type").getAsString(), o.has("route") ? o.get("route").getAsInt() : 0,
                    o.get("price").getAsInt(), o.get("days").getAsInt(), "");
        }
    }

    private Route route(JsonObject o) {
        Route r = new Route();
        r.id = o.get("id").getAsInt(); r.name = o.get("name").getAsString(); r.city = o.get("city").getAsInt();
        r.area = o.has("area") ? o.get("area").getAsInt() : 0; r.timeType = o.has("timeType") ? o.get("timeType").getAsString() : "0";
        r.price = o.get("price").getAsBigDecimal().setScale(2); r.presentPrice = o.get("presentPrice").getAsBigDecimal().setScale(2);
        r.bus = buses.get(o.get("bus").getAsInt()); r.driver = drivers.get(o.get("driver").getAsInt());
        if (o.has("weekdays")) for (JsonElement w : o.getAsJsonArray("weekdays")) r.weekdays.add(w.getAsInt());
        else for (int i = 1; i <= 7; i++) r.weekdays.add(i);
        r.tripTime = o.has("tripTime") ? o.get("tripTime").getAsInt() : 30;
        r.distance = o.has("distance") ? o.get("distance").getAsInt() : 5;
        r.company = o.has("company") ? o.get("company").getAsInt() : 0;
        r.week = o.has("week") ? o.getAsJsonObject("week") : new JsonObject();
        r.month = o.has("month") ? o.getAsJsonObject("month") : new JsonObject();
        r.constraint = o.getAsJsonObject("constraint");
        r.customService = o.has("customService") ? o.get("customService").getAsString() : "";
        r.describe = o.has("describe") ? o.get("describe").getAsString() : "";
        JsonArray stops = o.getAsJsonArray("stops");
        for (int i = 0; i < stops.size(); i++) {
            Stop s = new Stop(); JsonElement e = stops.get(i);
            if (e.isJsonArray()) {
                JsonArray a = e.getAsJsonArray();
                s.st = stations.get(a.get(0).getAsInt()); s.type = a.get(1).getAsInt(); s.time = a.get(2).getAsString();
            } else { // shuttle: first boards, last alights, times from the line's start
                s.st = stations.get(e.getAsInt()); s.type = i == 0 ? 0 : i == stops.size() - 1 ? 1 : 2;
                s.time = o.get("startTime").getAsString();
            }
            r.stops.add(s);
        }
        return r;
    }

    // ---------------------------------------------------------------- clock, ids, helpers
    long now() { return System.currentTimeMillis() + clockOffset; }
    LocalDateTime nowDt() { return LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault()); }
    LocalDate today() { return nowDt().toLocalDate(); }
    String fmt(long ms) { return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(TIME); }
    long ms(LocalDateTime t) { return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(); }
    static <T> List<T> concat(Collection<? extends T> a, Collection<? extends T> b) { List<T> l = new ArrayList<>(a); l.addAll(b); return l; }
    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Map<String, Object> ok(Object... kv) { Map<String, Object> m = m(kv); m.put("success", true); return m; }
    static BigDecimal dec(String s) {
        if (s == null || s.trim().isEmpty() || "null".equals(s)) return ZERO;
        try { return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP); } catch (NumberFormatException e) { throw new Fail("金额格式错误"); }
    }
    static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; } }
    static List<String> split(String s, String sep) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String x : s.split(java.util.regex.Pattern.quote(sep))) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }
    static <T> List<T> page(List<T> all, String page) {
        int p = Math.max(0, num(page)); int a = Math.min(all.size(), p * PAGE), b = Math.min(all.size(), a + PAGE);
        return new ArrayList<>(all.subList(a, b));
    }
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, x = (lng2 - lng1) * r * Math.cos((lat1 + lat2) / 2 * r), y = (lat2 - lat1) * r;
        return Math.sqrt(x * x + y * y) * 6371;
    }
    static double coord(String s) { try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; } }
    static User need(Req q) { if (q.user == null) throw new Fail("请先登录"); return q.user; }
    Route routeOf(String id) { Route r = routes.get(num(id)); if (r == null) throw new Fail("线路不存在"); return r; }
    Plan planOf(String id) { Plan p = plans.get(num(id)); if (p == null || p.route.shuttle) throw new Fail("班次不存在"); return p; }
    Order orderOf(User u, String id) {
        Order o = orders.get(num(id.contains("~") ? id.substring(0, id.indexOf('~')) : id));
        if (o == null || o.g.uid != u.id) throw new Fail("订单不存在");
        return o;
    }
    Coupon addCoupon(int uid, String type, int route, int price, int days, String code) {
        Coupon c = new Coupon(); c.id = nextId++; c.uid = uid; c.type = type; c.route = route; c.price = price;
        c.received = today(); c.expires = today().plusDays(days); c.code = code; coupons.put(c.id, c); return c;
    }
    void credit(User u, BigDecimal amount, String type) {
        boolean minus = "0".equals(type) || "3".equals(type);
        u.balance = minus ? u.balance.subtract(amount) : u.balance.add(amount);
        ledger.add(new Object[]{u.id, amount, type, now()});
    }

    // ---------------------------------------------------------------- plan times, seats, holds
    LocalDateTime departs(Plan p) { return p.date.atTime(LocalTime.parse(p.route.stops.get(0).time)); }
    LocalDateTime ends(Plan p) { return p.date.atTime(LocalTime.parse(p.route.shuttle ? p.route.endTime : p.route.stops.get(p.route.stops.size() - 1).time)); }
    boolean bookable(Plan p) { return nowDt().isBefore(departs(p)); }
    /** "0" not departed, "1" running, "2" over. */
    String busStatus(Plan p) { LocalDateTime n = nowDt(); return n.isBefore(departs(p)) ? "0" : n.isBefore(ends(p)) ? "1" : "2"; }
    Plan nextPlan(Route r) {
        for (Plan p : plans.values()) if (p.route == r && !nowDt().isAfter(ends(p))) return p;
        return null;
    }
    List<Plan> plansOf(Route r) { List<Plan> l = new ArrayList<>(); for (Plan p : plans.values()) if (p.route == r) l.add(p); return l; }

    /** The seat grid, row-major: row 1 holds the driver, column `aisle` is the passage. */
    List<Map<String, Object>> seatGrid(Plan p, int uid) {
        Bus b = p.route.bus; List<Map<String, Object>> l = new ArrayList<>(); int n = 0;
        for (int r = 1; r <= b.rows; r++)
            for (int c = 1; c <= b.cols; c++) {
                boolean driver = r == 1 && c == 1, seat = r > 1 && c != b.aisle;
                String id = r + "_" + c;
                l.add(m("id", id, "row_index", "" + r, "col_index", "" + c, "seatNum", seat ? "" + (++n) : "0",
                        "type", driver ? "2" : "0", "isLock", "" + (seat && taken(p, id, uid)),
                        "is_passageway", c == b.aisle ? "1" : "0", "is_enable", seat ? "1" : "0", "is_complete", "0",
                        "seat_token", "", "price", money(p.route.presentPrice), "discounts", "1",
                        "buses_id", "" + b.id, "drivers_id", "" + p.route.driver.id, "routes_id", "" + p.route.id,
                        "service_date", p.date.format(DAY), "service_time", p.route.stops.get(0).time,
                        "last_time", p.route.stops.get(p.route.stops.size() - 1).time, "weixin", ""));
            }
        return l;
    }
    String seatNum(Plan p, String seat) {
        for (Map<String, Object> s : seatGrid(p, 0)) if (seat.equals(s.get("id")) && !"0".equals(s.get("seatNum"))) return (String) s.get("seatNum");
        throw new Fail("座位不存在");
    }
    Order soldOn(Plan p, String seat) {
        for (Order o : orders.values()) if (o.plan == p && o.seat.equals(seat) && ("0".equals(o.state) || "2".equals(o.state))) return o;
        return null;
    }
    /** Sold (paid or unpaid order) or held by another passenger. */
    boolean taken(Plan p, String seat, int uid) {
        if (soldOn(p, seat) != null) return true;
        Hold h = holds.get(p.id + "|" + seat);
        return h != null && h.uid != uid && h.until > now();
    }
    boolean hasTicket(User u, Plan p) {
        for (Order o : orders.values()) if (o.g.uid == u.id && o.plan == p && ("0".equals(o.state) || "2".equals(o.state))) return true;
        return false;
    }
    /** Releases `old` (if this passenger holds it) and holds `seat` for him; false when the seat is taken. */
    boolean hold(int uid, Plan p, String old, String seat) {
        if (old != null && !old.isEmpty()) { Hold h = holds.get(p.id + "|" + old); if (h != null && h.uid == uid) holds.remove(p.id + "|" + old); }
        if (seat == null || seat.isEmpty()) return true;
        seatNum(p, seat);
        if (taken(p, seat, uid)) return false;
        holds.put(p.id + "|" + seat, new Hold(uid, now() + HOLD_S * 1000L));
        return true;
    }
    void releaseAll(int uid) { holds.values().removeIf(h -> h.uid == uid); }

    /** Unpaid orders past their time expire (state 4), which frees their seats; stale holds go. */
    void sweep() {
        long n = now();
        for (Group g : groups.values())
            if ("2".equals(g.state) && g.created + ORDER_EXPIRE_S * 1000L <= n) {
                g.state = "4";
                for (Order o : g.tickets) if ("2".equals(o.state)) o.state = "4";
            }
        for (ShuttleOrder o : shuttleOrders.values()) if ("2".equals(o.state) && o.created + ORDER_EXPIRE_S * 1000L <= n) o.state = "4";
        holds.values().removeIf(h -> h.until <= n);
    }

    // ---------------------------------------------------------------- prices
    boolean isFirstOrder(User u) {
        for (Order o : orders.values()) if (o.g.uid == u.id && ("0".equals(o.state) || "1".equals(o.state))) return false;
        for (ShuttleOrder o : shuttleOrders.values()) if (o.uid == u.id && ("0".equals(o.state) || "1".equals(o.state))) return false;
        return true;
    }
    List<Plan> monthPlans(Route r) {
        LocalDate next = today().withDayOfMonth(1).plusMonths(1); List<Plan> l = new ArrayList<>();
        for (Plan p : plansOf(r)) if (p.date.getMonthValue() == next.getMonthValue() && p.date.getYear() == next.getYear()) l.add(p);
        return l;
    }
    /** The week/month discount factor: only when the whole set is bought. */
    BigDecimal factor(Route r, String buyType, int n) {
        JsonObject t = "1".equals(buyType) ? r.week : "2".equals(buyType) ? r.month : null;
        if (t == null || !"true".equals(str(t, "canBuy"))) return BigDecimal.ONE;
        int full = "1".equals(buyType) ? t.get("ticketCount").getAsInt() : monthPlans(r).size();
        return n == full ? new BigDecimal(str(t, "discounts")) : BigDecimal.ONE;
    }
    static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }
    /** Per-ticket fares: price x factor; a first order of exactly one seat priced 1 or more costs 1.00. */
    List<BigDecimal> fares(User u, Route r, List<Plan> ps, BigDecimal factor) {
        List<BigDecimal> l = new ArrayList<>();
        for (Plan p : ps) l.add(p.route.presentPrice.multiply(factor).setScale(2, RoundingMode.HALF_UP));
        if (ps.size() == 1 && isFirstOrder(u) && r.presentPrice.compareTo(BigDecimal.ONE) >= 0) l.set(0, ONE);
        return l;
    }
    Coupon usableCoupon(User u, String id, Route r) {
        if (id == null || id.isEmpty() || "0".equals(id) || "null".equals(id)) return null;
        Coupon c = coupons.get(num(id));
        if (c == null || c.uid != u.id || c.used || c.expires.isBefore(today())) throw new Fail("优惠券不可用");
        if (!couponFits(c, r)) throw new Fail("该优惠券不适用于本线路");
        return c;
    }
    static boolean couponFits(Coupon c, Route r) {
        if ("3".equals(c.type)) return c.route == r.id;
        if ("1".equals(c.type)) return "0".equals(r.timeType);
        if ("2".equals(c.type)) return "1".equals(r.timeType);
        return true;
    }

    // ---------------------------------------------------------------- orders and payment
    /** Checks coupon, balance and total against the server's own fares; settles at once when nothing is left to pay. */
    void price(Group g, User u, Req q) {
        BigDecimal sum = ZERO;
        for (Order o : g.tickets) sum = sum.add(o.fare);
        Coupon c = usableCoupon(u, q.s("couponId"), g.route);
        BigDecimal coupon = c == null ? ZERO : sum.min(new BigDecimal(c.price).setScale(2));
        BigDecimal surplus = dec(q.s("surplus"));
        if (surplus.signum() < 0 || surplus.compareTo(sum.subtract(coupon)) > 0) throw new Fail("余额抵扣有误");
        if (surplus.compareTo(u.balance) > 0) throw new Fail("余额不足");
        BigDecimal total = sum.subtract(coupon).subtract(surplus);
        if (total.subtract(dec(q.s("total"))).abs().compareTo(new BigDecimal("0.01")) > 0) throw new Fail("支付金额有误，应付" + money(total));
        g.couponId = c == null ? 0 : c.id; g.coupon = coupon; g.surplus = surplus; g.total = total;
        BigDecimal left = coupon;   // the coupon covers the first tickets first
        for (Order o : g.tickets) { BigDecimal share = left.min(o.fare); o.paid = o.fare.subtract(share); left = left.subtract(share); }
    }
    /** Payment done: balance and coupon are taken, tickets sold, gift coupons granted. */
    void settle(Group g) {
        User u = users.get(g.uid);
        if (g.surplus.compareTo(u.balance) > 0 || (g.couponId != 0 && coupons.get(g.couponId).used)) {
            g.state = "3"; for (Order o : g.tickets) o.state = "3"; return;
        }
        if (g.surplus.signum() > 0) credit(u, g.surplus, "0");
        if (g.couponId != 0) coupons.get(g.couponId).used = true;
        for (int i = 0; i < g.giftCount; i++) addCoupon(u.id, "3", g.route.id, g.giftPrice.intValue(), 30, "");
        g.state = "0";
        for (Order o : g.tickets) o.state = "0";
    }
    Map<String, Object> prepay(String orderId, String number, boolean paid) {
        // The payment fields are fixed placeholders: paySign is the literal "stub" and not a
        // signature, and appid and partnerid are not real accounts. A paid group gets a null
        // prepayid. A real WeChat Pay prepay response carries a signed paySign computed over the
        // other fields.
        return m("orderId", orderId, "orderNumber", number, "prepayid", paid ? null : "wx" + number, "appid", "wx-stub",
                "partnerid", "stub", "package", "Sign=WXPay", "noncestr", Long.toHexString(now()),
                "timestamp", "" + now() / 1000, "paySign", "stub");
    }

    /** Marks an order group, a shuttle order or a recharge paid (the WeChat callback; tests only). */
    synchronized boolean markPaid(String id) {
        sweep();
        Recharge rc = recharges.get(id);
        if (rc != null) { if (!rc.paid) { rc.paid = true; credit(users.get(rc.uid), rc.amount, "1"); } return true; }
        Group g = groups.get(id);
        if (g == null && orders.containsKey(num(id))) g = orders.get(num(id)).g;
        if (g != null) { if ("2".equals(g.state)) settle(g); return "0".equals(g.state); }
        ShuttleOrder s = shuttleOrders.get(num(id));
        if (s == null) for (ShuttleOrder x : shuttleOrders.values()) if (x.number.equals(id)) s = x;
        if (s != null && "2".equals(s.state)) s.state = "0";
        return s != null && "0".equals(s.state);
    }

    // ---------------------------------------------------------------- shapes of rows
    Map<String, Object> user(User u, String token) {
        return m("id", u.id, "token", token, "mobile", u.mobile, "nickName", u.nickName, "nickname", u.nickName,
                "headPhoto", u.headPhoto, "realName", u.realName, "idCardNumber", u.idCard, "sex", num(u.sex),
                "money", u.balance.doubleValue(), "isFirstOrder", isFirstOrder(u), "isOld", !isFirstOrder(u),
                "create_time", fmt(u.created), "userStatus", u.userStatus);
    }
    Map<String, Object> routeRow(Route r) {
        Stop f = r.stops.get(0), l = r.stops.get(r.stops.size() - 1);
        return m("id", "" + r.id, "name", r.name, "route_name", r.name, "price", money(r.price), "discounts", "1",
                "isDiscount", r.presentPrice.compareTo(r.price) < 0 ? "1" : "0", "presentPrice", money(r.presentPrice),
                "first_station", f.st.name, "first_stationId", "" + f.st.id, "first_station_time", f.time,
                "firstStationName", f.st.name, "last_station", l.st.name, "last_stationId", "" + l.st.id,
                "last_station_time", l.time, "lastStationName", l.st.name, "last_time", l.time,
                "soonerOrLater", "0".equals(r.timeType) ? "1" : "2", "is_new", "0", "service_time", f.time,
                "service_date", nextPlan(r) == null ? "" : nextPlan(r).date.format(DAY));
    }
    Map<String, Object> orderRow(Order o) {
        Route r = o.plan.route; Stop f = r.stops.get(0), l = r.stops.get(r.stops.size() - 1);
        return m("id", "" + o.id, "tb", "2", "state", o.state, "routesId", "" + r.id, "routesName", r.name,
                "planId", "" + o.plan.id, "orderSeats", o.seat, "price", money(o.fare), "sumprice", money(o.paid),
                "first_station", f.st.name, "last_station", l.st.name, "upStationId", "" + f.st.id, "downStationId", "" + l.st.id,
                "up_station_time", f.time, "down_station_time", l.time, "first_stationTime", f.time, "last_stationTime", l.time,
                "create_time", fmt(o.g.created), "service_date", o.plan.date.format(DAY), "service_time", f.time,
                "serviceEndDate", ends(o.plan).format(TIME),
                "isCheckTicket", "0".equals(o.state) && !o.checked && o.plan.date.equals(today()) ? "1" : "0",
                "buyTicketType", o.g.buyType, "time_type", r.timeType, "partyRouteType", "-1", "orderNumber", o.g.number);
    }
    Map<String, Object> orderDetail(Order o) {
        Route r = o.plan.route; Stop f = r.stops.get(0), l = r.stops.get(r.stops.size() - 1); Driver d = r.driver;
        String date = o.plan.date.format(DAY);
        return m("id", "" + o.id, "orderNumber", o.g.number, "state", o.state, "tb", "2", "routesId", "" + r.id,
                "routeName", r.name, "routeType1", "0", "partyRouteType", "-1", "up_station_id", "" + f.st.id,
                "up_station_name", f.st.name, "up_station_time", date + " " + f.time, "down_station_id", "" + l.st.id,
                "down_station_name", l.st.name, "seatNum", o.seatNum, "orderSeats", o.seat, "money", money(o.fare),
                "sumPrice", money(o.fare), "sfMoney", money(o.paid), "ticketCoupons", money(o.fare.subtract(o.paid)),
                "ticketCount", "" + o.g.tickets.size(), "buy_ticket_type", o.g.buyType, "createTime", fmt(o.g.created),
                "create_time", fmt(o.g.created), "now", fmt(now()), "serviceDate", date, "serviceTime", f.time,
                "serviceEndDate", ends(o.plan).format(TIME), "service_number_plans_id", "" + o.plan.id, "snpId", "" + o.plan.id,
                "passengerId", "" + o.g.uid, "driverId", "" + d.id, "driverName", d.name, "bus_number", r.bus.number,
                "bus_order_number", "" + r.bus.id, "distance", "" + r.distance, "goodNo", "" + d.good, "badNo", "" + d.bad,
                "evaluation", o.evaluation, "isFavorable", o.g.factor.compareTo(BigDecimal.ONE) < 0 ? "1" : "0",
                "complete", "2".equals(busStatus(o.plan)) ? "1" : "0", "enable", "1", "firstTime", f.time, "finalTime", l.time,
                "first_stationTime", f.time, "last_stationTime", l.time, "serviceDateTime", departs(o.plan).format(TIME),
                "isCheckTicket", o.checked ? "1" : "0");
    }
    Map<String, Object> shuttleRow(ShuttleOrder o) {
        Route r = o.plan.route; Driver d = r.driver;
        return m("id", "" + o.id, "orderNumber", o.number, "state", num(o.state), "isArchived", 0, "isCheckTicket", "0".equals(o.state) && !o.checked && o.plan.date.equals(today()) ? 1 : 0,
                "routesId", r.id, "routesName", r.name, "routeName", r.name, "planId", o.plan.id, "first_station", o.up.st.name,
                "last_station", o.down.st.name, "up_station_name", o.up.st.name, "down_station_name", o.down.st.name,
                "up_station_id", o.up.st.id, "down_station_id", o.down.st.id,
                "service_date", o.plan.date.format(DAY), "serviceDate", o.plan.date.format(DAY), "firstTime", r.startTime,
                "finalTime", r.endTime, "create_time", fmt(o.created), "createTime", fmt(o.created), "now", fmt(now()),
                "price", o.price.doubleValue(), "sumprice", money(o.price), "sumPrice", money(o.price), "sfMoney", money(o.price),
                "money", money(o.price), "ticketPrice", money(o.price), "ticketCount", 1, "ticketCoupons", 0, "time_type", "0",
                "routeType", 1, "routeType1", 1, "bus_number", r.bus.number, "bus_order_number", "" + r.bus.id,
                "driverName", d.name, "driverId", d.id, "passengerId", o.uid, "snpId", o.plan.id, "service_number_plans_id", o.plan.id,
                "goodNo", d.good, "badNo", d.bad, "enable", 1, "complete", "2".equals(busStatus(o.plan)) ? 1 : 0,
                "prepay_id", "0".equals(o.state) ? "" : "wx" + o.number, "nonce_str", "stub");
    }

    /** Where the bus of a running plan is now: along its stops by the timetable; null when not running. */
    double[] position(Plan p) {
        if (!"1".equals(busStatus(p))) return null;
        List<Stop> s = p.route.stops; long n = now();
        for (int i = 0; i + 1 < s.size(); i++) {
            long a = ms(p.date.atTime(LocalTime.parse(s.get(i).time))), b = ms(p.date.atTime(LocalTime.parse(s.get(i + 1).time)));
            if (n >= a && n <= b) {
                double f = b == a ? 1 : (n - a) / (double) (b - a); Station x = s.get(i).st, y = s.get(i + 1).st;
                double dir = (Math.toDegrees(Math.atan2(y.lng - x.lng, y.lat - x.lat)) + 360) % 360;
                return new double[]{x.lat + (y.lat - x.lat) * f, x.lng + (y.lng - x.lng) * f, dir};
            }
        }
        Station last = s.get(s.size() - 1).st;
        return new double[]{last.lat, last.lng, 0};
    }

    static State fromClasspathOrFile(String file) throws java.io.IOException {
        java.io.InputStream in = file != null ? new java.io.FileInputStream(file) : State.class.getResourceAsStream("seed.json");
        if (in == null) in = new java.io.FileInputStream("stubs/server/stubserver/seed.json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return new State(r); }
    }
    static final Gson GSON = new com.google.gson.GsonBuilder().serializeNulls().disableHtmlEscaping().create();
}
