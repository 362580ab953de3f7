/*
 * Exercises the enterprise shuttle screens and the feature/ login and home screens under
 * Robolectric against the stub server. Before every test the seeded user signs in, and the company
 * id 1 is stored in the "enterprise" shared preferences. Tests find views by id, or by their
 * visible text in dialogs and tab bars through rowWithText. RecyclerViews are measured and laid
 * out so that view holders exist, and started activities are read through the shadow activity.
 * Server-side effects such as sign-ins, feedback, route plans and refused sign-ins are checked by
 * reflection into the stub server's private state. serverList copies a recorded list while holding
 * the state's lock.
 */
package com.fenvonix.bus.feature.enterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ServerTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The enterprise screens (route lists, sign-in scan, messages, feedback) and the feature/ login, for staff of company 1. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest extends ServerTestSupport {

    /**
     * The Robolectric application serves as the context for preferences, permissions, system
     * services and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void staffSignedIn() throws Exception {
        signIn("13800000000");
        // commit() writes synchronously, so the id is in place before any activity built in the
        // test reads it.
        app.getSharedPreferences("enterprise", Context.MODE_PRIVATE).edit().putInt("id", 1).commit();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null if
     * none does. A null makes the caller's performClick throw, which fails the test.
     */
    private static View rowWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anAreaFiltersBothRouteListsEvenToNoneAndARouteOpensItsMap() throws Exception {
        EnterpriseHomeActivity home = Robolectric.buildActivity(EnterpriseHomeActivity.class).setup().get();
        TextView area = home.findViewById(R.id.tv_enterprise_home_area);
        RecyclerView morning = home.findViewById(R.id.rv_morning_shuttle);
        RecyclerView evening = home.findViewById(R.id.rv_evening_shuttle);
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.vp_enterprise_home)).setCurrentItem(1);
        // The area view gets its click listener only once the areas have loaded. Unfiltered, there
        // are 2 morning routes and 1 evening route.
        await(() -> area.hasOnClickListeners() && morning.getAdapter().getItemCount() == 2 && evening.getAdapter().getItemCount() == 1);
        assertEquals("全部区域", area.getText().toString());

        area.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        rowWithText(picker.getWindow().getDecorView(), "望京").performClick();
        // Picking this area leaves one morning route and no evening route, and stores the area's
        // id on the activity.
        await(() -> morning.getAdapter().getItemCount() == 1 && evening.getAdapter().getItemCount() == 0);
        assertEquals("3805", home.areaId);

        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        morning.measure(0, 0);
        morning.layout(0, 0, 1080, 1920);
        morning.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), map.getComponent().getClassName());
        // A morning route opens its map with tag 0.
        assertEquals(0, map.getIntExtra("tag", -1));
    }

    @Test
    public void afterTheScreenTurnsAnAreaStillFiltersTheShownRouteLists() throws Exception {
        // recreate() destroys and rebuilds each activity as a configuration change would, so the
        // filtering is checked on the rebuilt instances.
        ActivityController<EnterpriseHomeActivity> enterprise = Robolectric.buildActivity(EnterpriseHomeActivity.class).setup().recreate();
        ActivityController<com.fenvonix.bus.feature.home.HomeActivity> home =
                Robolectric.buildActivity(com.fenvonix.bus.feature.home.HomeActivity.class).setup().recreate();
        for (Activity screen : new Activity[]{enterprise.get(), home.get()}) {
            // HomeActivity and EnterpriseHomeActivity use different ids for their area view.
            TextView area = screen.findViewById(screen == home.get() ? R.id.tv_enterprise_area : R.id.tv_enterprise_home_area);
            RecyclerView morning = screen.findViewById(R.id.rv_morning_shuttle);
            await(() -> area.hasOnClickListeners() && morning.getAdapter().getItemCount() == 2);
            area.performClick();
            rowWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "望京").performClick();
            await(() -> morning.getAdapter().getItemCount() == 1);
        }
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().size());   // one home tab, not two on top
    }

    @Test
    public void theSearchListsRoutesByNameOrByAreaNameAndARowOpensItsMap() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView keyword = search.findViewById(R.id.et_enterprise_search_keyword);
        RecyclerView results = search.findViewById(R.id.rv_enterprise_search);
        // The route-name search finds two routes for this keyword, and the same keyword searched
        // as an area name finds none.
        keyword.setText("中关村");
        search.findViewById(R.id.btn_enterprise_search_route).performClick();
        await(() -> results.getAdapter().getItemCount() == 2);
        // Clicks in quick succession are re-enabled before each further button tap, or the tap
        // would be ignored.
        enableClicks();
        search.findViewById(R.id.btn_enterprise_search_area).performClick();
        await(() -> results.getAdapter().getItemCount() == 0);

        // By area name, this keyword matches exactly one route.
        keyword.setText("望京");
        enableClicks();
        search.findViewById(R.id.btn_enterprise_search_area).performClick();
        await(() -> results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        View row = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("望京-国贸", ((TextView) row.findViewById(R.id.tv_enterprise_route_name)).getText().toString());
        row.performClick();
        assertEquals(RouteMapActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScannedQrSignsInOnce() throws Exception {
        // The location permissions and a last-known GPS fix give the scan screen a position to
        // send with the sign-in.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9966);
        fix.setLongitude(116.4690);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Feeds a decoded QR payload to the capture helper as if a code had been scanned. Its JSON
        // data field becomes the sign-in token.
        scan.getCaptureHelper().onResult("{\"data\":\"SIGN-13\"}");
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SignInSuccessActivity.class.getName(), next.getComponent().getClassName());

        SignInSuccessActivity success = Robolectric.buildActivity(SignInSuccessActivity.class, next).setup().get();
        TextView tip = success.findViewById(R.id.tv_signin_tip);
        // The tip changes to the success text only after the server accepts the sign-in, and the
        // server then holds exactly one record with the scanned token.
        await(() -> "签到成功!".equals(tip.getText().toString()));
        assertEquals(1, serverList("signIns").size());
        assertEquals("SIGN-13", serverList("signIns").get(0).get("token"));
    }

    @Test
    public void theSecondLauncherEntryOpensTheNewHomeOnceACodeIsTyped() throws Exception {
        com.fenvonix.bus.feature.login.LoginActivity login =
                Robolectric.buildActivity(com.fenvonix.bus.feature.login.LoginActivity.class).setup().get();
        // The login button opens the captcha screen without a typed phone, because the user is
        // already signed in.
        login.findViewById(R.id.btn_login).performClick();
        Intent captcha = shadowOf(login).getNextStartedActivity();
        com.fenvonix.bus.feature.login.CaptchaActivity code =
                Robolectric.buildActivity(com.fenvonix.bus.feature.login.CaptchaActivity.class, captcha).setup().get();
        ViewGroup boxes = code.findViewById(R.id.vci_captcha);
        // Filling every box with digits 1, 2, ... completes the code, and completion alone starts
        // HomeActivity without any further tap.
        for (int i = 0; i < boxes.getChildCount(); i++) ((TextView) boxes.getChildAt(i)).setText("" + (i + 1));
        Intent homeIntent = shadowOf(code).getNextStartedActivity();
        assertEquals(com.fenvonix.bus.feature.home.HomeActivity.class.getName(), homeIntent.getComponent().getClassName());

        com.fenvonix.bus.feature.home.HomeActivity home =
                Robolectric.buildActivity(com.fenvonix.bus.feature.home.HomeActivity.class, homeIntent).setup().get();
        com.zhpan.bannerview.BannerViewPager<?, ?> banner = home.findViewById(R.id.banner_view);
        // The home banner fills from the server's four banner entries, and the first one keeps its
        // relative image path.
        await(() -> banner.getData().size() == 4);
        assertEquals("banner/a.png", ((com.fenvonix.bus.modles.BannerModel.DataBean) banner.getData().get(0)).bannerImgUrl);
    }

    @Test
    public void theNoticesTabListsTheCompanysMessagesAndOneOpensItsText() throws Exception {
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_message);
        // The notices list holds the company's one notice.
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("周五班车提前", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_enterprise_message_title)).getText().toString());

        View tabs = messages.findViewById(R.id.tab_messages);
        // The other tab has no entries, so the empty view is shown.
        rowWithText(tabs, "消息").performClick();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_message_empty).getVisibility());
        // Switching back restores the notice list, and tapping its first row passes the notice's
        // HTML body as the content extra.
        rowWithText(tabs, "公告").performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("<p>周五晚班提前至17:30发车。</p>", detail.getStringExtra("content"));
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        // The detail screen loads the HTML into a WebView through loadDataWithBaseURL, and the
        // shadow records the data passed.
        assertEquals("<p>周五晚班提前至17:30发车。</p>", shadowOf((android.webkit.WebView) page.findViewById(R.id.tv_message_detail))
                .getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void feedbackWithRatingTagsAndTextReachesTheServer() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((android.widget.RatingBar) feedback.findViewById(R.id.rb_feedback)).setRating(4);
        TextView tag2 = feedback.findViewById(R.id.btn_2);
        TextView tag5 = feedback.findViewById(R.id.btn_5);
        tag2.performClick();
        enableClicks();
        // The expected tags are buttons 1, 3, 4 and 5 joined by commas. After tapping 2 and 5,
        // button 2 is out and 5 is in, so 1, 3 and 4 count as chosen without a tap.
        tag5.performClick();
        ((TextView) feedback.findViewById(R.id.et_feedback_content)).setText("车很准时");
        enableClicks();
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        // The screen finishes only after the submit request has been answered.
        await(feedback::isFinishing);

        java.util.Map<String, Object> got = serverList("feedback").get(0);
        assertEquals("4.0", got.get("score"));
        assertEquals("车很准时", got.get("content"));
        assertEquals(((TextView) feedback.findViewById(R.id.btn_1)).getText() + ","
                + ((TextView) feedback.findViewById(R.id.btn_3)).getText() + ","
                + feedback.<TextView>findViewById(R.id.btn_4).getText() + "," + tag5.getText(), got.get("tags"));
        // The mobile number sent is that of the signed-in user.
        assertEquals("13800000000", got.get("mobile"));
    }

    @Test
    public void theMapListsRoute13sStationsAndShowsItsBusOnceTheBusReportsOverMqtt() throws Exception {
        RouteMapActivity map = openRoute13Map();
        RecyclerView stations = map.findViewById(R.id.rv_stations);
        // The station list gets its adapter only after the route's stations have loaded.
        await(() -> stations.getAdapter() != null && stations.getAdapter().getItemCount() > 1);
        stations.measure(0, 0);
        stations.layout(0, 0, 1080, 400);
        // The first row of the station list is the route's first station, the same name as the
        // header label.
        assertEquals(((TextView) map.findViewById(R.id.tv_route_map_first_station_name)).getText().toString(), ((TextView) stations
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_station_name)).getText().toString());

        // The bus overlay is created only once the bus's position arrives through the MQTT service
        // bound in openRoute13Map.
        await(() -> field(map, "busOverlay") != null);
    }

    @Test
    public void aPickedStopBecomesTheAlightingStopAndItsDriverRouteAndPanoramaOpen() throws Exception {
        RouteMapActivity map = openRoute13Map();
        RecyclerView stations = map.findViewById(R.id.rv_stations);
        // Three markers and three rows mean the route's stations are drawn on the map and listed.
        await(() -> ((List<?>) field(map, "stationMarkers")).size() == 3 && stations.getAdapter().getItemCount() == 3);
        stations.measure(0, 0);
        stations.layout(0, 0, 1080, 400);
        // Tapping the second stop makes it the alighting stop, which updates the last-station
        // label and sets alightIndex to 1.
        stations.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("三元桥", ((TextView) map.findViewById(R.id.tv_route_map_last_station_name)).getText().toString());
        assertEquals(1, field(map, "alightIndex"));

        enableClicks();
        map.findViewById(R.id.tv_route_map_driver_call).performClick();
        // The call button asks for confirmation first, and only confirming starts the dial intent.
        rowWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        Object route13 = ((java.util.Map<?, ?>) field(field(server, "state"), "routes")).get(13);
        // The number dialled is the driver's mobile from route 13 in the server's state.
        assertEquals("tel:" + field(field(route13, "driver"), "mobile"), dial.getDataString());

        // Installing a package with the map app's name makes the navigation button open that app's
        // route-plan URI.
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        View window = map.getLayoutInflater().inflate(R.layout.marker_infowindow, null);
        // The test calls fillInfoWindow directly with the selected marker to get the info window's
        // buttons.
        map.fillInfoWindow((com.amap.api.maps.model.Marker) field(map, "selectedMarker"), window);
        window.findViewById(R.id.info_daozheli).performClick();
        String route = shadowOf(map).getNextStartedActivity().getDataString();
        // The route plan's destination name is the picked stop.
        assertEquals(true, route.startsWith("amapuri://route/plan/") && route.contains("dname=三元桥"));

        window.findViewById(R.id.info_shijingtu).performClick();
        Intent pano = shadowOf(map).getNextStartedActivity();
        // The panorama screen opens for the same stop and shows its name as the title.
        assertEquals(com.fenvonix.bus.feature.route.PanoramaActivity.class.getName(), pano.getComponent().getClassName());
        assertEquals("三元桥", ((TextView) Robolectric.buildActivity(com.fenvonix.bus.feature.route.PanoramaActivity.class, pano)
                .setup().get().findViewById(R.id.tv_panorama_title)).getText().toString());
    }

    @Test
    public void aStopTappedBeforeTheRouteIsDrawnLeavesTheMapDrawingIt() throws Exception {
        RouteMapActivity map;
        synchronized (field(server, "state")) {   // the route's stations arrive after the map has opened
            map = openRoute13Map();
        }
        RecyclerView stations = map.findViewById(R.id.rv_stations);
        // Runs main-looper tasks one at a time and stops as soon as the station adapter exists, so
        // the tap comes before the drive route is drawn. When the looper is idle, a 20 ms sleep
        // lets replies from the server arrive. The loop gives up after 10 seconds.
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10_000; stations.getAdapter() == null && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) Thread.sleep(20); else main.runOneTask();   // stops before the drive route is drawn
        }
        stations.measure(0, 0);
        stations.layout(0, 0, 1080, 400);
        // The first stop is tapped while the map is still mid-way through drawing the route.
        stations.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> ((List<?>) field(map, "stationMarkers")).size() == 3);   // the map goes on to draw the route
    }

    private RouteMapActivity openRoute13Map() throws Exception {
        // Creates the paho MqttService under Robolectric and registers its binder, so that the
        // activity's bindService connects to it.
        org.eclipse.paho.android.service.MqttService mqtt =
                Robolectric.buildService(org.eclipse.paho.android.service.MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                org.eclipse.paho.android.service.MqttService.class), mqtt.onBind(new Intent()));
        Object state = field(server, "state");
        Object route13 = ((java.util.Map<?, ?>) field(state, "routes")).get(13);
        // The server's private nextPlan method gives route 13's next service plan; its id, as a
        // string, is the serviceNumberId the map opens with.
        java.lang.reflect.Method next = state.getClass().getDeclaredMethod("nextPlan", route13.getClass());
        next.setAccessible(true);
        Intent open = new Intent(app, RouteMapActivity.class).putExtra("serviceNumberId", "" + field(next.invoke(state, route13), "id"));

        return Robolectric.buildActivity(RouteMapActivity.class, open).setup().get();
    }

    @Test
    public void aRefusedSignInIsSentThreeTimesInAllThenTheServiceStops() throws Exception {
        SignInService service = Robolectric.buildService(SignInService.class,
                new Intent(app, SignInService.class).putExtra("sign_token", "NOT-A-SIGN-QR")).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        // The server counted exactly three refusals before the service stopped itself.
        assertEquals(3, field(field(server, "state"), "refusedSignIns"));
    }

    private static Object field(Object of, String name) throws Exception {
        // The lookup covers only the object's own class, like the helper in the wallet tests.
        java.lang.reflect.Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** A list the server recorded (kept inside the server, read here without an HTTP path). */
    @SuppressWarnings("unchecked")
    private static List<java.util.Map<String, Object>> serverList(String name) throws Exception {
        // The state field is static-typed on StubServer but read from the shared server instance.
        java.lang.reflect.Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Object s = state.get(server);
        java.lang.reflect.Field list = s.getClass().getDeclaredField(name);
        list.setAccessible(true);
        // The copy is taken under the state's lock, so the test works on a snapshot while server
        // threads may still be appending.
        synchronized (s) {
            return new ArrayList<>((List<java.util.Map<String, Object>>) list.get(s));
        }
    }
}
