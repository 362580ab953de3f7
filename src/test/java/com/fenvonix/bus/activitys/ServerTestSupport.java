package com.fenvonix.bus.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenvonix.bus.modles.AppPayReq;
import com.fenvonix.bus.modles.PlanInfoEntity;
import com.fenvonix.bus.modles.UserModel;
import com.fenvonix.bus.modles.WxPayResultModel;
import com.fenvonix.bus.modles.base.ModelBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import api.UserSession;
import app.api.BusApi;
import app.api.PayService;
import callback.ApiCallback;
import stubserver.StubServer;

/** The in-process stand-in server, with the app's settings pointed at it before its clients are made. */
public abstract class ServerTestSupport {

    protected static StubServer server;
    private static long noon;   // seconds the server's clock has been moved to reach noon

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, 0, 0);
        // A new server per class starts with an unshifted clock, so the recorded shift starts
        // again at zero.
        noon = 0;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        // commit() writes synchronously, so the address is stored before the clients below are
        // remade.
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl())
                .putString("base_socket_url", server.socketUrl()).commit();
        // The clients read the address when first made; each test class has its own server.
        for (Class<?> c : new Class<?>[]{BusApi.class, PayService.class, api.ApiClient.class}) {
            // Nulling the cached singleton makes the next getInstance build a client after the new
            // address is stored.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        UserSession.clear();
        enableClicks();
        // Each test runs at noon of the device's date, whatever the hour: route 13's bus (00:05-23:55) is on the
        // road, today's plan has left and tomorrow's is the first bookable, the shuttle is on sale.
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        long toNoon = java.time.Duration.between(now, now.toLocalDate().atTime(12, 0)).getSeconds();
        // At 09:30 toNoon is 9000; a later test at 09:31 has toNoon 8940 and moves the clock by
        // -60. After noon toNoon is negative, e.g. -10800 at 15:00.
        server.advanceClock(toNoon - noon);
        noon = toNoon;
    }

    /** A ButterKnife click turns clicks off until a post on the main looper; a test ending before it runs would leave them off. */
    public static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * Polls every 20 ms for up to 10 s and throws AssertionError on timeout. The condition is
     * checked before the first idle, so a result already present returns at once.
     */
    protected static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs callbacks posted to the main looper; under Robolectric they do not run until
            // the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Signs in through the app's PayService with the code the server sent. */
    protected static UserModel signIn(String phone) throws Exception {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        final ModelBase[] reply = new ModelBase[1];
        ModelBase.OnResult keep = new ModelBase.OnResult() {
            @Override
            public void OnListener(ModelBase result) {
                reply[0] = result;
            }
        };
        Context ctx = RuntimeEnvironment.getApplication();
        PayService.getInstance().requestVerificationCode(phone, keep, ctx);
        await(() -> reply[0] != null);
        // Cleared so the next await waits for the login reply, not the code reply.
        reply[0] = null;
        PayService.getInstance().login(phone, server.smsCode(phone), keep, ctx);
        await(() -> reply[0] != null);
        // Throws ClassCastException if the login reply is not a UserModel.
        UserModel user = (UserModel) reply[0];
        UserSession.saveUser(user);
        UserSession.saveToken(user.user.getToken());
        return user;
    }

    /** Books seat 2_1 on the first bookable plan of route 13, paying `surplus` from the wallet, the rest by WeChat. */
    protected static WxPayResultModel.ResultBean book(String total, String surplus) throws Exception {
        final Object[] got = new Object[1];
        BusApi.getInstance().getPlanLists("13", new ApiCallback<List<PlanInfoEntity>>() {
            @Override
            public void success(List<PlanInfoEntity> plans) {
                got[0] = plans;
            }
        });
        await(() -> got[0] != null);
        AppPayReq req = new AppPayReq();
        // Sets every public field to "" so none is sent as null. Every public field must be a
        // String, or set throws IllegalArgumentException.
        for (java.lang.reflect.Field f : AppPayReq.class.getFields()) f.set(req, "");
        req.routesId = "13";
        // The first plan in the list is the one booked; an empty list throws.
        req.planId = "" + ((List<PlanInfoEntity>) got[0]).get(0).getId();
        req.orderSeats = "2_1";
        req.planNum = "1";
        req.buyTicketType = "0";
        req.discounts = "1";
        req.isFavorable = "0";
        req.bs = "0";
        req.total = total;
        req.surplus = surplus;
        req.passengerId = "" + UserSession.getInstance().user.getId();
        // Cleared so the next await waits for the payment reply.
        got[0] = null;
        BusApi.getInstance().payTicket(req, new ApiCallback<WxPayResultModel>() {
            @Override
            public void success(WxPayResultModel model) {
                got[0] = model.getResult();
            }
        });
        await(() -> got[0] != null);
        return (WxPayResultModel.ResultBean) got[0];
    }
}
