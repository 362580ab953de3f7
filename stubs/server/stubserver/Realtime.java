// Stand-in for the app's servers: socket.io (seat holds, bulk allocation, vehicle positions) and an
// embedded MQTT broker with a stand-in for the buses' GPS devices publishing running buses' positions.
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stubserver.State.*;

/**
 * Stands in for the app's realtime servers on the local host, sharing one State with the HTTP
 * side. start first builds a socket.io server whose listeners let clients join a plan's room, hold
 * and release seats, bulk-allocate tickets and follow a vehicle. It then starts an embedded MQTT
 * broker and a one-second timer. Each plan id gets its own seat event, registered at most once
 * through planEvents. Every listener, allocate and the timer tick lock s before they read or
 * change it, so they never interleave with other code that locks the same State. stop returns at
 * once and lets the servers close in the background.
 */
class Realtime {
    final State s;
    SocketIOServer io;
    Server broker;
    MemoryConfig brokerConfig;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "stub-bus-device"); t.setDaemon(true); return t; });
    final Set<String> planEvents = ConcurrentHashMap.newKeySet();
    final Set<Integer> positionRooms = ConcurrentHashMap.newKeySet();

    Realtime(State s) { this.s = s; }

    void start(int socketPort, int mqttPort) throws Exception {
        Configuration cfg = new Configuration();
        cfg.setHostname("127.0.0.1"); cfg.setPort(socketPort);
        SocketConfig sc = new SocketConfig(); sc.setReuseAddress(true); cfg.setSocketConfig(sc);
        io = new SocketIOServer(cfg);
        io.addEventListener("open", Object.class, (c, data, ack) -> {
            Map<String, Object> d = map(data); String room = str(d, "planId");
            String uid = str(d, "pId").isEmpty() ? str(d, "pid") : str(d, "pId");
            if (!uid.isEmpty()) c.set("uid", uid);
            if (!room.isEmpty()) { c.joinRoom(room); seatEvent(room); }
        });
        for (Plan p : s.plans.values()) seatEvent("" + p.id);
        io.addEventListener("delSelectSeatsInfo", Object.class, (c, data, ack) -> {
            synchronized (s) { s.releaseAll(uid(c, null)); }
        });
        io.addEventListener("manyTicket", Object.class, (c, data, ack) -> {
            Map<String, Object> d = map(data);
            Map<String, Object> reply;
            synchronized (s) { s.sweep(); reply = allocate(uid(c, d.get("passengerId")), str(d, "routesId"), str(d, "type")); }
            c.sendEvent(str(d, "routesId"), reply);
        });
        io.addEventListener("myDisconnect", Object.class, (c, data, ack) -> {
            c.disconnect();
        });
        io.addEventListener("open_position", Object.class, (c, data, ack) -> joinPosition(c, map(data)));
        io.addEventListener("vehiclePosition", Object.class, (c, data, ack) -> {
            int plan = joinPosition(c, map(data));
            c.sendEvent("vehiclePosition", positionEvent(plan));
        });
        io.start();

        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1"); p.setProperty("port", "" + mqttPort);
        p.setProperty("websocket_port", "disabled"); p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false"); p.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(brokerConfig = new MemoryConfig(p));
        timer.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    /** Returns at once: netty's graceful shutdown takes seconds, so it runs on its own thread. */
    void stop() {
        timer.shutdownNow();
        Thread t = new Thread(() -> { if (io != null) io.stop(); if (broker != null) broker.stopServer(); }, "stub-stop");
        t.setDaemon(true); t.start();
    }

    /** Registers the event named after a plan id: release oldSeats, hold seats, tell the room. */
    void seatEvent(String planId) {
        if (!planEvents.add(planId)) return;
        io.addEventListener(planId, Object.class, (c, data, ack) -> {
            Map<String, Object> d = map(data); boolean held = false;
            synchronized (s) {
                s.sweep(); Plan p = s.plans.get(num(planId));
                try { held = p != null && s.bookable(p) && s.hold(uid(c, d.get("passengerId")), p, str(d, "oldSeats"), str(d, "seats")); }
                catch (Fail e) { held = false; }
            }
            io.getRoomOperations(planId).sendEvent(planId, m("planId", planId, "seats", str(d, "seats"),
                    "oldSeats", str(d, "oldSeats"), "passengerId", str(d, "passengerId"), "held", "" + held));
        });
    }

    /** manyTicket: week = the next ticketCount days, month = next month, one-key = all bookable days; one seat on each, the same where it can. */
    Map<String, Object> allocate(int uid, String routesId, String type) {
        Route r = s.routes.get(num(routesId)); List<Object> ok = new ArrayList<>(), no = new ArrayList<>();
        User u = s.users.get(uid);
        if (r != null && u != null) {
            List<Plan> cand = new ArrayList<>();
            for (Plan p : "2".equals(type) ? s.monthPlans(r) : s.plansOf(r)) if (s.bookable(p)) cand.add(p);
            if ("1".equals(type) && cand.size() > r.week.get("ticketCount").getAsInt()) cand = cand.subList(0, r.week.get("ticketCount").getAsInt());
            List<Plan> free = new ArrayList<>();
            for (Plan p : cand) if (s.hasTicket(u, p)) no.add(m("tempPlanId", "" + p.id)); else free.add(p);
            String common = null;
            if (!free.isEmpty())
                for (Map<String, Object> seat : s.seatGrid(free.get(0), uid)) {
                    String id = (String) seat.get("id");
                    if ("0".equals(seat.get("seatNum")) || "2".equals(seat.get("type"))) continue;
                    boolean all = true;
                    for (Plan p : free) all &= !s.taken(p, id, uid);
                    if (all) { common = id; break; }
                }
            for (Plan p : free) {
                String seat = common;
                if (seat == null)
                    for (Map<String, Object> x : s.seatGrid(p, uid))
                        if (!"0".equals(x.get("seatNum")) && "false".equals(x.get("isLock"))) { seat = (String) x.get("id"); break; }
                if (seat != null && s.hold(uid, p, null, seat)) ok.add(m("tempPlanId", "" + p.id, "sessionId", seat, "sessionSeatNum", s.seatNum(p, seat)));
                else no.add(m("tempPlanId", "" + p.id));
            }
        }
        return m("manyTicket", "true", "seatsInfo", ok, "noSeatsInfo", no);
    }

    int joinPosition(SocketIOClient c, Map<String, Object> d) {
        int plan = num(str(d, "planId"));
        c.joinRoom("pos:" + plan); positionRooms.add(plan);
        return plan;
    }
    Map<String, Object> positionEvent(int planId) {
        double[] at;
        synchronized (s) { Plan p = s.plans.get(planId); at = p == null ? null : s.position(p); }
        if (at == null) return m("success", false, "msg", "暂未发车");
        return m("success", true, "positions", m("lat", "" + at[0], "lng", "" + at[1], "nLat", "" + at[0], "nLng", "" + at[1]));
    }

    /** Every second: the GPS device of each running bus publishes its position, not retained; position rooms get it too. */
    void tick() {
        try {
            List<Object[]> running = new ArrayList<>();
            synchronized (s) {
                for (Plan p : s.plans.values()) { double[] at = p.route.shuttle ? null : s.position(p); if (at != null) running.add(new Object[]{p, at}); }
            }
            for (Object[] x : running) {
                Plan p = (Plan) x[0]; double[] at = (double[]) x[1]; Route r = p.route;
                String json = GSON.toJson(m("driverId", "" + r.driver.id, "plat_no", r.bus.number, "lng", at[1], "lat", at[0],
                        "gps_speed", 30.0, "height", 50.0, "direction", at[2], "time", s.now()));
                // The published speed and height are fixed numbers, and the position follows the
                // timetable in straight lines between stops. A real bus's GPS device would report
                // measured values that change as it drives.
                broker.internalPublish(MqttMessageBuilders.publish().topicName("bus/gps/" + r.bus.device + "/location")
                        .retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                        .payload(Unpooled.copiedBuffer(json.getBytes(StandardCharsets.UTF_8))).build(), "stub-bus-device");
            }
            for (int plan : positionRooms)
                if (!io.getRoomOperations("pos:" + plan).getClients().isEmpty())
                    io.getRoomOperations("pos:" + plan).sendEvent("vehiclePosition", positionEvent(plan));
        } catch (RuntimeException e) { e.printStackTrace(); }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new HashMap<>(); }
    static String str(Map<String, Object> d, String k) { Object v = d.get(k); return v == null ? "" : v.toString(); }
    static int uid(SocketIOClient c, Object passengerId) {
        String v = passengerId != null && !passengerId.toString().isEmpty() ? passengerId.toString() : c.get("uid");
        return v == null ? -1 : num(v);
    }
}
