// Stand-in for the app's servers: every HTTP endpoint, by path, with the envelope its client parser
// expects (M model, K key/completed, L bare array, S status envelope, R Retrofit, X raw body).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;

import static stubserver.State.*;

/**
 * Maps each request path to an Endpoint that holds an envelope letter, an open flag set only
 * through open(), and a handler from Req to result; the constructor registers every path, and the
 * helpers below it hold checks that several handlers share. All handlers read and change the one
 * State passed in, so later requests see the tokens made by ph/app_login, the groups and orders
 * stored by p/appPay, and the coupons, recharges and shuttle orders. A handler refuses a request
 * by throwing Fail with the message to show; otherwise it returns the value its envelope letter
 * calls for.
 */
class Api {
    static class Endpoint {
        final char env; final boolean open; final Function<Req, Object> fn;
        Endpoint(char env, boolean open, Function<Req, Object> fn) { this.env = env; this.open = open; this.fn = fn; }
    }
    final Map<String, Endpoint> table = new HashMap<>();
    final State s;
    int mqttPort;
    final Random random = new Random();

    void on(String path, char env, Function<Req, Object> fn) { table.put(path, new Endpoint(env, false, fn)); }
    void open(String path, char env, Function<Req, Object> fn) { table.put(path, new Endpoint(env, true, fn)); }

    Api(State state) {
        s = state;
        // ------------------------------------------------------------ account (PayService paths are open)
        open("ph/app_sendCode", 'M', q -> {
            String mobile = q.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            String[] old = s.smsCodes.get(mobile);
            if (old != null && s.now() - Long.parseLong(old[2]) < 60_000) throw new Fail("验证码已发送，请稍后再试");
            String code = String.format("%06d", random.nextInt(1_000_000));
            s.smsCodes.put(mobile, new String[]{code, "" + (s.now() + 300_000), "" + s.now()});
            System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
            return ok("msg", "验证码已发送");
        });
        open("ph/app_login", 'M', q -> {
            String mobile = q.s("mobile");
            useCode(mobile, q.s("randomNumber"));
            User u = byMobile(mobile);
            if (u != null && u.cancelAt != null && u.cancelAt <= s.now()) { s.users.remove(u.id); u = null; }
            if (u == null) {
                u = new User(); u.id = s.nextUser++; u.mobile = mobile; u.nickName = "乘客" + mobile.substring(7);
                u.created = s.now(); s.users.put(u.id, u);
            }
            u.cancelAt = null;
            String token = UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, u);
            return ok("msg", "", "user", s.user(u, token));
        });
        open("share/app_shareOrder", 'M', q -> {
            User u = s.users.get(num(q.s("userId")));
            if (u == null) throw new Fail("用户不存在");
            Order o = s.orderOf(u, q.s("orderId"));
            s.shares.add(m("uid", u.id, "orderId", o.id, "params", new LinkedHashMap<>(q.p), "time", s.fmt(s.now())));
            return ok();
        });
        open("share/app_getShareInfo", 'M', q -> {
            Order o = paidOrderOf(q);
            JsonObject sh = o == null ? null : seedRow("shares", "route", o.plan.route.id);
            if (sh == null) return ok("type", 0);
            String page = q.base + "share/" + o.plan.route.id + ".html";
            if (sh.get("type").getAsInt() == 3) return ok("type", 3, "shareUrl", page, "title", str(sh, "title"), "content", str(sh, "content"));
            // The order's red packet; money is what the order still owes, nothing once paid, so a tap shares it.
            return ok("type", 4, "orderID", "" + o.id, "couponID", o.g.couponId == 0 ? "" : "" + o.g.couponId, "money", "0",
                    "shareUrl", page, "title", str(sh, "title"), "content", str(sh, "content"),
                    "shareMoney", sh.get("shareMoney").getAsInt(), "dividedCount", str(sh, "dividedCount"), "timeout", str(sh, "timeout"));
        });
        open("share/app_getSharePartyButtons", 'M', q -> {
            Order o = paidOrderOf(q); List<Object> l = new ArrayList<>();
            if (o != null) for (JsonObject a : seedRows("activities")) {
                String id = a.get("id").getAsString();
                for (com.google.gson.JsonElement r : a.getAsJsonArray("routes"))
                    if (r.getAsInt() == o.plan.route.id)
                        l.add(m("title", str(a, "title"), "buttonText", str(a, "buttonText"), "buttonImgUrl", q.base + "img/activity-" + id + ".png",
                                "buttonImgUrl1", q.base + "img/activity-" + id + "-small.png", "reqUrl", q.base + "activity/" + id + ".html"));
            }
            return ok("data", l);
        });
        open("version/aClient", 'K', q -> ok("version", s.seed.getAsJsonObject("version")));
        on("ph/logout", 'K', q -> { s.tokens.remove(q.s("token")); return ok(); });
        on("person/getInfo", 'M', q -> {
            User u = s.users.get(num(q.s("pId")));
            if (u == null || u != q.user) throw new Fail("用户不存在");
            return ok("data", Collections.singletonList(m("id", "" + u.id, "mobile", u.mobile, "nickName", u.nickName,
                    "headPhoto", u.headPhoto, "realName", u.realName, "idCardNumber", u.idCard, "sex", u.sex, "birthday", "",
                    "homeAddress", u.homeAddress, "homeTime", u.homeTime, "companyAddress", u.companyAddress,
                    "companyTime", u.companyTime, "openid", u.openid, "channelId", "", "userStatus", u.userStatus)));
        });
        on("person/setInfo", 'K', q -> {
            User u = need(q);
            if (!q.s("homeAddress").isEmpty()) u.homeAddress = q.s("homeAddress");
            if (!q.s("companyAddress").isEmpty()) u.companyAddress = q.s("companyAddress");
            if (!q.s("homeTime").isEmpty()) u.homeTime = q.s("homeTime");
            if (!q.s("companyTime").isEmpty()) u.companyTime = q.s("companyTime");
            if (!q.s("nickName").isEmpty()) u.nickName = q.s("nickName");
            return ok();
        });
        on("person/upload64", 'K', q -> {
            User u = need(q);
            if (num(q.s("pId")) != u.id) throw new Fail("无权修改");
            try { Base64.getMimeDecoder().decode(q.s("imgData")); } catch (IllegalArgumentException e) { throw new Fail("图片格式错误"); }
            int n = s.avatars.size() + 1;
            s.avatars.put(n, q.s("imgData"));
            u.headPhoto = q.base + "img/avatar-" + n + ".png";
            return ok();
        });
        on("person/idCardInfo", 'M', q -> {
            User u = need(q); String no = q.s("cardNo").toUpperCase();
            if (!idCardValid(no) || q.s("realName").isEmpty()) throw new Fail("身份证信息有误");
            u.idCard = no; u.realName = q.s("realName"); u.userStatus = "1";
            return ok("data", m("idCardNumber", no, "realName", u.realName));
        });
        on("ph/app_getrandomNumber", 'K', q -> {
            User u = need(q); String mobile = q.s("mobile");
            useCode(mobile, q.s("randomNumber"));
            User other = byMobile(mobile);
            if (other != null && other != u) throw new Fail("该手机号已经注册过");
            u.mobile = mobile;
            return ok("user", s.user(u, q.s("token")));
        });
        on("ph/canclecode", 'M', q -> { need(q); useCode(q.s("mobile"), q.s("randomNumber")); return ok(); });
        on("ph/cancle", 'M', q -> { User u = need(q); u.cancelAt = s.now() + 7L * 24 * 3600 * 1000; u.cancelReason = q.s("content"); return ok("msg", "注销申请已提交"); });
        on("feedback/app_saveOve", 'K', q -> {
            if (q.s("content").isEmpty() || q.s("content").length() > 500) throw new Fail("请填写意见（500字以内）");
            s.feedback.add(m("uid", need(q).id, "mobile", q.s("mobile"), "content", q.s("content"), "time", s.fmt(s.now())));
            return ok();
        });

        // ------------------------------------------------------------ home, content
        on("r/cities", 'L', q -> {
            List<Object> l = new ArrayList<>();
            s.seed.getAsJsonArray("cities").forEach(e -> l.add(m("id", e.getAsJsonObject().get("id").getAsString(), "text", e.getAsJsonObject().get("text").getAsString())));
            return l;
        });
        on("r/getCityByName", 'M', q -> {
            for (com.google.gson.JsonElement e : s.seed.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject(); String t = c.get("text").getAsString(), n = q.s("cityName");
                if (!n.isEmpty() && (t.startsWith(n) || n.startsWith(t.replace("市", ""))))
                    return ok("result", m("id", c.has("closed") ? 0 : c.get("id").getAsInt(), "text", t));
            }
            return ok("result", m("id", 0, "text", q.s("cityName")));
        });
        on("ad/adList", 'L', q -> seedList("ads"));
        on("r/getsBanners", 'M', q -> ok("data", inCity(seedList("banners"), q)));
        on("r/getNotice", 'M', q -> {
            List<Object> l = inCity(seedList("notices"), q);
            for (Object o : l) { JsonObject n = (JsonObject) o; n.addProperty("imgUrl", q.base + "img/notice.png"); n.addProperty("createTime", s.fmt(s.now())); n.addProperty("updateTime", s.fmt(s.now())); }
            return ok("data", l);
        });
        on("r/areaIndex", 'L', q -> {
            List<Object> l = new ArrayList<>(); int city = num(q.s("city"));
            s.seed.getAsJsonArray("areas").forEach(e -> { JsonObject a = e.getAsJsonObject();
                if (city <= 0 || a.get("city").getAsInt() == city) l.add(m("id", a.get("id").getAsInt(), "text", a.get("text").getAsString())); });
            return l;
        });
        on("r/common", 'M', q -> {
            User u = need(q); Set<Route> mine = new LinkedHashSet<>(); int city = num(q.s("city"));
            for (Order o : s.orders.values()) if (o.g.uid == u.id && (city <= 0 || o.plan.route.city == city)) mine.add(o.plan.route);
            double lat = coord(q.s("x")), lng = coord(q.s("y"));
            List<Route> near = new ArrayList<>(s.routes.values());
            near.removeIf(r -> city > 0 && r.city != city);
            if (lat != 0 && lng != 0) near.sort(Comparator.comparingDouble(r -> km(lat, lng, r.stops.get(0).st.lat, r.stops.get(0).st.lng)));
            List<Object> common = new ArrayList<>(), recomme = new ArrayList<>();
            for (Route r : mine) common.add(s.routeRow(r));
            for (Route r : near) {
                Map<String, Object> row = s.routeRow(r);
                row.put("distance", lat == 0 ? "" : String.format("%.1f", km(lat, lng, r.stops.get(0).st.lat, r.stops.get(0).st.lng)));
                recomme.add(row);
            }
            return ok("common", common, "recomme", recomme);
        });
        on("r/getQrByUrl", 'M', q -> ok("data", m("customService", s.routeOf(q.s("routeId")).customService, "path", q.base + "img/qr-" + q.s("routeId") + ".png")));

        // ------------------------------------------------------------ route search, detail, status
        Function<Req, Object> search = q -> {
            User u = need(q);
            double olat = coord(q.s("olat")), olng = coord(q.s("olng")), dlat = coord(q.s("dlat")), dlng = coord(q.s("dlng"));
            record(u, "0", q.s("originStations"), q.s("olng"), q.s("olat"));
            record(u, "1", q.s("destinationStations"), q.s("dlng"), q.s("dlat"));
            List<Object> l = new ArrayList<>(); String shift = q.s("soonerOrLater");
            for (Route r : s.routes.values()) {
                if (!shift.isEmpty() && !shift.equals(r.timeType)) continue;
                Stop best0 = null, best1 = null; double d0 = 1e9, d1 = 1e9;
                for (int i = 0; i < r.stops.size(); i++) {
                    Stop a = r.stops.get(i); if (a.type != 0) continue;
                    double da = near(a.st, olat, olng, q.s("originStations"));
                    if (da > 3) continue;
                    for (int j = i + 1; j < r.stops.size(); j++) {
                        Stop b = r.stops.get(j); if (b.type != 1) continue;
                        double db = near(b.st, dlat, dlng, q.s("destinationStations"));
                        if (db <= 3 && da + db < d0 + d1) { best0 = a; best1 = b; d0 = da; d1 = db; }
                    }
                }
                if (best0 == null) continue;
                Plan p = s.nextPlan(r); String date = p == null ? "" : p.date.format(DAY);
                l.add(m("routeId", "" + r.id, "routesName", r.name, "originStationId", "" + best0.st.id, "originStationName", best0.st.name,
                        "originBuilding", best0.st.building, "oDis", String.format("%.2f", d0), "destinationStationId", "" + best1.st.id,
                        "destinationStationName", best1.st.name, "destinationBuilding", best1.st.building, "dDis", String.format("%.2f", d1),
                        "Dis", String.format("%.2f", d0 + d1), "serviceDate", date, "serviceTime", best0.time, "sTime", best0.time,
                        "dServiceDate", date, "dServiceTime", best1.time, "dSTime", best1.time, "time_type", r.timeType));
            }
            return l;
        };
        on("r/routesSearch", 'L', search);
        on("r/getStaionRecord", 'M', q -> ok("data", new ArrayList<>(records(need(q), q.s("upOrDown")))));
        on("r/delStaionRecord", 'K', q -> { records(need(q), q.s("upOrDown")).clear(); return ok(); });
        on("r/routesByArea", 'M', q -> {
            String area = q.s("area"), key = q.s("stationName"), shift = q.s("soonerOrLater"); int city = num(q.s("city"));
            List<Object> hit = new ArrayList<>(), all = new ArrayList<>();
            for (Route r : s.routes.values()) {
                if (city > 0 && r.city != city) continue;
                if (!shift.isEmpty() && !shift.equals(r.timeType)) continue;   // "0" morning, "1" evening
                all.add(s.routeRow(r));
                boolean in = !area.isEmpty() && (("" + r.area).equals(area) || r.stops.stream().anyMatch(x -> ("" + x.st.area).equals(area)));
                boolean named = !key.isEmpty() && (r.name.contains(key) || r.stops.stream().anyMatch(x -> x.st.name.contains(key)));
                if (in || named || (area.isEmpty() && key.isEmpty())) hit.add(s.routeRow(r));
            }
            boolean nearRoute = hit.isEmpty();
            return ok("nearRoute", "" + nearRoute, "data", page(nearRoute ? all : hit, q.s("page")));
        });
        on("r/routesShuttleCoachs", 'L', q -> {
            Route r = s.routeOf(q.s("routesId")); List<Object> l = new ArrayList<>();
            for (int i = 0; i < r.stops.size(); i++) {
                Stop x = r.stops.get(i);
                l.add(m("stationsId", "" + x.st.id, "stationsName", x.st.name, "stations_type", "" + x.type, "serial_order", "" + (i + 1),
                        "lat", "" + x.st.lat, "lng", "" + x.st.lng, "stationDescribe", x.st.building, "final_vehicle_hour", x.time,
                        "id", "" + r.id, "name", r.name, "price", money(r.price), "discounts", "1",
                        "isDiscount", r.presentPrice.compareTo(r.price) < 0 ? "1" : "0", "presentPrice", money(r.presentPrice),
                        "routeDescribe", r.describe, "first_vehicle_hour", r.stops.get(0).time, "busNumber", r.bus.device,
                        "trip_distance", "" + r.distance, "trip_time", "" + r.tripTime, "real_img", x.st.realImg, "realImgUrl", "",
                        "customService", r.customService));
            }
            return l;
        });
        on("vp/getPlanIdByRoutesId", 'M', q -> {
            Plan p = s.nextPlan(s.routeOf(q.s("routesId")));
            if (p == null) throw new Fail("暂无班次");
            return ok("planId", "" + p.id);
        });
        on("r/getBusStatus", 'M', q -> ok("type", s.busStatus(anyPlan(q.s("planId")))));

        // ------------------------------------------------------------ custom line
        on("li/app_lineCustomizedList", 'L', q -> {
            Map<String, Object> r = s.lineRequests.get(need(q).id);
            return r == null ? new ArrayList<>() : Collections.singletonList(r);
        });
        on("li/app_lineCustomized", 'M', q -> {
            if (q.s("homeAddress").isEmpty() || q.s("companyAddress").isEmpty()) throw new Fail("请填写家和公司的地址");
            s.lineRequests.put(need(q).id, m("home_address", q.s("homeAddress"), "company_address", q.s("companyAddress"),
                    "home_time", q.s("homeTime"), "company_time", q.s("companyTime")));
            return ok();
        });

        // ------------------------------------------------------------ booking
        on("p/searchPlanDates3", 'M', q -> {
            User u = need(q); Route r = s.routeOf(q.s("routeId"));
            LocalDate first = s.today().withDayOfMonth(1), end = first.plusMonths(2);
            Map<LocalDate, Plan> byDay = new HashMap<>();
            for (Plan p : s.plansOf(r)) byDay.put(p.date, p);
            List<Object> days = new ArrayList<>();
            for (LocalDate d = first; d.isBefore(end); d = d.plusDays(1)) {
                Plan p = byDay.get(d); boolean can = p != null && s.bookable(p);
                int free = 0;
                if (can) for (Map<String, Object> x : s.seatGrid(p, u.id)) if (!"0".equals(x.get("seatNum")) && "false".equals(x.get("isLock"))) free++;
                days.add(m("id", can ? "" + p.id : "", "service_date", d.format(DAY), "service_d", String.format("%02d", d.getDayOfMonth()),
                        "service_month", "" + d.getMonthValue(), "wday", "" + (first.getDayOfWeek().getValue() % 7),
                        "isEnable", can ? "1" : "0", "price", money(r.price), "presentPrice", money(r.presentPrice), "discounts", "1",
                        "moreTicket", !can ? "" : free > 0 ? "有" : "无"));
            }
            boolean weekOk = "true".equals(str(r.week, "canBuy")), monthOk = "true".equals(str(r.month, "canBuy")) && !s.monthPlans(r).isEmpty();
            return ok("nowMonth", s.today().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM")),
                    "weekTicket", m("canBuy", "" + weekOk, "info", info(r, r.week, "1")),
                    "monthTicket", m("canBuy", "" + monthOk, "info", info(r, r.month, "2")),
                    "dayTicket", m("canBuy", "true", "info", m("type", "0", "ticketCount", "1", "coupon_count", "0", "discounts", "1")),
                    "constraint", r.constraint != null ? r.constraint : m("isOpen", false, "startTime", 0, "endTime", 0, "weekKeyMsg", "", "oneKeyMsg", ""),
                    "data", days);
        });
        on("b/getBusSeatsWechat", 'L', q -> s.seatGrid(s.planOf(q.s("planId")), need(q).id));
        on("p/app_checkTicketCou", 'K', q -> {
            User u = need(q); Plan p = s.planOf(q.s("planId"));
            if (!s.bookable(p)) throw new Fail("该班次已停止售票");
            if (s.hasTicket(u, p)) throw new Fail("您已购买该班次的车票");
            return ok();
        });
        on("p/delSelectSeatsInfo", 'K', q -> { s.releaseAll(need(q).id); return ok(); });
        on("ow/app_getIsFirstOrder", 'M', q -> ok("isFirstOrder", s.isFirstOrder(need(q))));
        on("p/calculateMoney", 'M', q -> {
            User u = need(q); Route r = s.routeOf(q.s("routesId"));
            List<String> planIds = split(q.s("planIds"), "~"), seats = split(q.s("seatsId"), "~");
            if (planIds.isEmpty() || planIds.size() != seats.size()) throw new Fail("请选择座位");
            List<Object> repeat = new ArrayList<>();
            for (int i = 0; i < planIds.size(); i++) {
                Plan p = s.planOf(planIds.get(i));
                if (p.route != r || !s.bookable(p) || !s.hold(u.id, p, null, seats.get(i)))
                    repeat.add(m("planId", "" + p.id, "seatId", seats.get(i)));
            }
            BigDecimal f = s.factor(r, q.s("buyTicketType"), planIds.size());
            JsonObject t = "1".equals(q.s("buyTicketType")) ? r.week : r.month;
            boolean gift = f.compareTo(BigDecimal.ONE) < 0 && t.has("coupon_count") && t.get("coupon_count").getAsInt() > 0;
            return ok("repeatData", repeat, "discounts", f.stripTrailingZeros().toPlainString(), "expireTime", "" + HOLD_S,
                    "couponCount", gift ? t.get("coupon_count").getAsString() : "0", "couponName", gift ? r.name + "专用券" : "",
                    "couponPrice", gift ? t.get("couponPrice").getAsString() : "0", "couponType", gift ? "3" : "",
                    "couponRoute", gift ? "" + r.id : "", "couponDay", gift ? "30" : "", "involve", "0");
        });
        on("p/getPlanLists", 'L', q -> {
            Route r = s.routeOf(q.s("routeId")); List<Object> l = new ArrayList<>();
            for (Plan p : s.plansOf(r))
                if (s.bookable(p)) l.add(m("id", p.id, "name", r.name, "date", p.date.format(DAY), "begintime", r.stops.get(0).time,
                        "endtime", r.stops.get(r.stops.size() - 1).time, "price", money(r.presentPrice), "discounts", 1,
                        "busNumber", r.bus.number, "driverName", r.driver.name, "routes_id", r.id, "good_review", r.driver.good,
                        "bad_review", r.driver.bad));
            return l;
        });
        on("co/app_couponList", 'M', q -> {
            User u = need(q); Route r = q.s("routesId").isEmpty() ? null : s.routeOf(q.s("routesId"));
            String shift = q.s("soonerOrLater"); List<Object> l = new ArrayList<>();
            for (Coupon c : s.coupons.values()) {
                if (c.uid != u.id || c.used || c.expires.isBefore(s.today())) continue;
                if (r != null && !couponFits(c, r)) continue;
                if (!shift.isEmpty() && ("1".equals(c.type) || "2".equals(c.type)) && !shift.equals(c.type)) continue;
                Route cr = s.routes.get(c.route);
                l.add(m("id", "" + c.id, "coupon_type", c.type, "price", "" + c.price, "rName", cr == null ? "" : cr.name,
                        "channel", c.code.isEmpty() ? "赠送" : "兑换码", "code", c.code, "passenger_id", "" + u.id,
                        "receive_date", c.received.format(DAY), "resolve_date", c.expires.format(DAY)));
            }
            return ok("recordsTotal", "" + l.size(), "recordsFiltered", "" + l.size(), "data", page(l, q.s("page")));
        });
        on("co/receiveCodeCoupons", 'S', q -> {
            User u = need(q); String code = q.s("couponCode").trim();
            for (com.google.gson.JsonElement e : s.seed.getAsJsonArray("couponCodes")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("code").getAsString().equalsIgnoreCase(code)) continue;
                if (!s.usedCodes.add(u.id + "|" + code.toUpperCase())) throw new Fail("该兑换码已使用");
                s.addCoupon(u.id, c.get("type").getAsString(), 0, c.get("price").getAsInt(), c.get("days").getAsInt(), code);
                return new ArrayList<>();
            }
            throw new Fail("兑换码无效");
        });
        on("p/appPay", 'M', q -> {
            User u = need(q); Group g;
            if ("1".equals(q.s("bs"))) {
                List<String> ids = split(q.s("orderId"), "~");
                if (ids.isEmpty()) throw new Fail("订单不存在");
                g = s.orderOf(u, ids.get(0)).g;
                if (!"2".equals(g.state)) throw new Fail("订单已失效");
            } else {
                Route r = s.routeOf(q.s("routesId"));
                List<String> planIds = split(q.s("planId"), "~"), seats = split(q.s("orderSeats"), "~");
                if (planIds.isEmpty() || planIds.size() != seats.size()) throw new Fail("请选择座位");
                List<Plan> ps = new ArrayList<>();
                for (int i = 0; i < planIds.size(); i++) {
                    Plan p = s.planOf(planIds.get(i)); ps.add(p);
                    if (p.route != r || !s.bookable(p)) throw new Fail(p.date.format(DAY) + "的班次已停止售票");
                    s.seatNum(p, seats.get(i));
                    if (s.hasTicket(u, p)) throw new Fail("您已购买" + p.date.format(DAY) + "的车票");
                    if (s.taken(p, seats.get(i), u.id)) return m("success", false, "err", m("err", "座位已被占用"));
                }
                g = new Group(); g.number = "B" + s.now() + (s.nextId++); g.uid = u.id; g.route = r;
                g.buyType = q.s("buyTicketType").isEmpty() ? "0" : q.s("buyTicketType"); g.created = s.now();
                g.factor = s.factor(r, g.buyType, ps.size());
                List<BigDecimal> fares = s.fares(u, r, ps, g.factor);
                JsonObject t = "1".equals(g.buyType) ? r.week : r.month;
                if (g.factor.compareTo(BigDecimal.ONE) < 0 && t.has("coupon_count")) {
                    g.giftCount = t.get("coupon_count").getAsInt(); g.giftPrice = t.get("couponPrice").getAsBigDecimal();
                }
                for (int i = 0; i < ps.size(); i++) {
                    Order o = new Order(); o.id = s.nextId++; o.g = g; o.plan = ps.get(i); o.seat = seats.get(i);
                    o.seatNum = s.seatNum(o.plan, o.seat); o.fare = fares.get(i); o.paid = o.fare; g.tickets.add(o);
                }
                s.price(g, u, q);  // throws before anything is stored
                for (Order o : g.tickets) { s.orders.put(o.id, o); s.holds.remove(o.plan.id + "|" + o.seat); }
                s.groups.put(g.number, g);
            }
            if ("1".equals(q.s("bs"))) s.price(g, u, q);
            if (g.total.signum() == 0) s.settle(g);
            if ("3".equals(g.state)) throw new Fail("支付失败");
            return ok("msg", "", "result", s.prepay("" + g.tickets.get(0).id, g.number, "0".equals(g.state)));
        });
        on("p/app_getOrderState", 'M', q -> {
            Group g = s.groups.get(q.s("orderNumber"));
            if (g == null || g.uid != need(q).id) throw new Fail("订单不存在");
            return ok("orderState", "4".equals(g.state) ? "3" : g.state, "openId", q.user.openid);
        });

        // ------------------------------------------------------------ orders
        on("ow/app_orderList", 'M', q -> {
            User u = need(q); String f = q.s("searchOrder"); List<Object> l = new ArrayList<>();
            List<Order> mine = new ArrayList<>(s.orders.values()); Collections.reverse(mine);
            for (Order o : mine) if (o.g.uid == u.id && !o.deleted && (f.isEmpty() || f.equals(o.state))) l.add(s.orderRow(o));
            return ok("nowDate", s.fmt(s.now()), "nowTime", "" + s.now(), "recordsTotal", "" + l.size(),
                    "recordsFiltered", "" + l.size(), "data", page(l, q.s("page")));
        });
        on("dl/app_orderDetail", 'M', q -> {
            Order o = s.orderOf(need(q), q.s("id")); List<Object> l = new ArrayList<>();
            l.add(s.orderDetail(o));
            for (Order x : o.g.tickets) if (x != o) l.add(s.orderDetail(x));
            return ok("expire", "" + ORDER_EXPIRE_S, "nowTime", s.fmt(s.now()), "today", s.today().format(DAY), "teXiao", "",
                    "recordsTotal", "" + l.size(), "recordsFiltered", "" + l.size(), "data", l, "servicedata", new ArrayList<>(),
                    "tripTimedata", Collections.singletonList(m("tripTime", "" + o.plan.route.tripTime)));
        });
        on("dl/getInfoById", 'M', q -> {
            Order o = s.orderOf(need(q), q.s("oid")); Group g = o.g; Route r = g.route;   // also read to buy a paid order's line again
            List<Object> pid = new ArrayList<>(), seats = new ArrayList<>(), nums = new ArrayList<>(), dates = new ArrayList<>(),
                    prices = new ArrayList<>(), ids = new ArrayList<>();
            BigDecimal total = ZERO;
            for (Order x : g.tickets) {
                pid.add("" + x.plan.id); seats.add(x.seat); nums.add(x.seatNum); dates.add(x.plan.date.format(DAY));
                prices.add(money(x.fare)); ids.add("" + x.id); total = total.add(x.fare);
            }
            Stop f = r.stops.get(0), l = r.stops.get(r.stops.size() - 1);
            return ok("today", s.today().format(DAY), "data", m("routes_id", "" + r.id, "routesName", r.name,
                    "up_station_id", "" + f.st.id, "up_station_name", f.st.name, "up_station_time", f.time,
                    "down_station_id", "" + l.st.id, "down_station_name", l.st.name, "down_station_time", l.time,
                    "buy_ticket_type", g.buyType, "discounts", g.factor.stripTrailingZeros().toPlainString(),
                    "isFavorable", g.factor.compareTo(BigDecimal.ONE) < 0 ? "1" : "0", "couponCount", "" + g.giftCount,
                    "couponName", g.giftCount > 0 ? r.name + "专用券" : "", "couponPrice", money(g.giftPrice),
                    "couponType", g.giftCount > 0 ? "3" : "", "couponRoute", g.giftCount > 0 ? "" + r.id : "",
                    "couponDay", g.giftCount > 0 ? "30" : "", "number", "" + g.tickets.size(), "planNum", "" + g.tickets.size(),
                    "passenger_id", "" + g.uid, "moneyTotal", money(total), "pid", pid, "oSeats", seats, "sNums", nums,
                    "dates", dates, "dPrice", prices, "orderIds", ids));
        });
        on("ow/app_batchDeleteOrders", 'M', q -> {
            User u = need(q);
            for (String item : split(q.s("flag"), ",")) {
                Order o = s.orderOf(u, item.split("-")[0]);
                if ("2".equals(o.state)) { o.state = "4"; if (o.g.tickets.stream().noneMatch(x -> "2".equals(x.state))) o.g.state = "4"; }
                o.deleted = true;
            }
            return ok();
        });
        on("dl/app_isToReturn", 'M', q -> {
            Order o = s.orderOf(need(q), q.s("id")); String why = refusal(o);
            return why == null ? ok("msg", "可以退票", "obj", money(o.paid), "returnCou", "" + couponsBack(o), "sxMon", "0.00")
                    : ok("msg", why, "obj", null, "returnCou", "0", "sxMon", "0.00");
        });
        on("dl/returnTicket", 'K', q -> {
            User u = need(q); Order o = s.orderOf(u, q.s("id"));
            if ("1".equals(o.state)) return ok();   // already refunded: a retried request changes nothing
            String why = refusal(o);
            if (why != null) throw new Fail(why);
            if (couponsBack(o) > 0) s.coupons.get(o.g.couponId).used = false;
            o.state = "1";
            if (o.paid.signum() > 0) s.credit(u, o.paid, "2");
            return ok();
        });
        on("singed/updateDriver", 'M', q -> {
            Order o = s.orderOf(need(q), q.s("id"));
            if (!"0".equals(o.state) || !"2".equals(s.busStatus(o.plan))) throw new Fail("行程结束后才能评价");
            if (o.evaluation != null) throw new Fail("您已评价过了");
            String e = q.s("evaluation");
            if (!"0".equals(e) && !"1".equals(e)) throw new Fail("评价无效");
            o.evaluation = e;
            if ("0".equals(e)) o.plan.route.driver.good++; else o.plan.route.driver.bad++;
            return ok();
        });
        on("ow/app_checkTicketAndUpdate", 'M', q -> {
            User u = need(q);
            if ("1".equals(q.s("type"))) {
                ShuttleOrder o = s.shuttleOrders.get(num(q.s("id")));
                if (o == null || o.uid != u.id) throw new Fail("订单不存在");
                if (!"0".equals(o.state) || !o.plan.date.equals(s.today())) throw new Fail("非当日有效车票");
                o.checked = true;
            } else {
                Order o = s.orderOf(u, q.s("id"));
                if (!"0".equals(o.state) || !o.plan.date.equals(s.today())) throw new Fail("非当日有效车票");
                o.checked = true; o.location = q.s("checkTicketLocation") + " " + q.s("x") + "," + q.s("y");
            }
            return ok("row", 1);
        });

        // ------------------------------------------------------------ wallet
        on("p/app_getMoneyInfo", 'M', q -> {
            User u = need(q); List<Object> l = new ArrayList<>();
            for (int i = s.ledger.size() - 1; i >= 0; i--) {
                Object[] e = s.ledger.get(i);
                if ((int) e[0] == u.id) l.add(m("amount", money((BigDecimal) e[1]), "createTime", s.fmt((long) e[3]), "type", e[2]));
            }
            return ok("money", money(u.balance), "recordsTotal", "" + l.size(), "recordsFiltered", "" + l.size(), "data", page(l, q.s("page")));
        });
        on("p/moneyRecharge", 'K', q -> {
            User u = need(q); BigDecimal amount = dec(q.s("id"));
            if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(5000)) > 0) throw new Fail("充值金额有误");
            Recharge r = new Recharge(); r.number = "R" + s.now() + (s.nextId++); r.uid = u.id; r.amount = amount;
            s.recharges.put(r.number, r);
            return ok("result", s.prepay(r.number, r.number, false));
        });
        on("p/app_getChargeState", 'M', q -> {
            Recharge r = s.recharges.get(q.s("orderNumber"));
            if (r == null || r.uid != need(q).id) throw new Fail("充值订单不存在");
            if (!r.paid) throw new Fail("充值失败!");
            return ok("openId", q.user.openid);
        });

        // ------------------------------------------------------------ shuttle
        on("shuttlebus/recommendRecords", 'S', q -> {
            User u = need(q); double lat = coord(q.s("uplat")), lng = coord(q.s("uplng")); int city = num(q.s("city"));
            List<Route> all = new ArrayList<>(s.shuttles.values());
            all.removeIf(r -> city > 0 && r.city != city);
            if (lat != 0) all.sort(Comparator.comparingDouble(r -> km(lat, lng, r.stops.get(0).st.lat, r.stops.get(0).st.lng)));
            List<Object> rec = new ArrayList<>(), used = new ArrayList<>();
            Set<Route> mine = new HashSet<>();
            for (ShuttleOrder o : s.shuttleOrders.values()) if (o.uid == u.id) mine.add(o.plan.route);
            for (Route r : all) { Map<String, Object> b = shuttleBean(r); if (b != null) { rec.add(b); if (mine.contains(r)) used.add(b); } }
            return Collections.singletonList(m("shuttleRecommend", rec, "shuttleUseds", used));
        });
        on("shuttlebus/shuttleRoutesInfo", 'S', q -> {
            Route r = s.shuttles.get(num(q.s("shuttleRouteId")));
            if (r == null) throw new Fail("线路不存在");
            Plan p = nextShuttle(r); List<Object> l = new ArrayList<>();
            for (int i = 0; i < r.stops.size(); i++) {
                Stop x = r.stops.get(i);
                l.add(m("stationsId", x.st.id, "stationsName", x.st.name, "stationsType", "" + x.type, "serialOrder", i + 1,
                        "stationsLat", x.st.lat, "stationsLng", x.st.lng, "presentPrice", money(r.presentPrice), "price", money(r.price),
                        "discounts", "1", "isDiscount", "0", "routeId", r.id, "routeName", r.name, "spId", p == null ? 0 : p.id,
                        "serviceDate", p == null ? "" : p.date.format(DAY), "busNumber", r.bus.number, "customService", "",
                        "routeDescribe", r.interval, "stationDescribe", x.st.building, "realImgUrl", "", "building", x.st.building,
                        "trip_time", 5 * i));
            }
            return l;
        });
        on("shuttlebus/checkPay", 'S', q -> { onSale(shuttlePlan(q.s("spId"))); return new ArrayList<>(); });
        on("shuttlebus/appPay", 'S', q -> {
            User u = need(q); Plan p = shuttlePlan(q.s("spId")); onSale(p); Route r = p.route;
            if (num(q.s("pId")) != u.id) throw new Fail("用户信息有误");
            Stop up = stopOf(r, q.s("upStationId")), down = stopOf(r, q.s("downStationId"));
            if (r.stops.indexOf(up) >= r.stops.indexOf(down)) throw new Fail("上下车站点有误");
            if (dec(q.s("payMoney")).compareTo(r.presentPrice) != 0) throw new Fail("票价有误，应付" + money(r.presentPrice));
            ShuttleOrder o = new ShuttleOrder(); o.id = s.nextId++; o.number = "S" + s.now() + o.id; o.uid = u.id; o.plan = p;
            o.up = up; o.down = down; o.price = r.presentPrice; o.created = s.now(); o.openId = q.s("openId");
            if (o.price.signum() == 0) o.state = "0";
            s.shuttleOrders.put(o.id, o);
            return Collections.singletonList(s.prepay("" + o.id, o.number, "0".equals(o.state)));
        });
        on("shuttlebus/getOrederList", 'S', q -> {
            User u = need(q); List<Object> l = new ArrayList<>(); String t = q.s("orderType");
            List<ShuttleOrder> all = new ArrayList<>(s.shuttleOrders.values()); Collections.reverse(all);
            for (ShuttleOrder o : all) if (o.uid == u.id && !o.deleted && (t.isEmpty() || t.equals(o.state))) l.add(s.shuttleRow(o));
            return page(l, q.s("page"));
        });
        on("shuttlebus/getOrederInfo", 'S', q -> {
            ShuttleOrder o = s.shuttleOrders.get(num(q.s("orderId")));
            if (o == null || o.uid != need(q).id) throw new Fail("订单不存在");
            return Collections.singletonList(m("orderInfo", s.shuttleRow(o), "teXiao", null));
        });
        on("shuttlebus/deleteOreders", 'S', q -> {
            User u = need(q);
            for (String item : split(q.s("flag"), ",")) {
                ShuttleOrder o = s.shuttleOrders.get(num(item.split("-")[0]));
                if (o == null || o.uid != u.id) throw new Fail("订单不存在");
                if ("0".equals(o.state)) throw new Fail("已支付的订单不能删除");
                if ("2".equals(o.state)) o.state = "4";
                o.deleted = true;
            }
            return new ArrayList<>();
        });

        // ------------------------------------------------------------ Retrofit: enterprise, invoices, messages, MQTT info
        on("enterprise/check", 'R', q -> {
            List<Object> l = new ArrayList<>();
            for (JsonObject c : companies())
                for (com.google.gson.JsonElement m : c.getAsJsonArray("staff"))
                    if (m.getAsString().equals(q.s("mobile")) && m.getAsString().equals(q.user.mobile))
                        l.add(m("id", c.get("id").getAsInt(), "name", str(c, "name"), "logo", str(c, "logo"),
                                "describe", str(c, "describe"), "routeName", str(c, "routeName"), "background", str(c, "background")));
            return l;
        });
        on("enterprise/areas", 'R', q -> company(q).getAsJsonArray("areas"));
        on("enterprise/routes", 'R', q -> {
            JsonObject c = company(q); List<Object> l = new ArrayList<>(); String area = q.s("areaId"), tt = q.s("timeType"), name = q.s("name");
            for (com.google.gson.JsonElement e : c.getAsJsonArray("routes")) {
                Route r = s.routes.get(e.getAsInt());
                if (!area.isEmpty() && !("" + r.area).equals(area)) continue;
                if (!tt.isEmpty() && !tt.equals(r.timeType)) continue;
                if (!name.isEmpty() && !r.name.contains(name)) continue;
                l.add(enterpriseRoute(r));
            }
            return l;
        });
        on("enterprise/route", 'R', q -> {
            Plan p = s.plans.get(num(q.s("serviceNumberId")));
            if (p == null) throw new Fail("班次不存在");
            Route r = p.route; List<Object> st = new ArrayList<>();
            for (int i = 0; i < r.stops.size(); i++) {
                Stop x = r.stops.get(i);
                st.add(m("stationId", "" + x.st.id, "name", x.st.name, "type", x.type == 0 ? 0 : 1, "serialOrder", i + 1, "time", x.time,
                        "lat", x.st.lat, "lng", x.st.lng, "tripTime", (int) ((s.ms(p.date.atTime(java.time.LocalTime.parse(x.time)))
                        - s.ms(s.departs(p))) / 60000), "realImgUrl", x.st.realImg, "realImgMap", "", "routeId", "" + r.id));
            }
            return m("route", enterpriseRoute(r), "stations", st);
        });
        on("enterprise/signin", 'R', q -> {
            boolean known = false;
            for (JsonObject c : companies()) for (com.google.gson.JsonElement t : c.getAsJsonArray("signTokens")) known |= t.getAsString().equals(q.s("token"));
            if (!known) { s.refusedSignIns++; throw new Fail("签到码无效"); }
            s.signIns.add(m("userId", q.user.id, "token", q.s("token"), "lat", q.s("lat"), "lng", q.s("lng"),
                    "location", q.s("location"), "time", s.fmt(s.now())));
            return "ok";
        });
        on("invoice/orders", 'R', q -> {
            List<Object> l = new ArrayList<>();
            for (Order o : s.orders.values())
                if (o.g.uid == q.user.id && "0".equals(o.state) && !o.invoiced)
                    l.add(m("id", "" + o.id, "orderNumber", o.g.number, "routeName", o.plan.route.name,
                            "upStation", o.plan.route.stops.get(0).st.name, "downStation", o.plan.route.stops.get(o.plan.route.stops.size() - 1).st.name,
                            "price", o.paid.doubleValue(), "time", s.ms(s.departs(o.plan)), "status", "0",
                            "serviceDate", o.plan.date.format(DAY), "money", money(o.paid)));
            return l;
        });
        on("invoice/apply", 'R', q -> {
            List<Order> os = new ArrayList<>(); BigDecimal sum = ZERO;
            for (String id : split(q.s("orderList").replace('~', ','), ",")) {
                Order o = s.orderOf(q.user, id);
                if (!"0".equals(o.state) || o.invoiced) throw new Fail("订单" + id + "不能开票");
                os.add(o); sum = sum.add(o.paid);
            }
            if (os.isEmpty() || q.s("buyerName").isEmpty() || !q.s("eMail").contains("@")) throw new Fail("请填写完整的开票信息");
            if (sum.compareTo(dec(q.s("totalAmount"))) != 0) throw new Fail("开票金额有误");
            for (Order o : os) o.invoiced = true;
            Map<String, Object> inv = m("id", "" + (s.nextId++), "uid", q.user.id, "buyerName", q.s("buyerName"), "buyerTaxNo", q.s("buyerTaxNo"),
                    "eMail", q.s("eMail"), "totalAmount", money(sum), "orderList", q.s("orderList"), "branchName", q.s("branchName"), "remark", q.s("remark"), "createTime", s.fmt(s.now()), "state", "1");
            s.invoices.add(inv);
            return m("id", inv.get("id"), "state", "1", "totalAmount", money(sum));
        });
        on("invoice/history", 'R', q -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> i : s.invoices) if (i.get("uid").equals(q.user.id)) l.add(i);
            return l;
        });
        on("message/list", 'X', q -> {
            JsonObject c = company(q);
            com.google.gson.JsonArray recs = c.getAsJsonArray("messages");
            return m("code", 200, "success", true, "message", "", "timestamp", s.now(), "result",
                    m("pageIndex", 1, "pageSize", 50, "totalRecord", recs.size(), "records", recs));
        });
        on("enterprise/feedback", 'R', q -> {
            if (q.s("content").isEmpty()) throw new Fail("请填写反馈内容");
            s.feedback.add(new LinkedHashMap<String, Object>(q.p));
            return "ok";
        });
        on("bus/mqttInfo", 'R', q -> m("url", "127.0.0.1", "port", mqttPort, "clientId", "app-" + q.user.id + "-" + s.now(),
                "username", "app", "password", "app", "topic", "bus/gps/" + q.s("deviceId") + "/location",
                "notify", 1, "ssl", false, "rate", 3));
    }

    // ---------------------------------------------------------------- helpers of the endpoints
    void useCode(String mobile, String code) {
        String[] c = s.smsCodes.get(mobile);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < s.now()) throw new Fail("验证码错误");
        s.smsCodes.remove(mobile);
    }
    User byMobile(String mobile) { for (User u : s.users.values()) if (u.mobile.equals(mobile)) return u; return null; }
    static boolean idCardValid(String no) {
        if (!no.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2}; int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }
    /** A copy of a seed array, numbers kept as written. */
    List<Object> seedList(String key) { List<Object> l = new ArrayList<>(); s.seed.getAsJsonArray(key).deepCopy().forEach(l::add); return l; }
    /** The seed rows of the city the request names (all of them when it names none). */
    static List<Object> inCity(List<Object> l, Req q) {
        int city = num(q.s("city"));
        l.removeIf(o -> city > 0 && ((JsonObject) o).get("city").getAsInt() != city);
        return l;
    }
    Object info(Route r, JsonObject t, String type) {
        return m("type", type, "ticketCount", "1".equals(type) ? str(t, "ticketCount") : "" + s.monthPlans(r).size(),
                "coupon_count", str(t, "coupon_count"), "discounts", str(t, "discounts"));
    }
    /** Distance in km from the station to the point, or 0 when the typed name is part of the station's name. */
    static double near(Station st, double lat, double lng, String name) {
        if (!name.isEmpty() && (st.name.contains(name) || name.contains(st.name))) return 0;
        return lat == 0 && lng == 0 ? 1e9 : km(lat, lng, st.lat, st.lng);
    }
    List<Map<String, Object>> records(User u, String upOrDown) { return s.stationRecords.computeIfAbsent(u.id + "|" + upOrDown, k -> new ArrayList<>()); }
    void record(User u, String upOrDown, String name, String lng, String lat) {
        if (name.isEmpty()) return;
        List<Map<String, Object>> l = records(u, upOrDown);
        l.removeIf(r -> name.equals(r.get("stations")));
        l.add(0, m("stations", name, "lng", lng, "lat", lat));
        while (l.size() > 10) l.remove(10);
    }
    Plan anyPlan(String id) { Plan p = s.plans.get(num(id)); if (p == null) throw new Fail("班次不存在"); return p; }
    String refusal(Order o) {
        if (!"0".equals(o.state)) return "该订单不能退票";
        if (o.checked) return "已验票，不能退票";
        if (!s.bookable(o.plan)) return "班车已发车，不能退票";
        return null;
    }
    /** The coupons a refund of this ticket gives back: its group's coupon, when it paid part of this ticket and is still spent. */
    int couponsBack(Order o) { return o.g.couponId != 0 && o.paid.compareTo(o.fare) < 0 && s.coupons.get(o.g.couponId).used ? 1 : 0; }
    Plan nextShuttle(Route r) {
        for (Plan p : s.plansOf(r)) if (!p.date.isBefore(s.today()) && s.nowDt().isBefore(s.ends(p))) return p;
        return null;
    }
    Plan shuttlePlan(String id) { Plan p = s.plans.get(num(id)); if (p == null || !p.route.shuttle) throw new Fail("班次不存在"); return p; }
    boolean inSale(Plan p) {
        java.time.LocalTime n = s.nowDt().toLocalTime();
        return !p.date.isBefore(s.today()) && s.nowDt().isBefore(s.ends(p))
                && !n.isBefore(java.time.LocalTime.parse(p.route.saleFrom)) && !n.isAfter(java.time.LocalTime.parse(p.route.saleTo));
    }
    void onSale(Plan p) { if (!inSale(p)) throw new Fail("该班次在不可售时间内"); }
    Stop stopOf(Route r, String id) { for (Stop x : r.stops) if (("" + x.st.id).equals(id)) return x; throw new Fail("站点不存在"); }
    Map<String, Object> shuttleBean(Route r) {
        Plan p = nextShuttle(r);
        if (p == null) return null;
        return m("routesId", r.id, "snpId", p.id, "routeName", r.name, "startStationName", r.stops.get(0).st.name,
                "endStationName", r.stops.get(r.stops.size() - 1).st.name, "startTime", r.startTime, "endTime", r.endTime,
                "interval", r.interval, "price", money(r.price), "presentPrice", money(r.presentPrice),
                "serviceDate", p.date.format(DAY), "isEableBuy", inSale(p) ? 1 : 0);
    }
    /** The user's paid order a share request names (orderId, userId), or null. */
    Order paidOrderOf(Req q) {
        User u = s.users.get(num(q.s("userId"))); Order o = s.orders.get(num(q.s("orderId")));
        return u != null && o != null && o.g.uid == u.id && "0".equals(o.state) ? o : null;
    }
    List<JsonObject> seedRows(String key) { List<JsonObject> l = new ArrayList<>(); s.seed.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject())); return l; }
    /** The row of a seed array whose `field` is `id`, or null. */
    JsonObject seedRow(String key, String field, int id) {
        for (JsonObject o : seedRows(key)) if (o.get(field).getAsInt() == id) return o;
        return null;
    }
    List<JsonObject> companies() { return seedRows("companies"); }
    JsonObject company(Req q) {
        String id = q.p.containsKey("customerId") ? q.s("customerId") : q.s("busId");
        for (JsonObject c : companies()) if (c.get("id").getAsString().equals(id)) return c;
        throw new Fail("企业不存在");
    }
    Map<String, Object> enterpriseRoute(Route r) {
        Plan p = s.nextPlan(r); Stop f = r.stops.get(0), l = r.stops.get(r.stops.size() - 1);
        return m("routeId", "" + r.id, "serviceNumberId", p == null ? "" : "" + p.id, "name", r.name, "describe", r.describe,
                "busNumber", r.bus.device, "busId", "" + r.bus.id, "driverId", "" + r.driver.id, "driverName", r.driver.name,
                "driverMobile", r.driver.mobile, "firstStationId", "" + f.st.id, "firstStationName", f.st.name, "firstStationTime", f.time,
                "lastStationId", "" + l.st.id, "lastStationName", l.st.name, "lastStationTime", l.time, "price", r.price.floatValue(),
                "presentPrice", r.presentPrice.doubleValue(), "showPrice", true, "operateType", 0, "timeType", num(r.timeType),
                "routeType", 2, "isNew", 0);
    }
}
