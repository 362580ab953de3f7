/*
 * Robolectric tests that drive MainActivity's bus tab, the older bus tab (Home2Fragment), the
 * shuttle page and the my tab against a StubServer, then follow each started intent into the
 * activity it opens. setUp points the "environment" base_url preference at the server, clears
 * BusApi's cached instance, resets MyApplication's city statics and signs in over plain HTTP, so
 * every screen starts logged in. tearDown clears the session and stops the server. Asynchronous
 * loads are waited on with await, which idles the main looper and polls until a check gives a
 * non-null value. The other helpers set a location fix, type into search fields and read bound
 * rows.
 */
package com.fenvonix.bus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.AreaQueryActivity;
import com.fenvonix.bus.activitys.ClassBusQueryActivity;
import com.fenvonix.bus.activitys.SetBaseUrlActivity;
import com.fenvonix.bus.activitys.menu.MyCouponActivity;
import com.fenvonix.bus.activitys.city.SelectCityActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.feature.route.LineMapActivity;
import com.fenvonix.bus.modles.AreaQueryModeler;
import com.fenvonix.bus.modles.BannerModel;
import com.fenvonix.bus.modles.HomeLineModler;
import com.fenvonix.bus.modles.HotAreaModel;
import com.fenvonix.bus.modles.NameSearchModeler;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.ShuttleLinesModel;
import com.fenvonix.bus.modles.StationRecordModel;
import com.fenvonix.bus.modles.User;
import com.fenvonix.bus.service.DownloadAdImgService;
import com.fenvonix.bus.modles.UserModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import api.UserSession;
import app.api.BusApi;
import app.bus.home.HomePresenter;
import app.bus.home.HomeView;
import app.util.LocationHelper;
import stubserver.StubServer;

/** The main screen's bus and my tabs, with the screens they open, against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Started in each setUp and stopped in each tearDown, so every test gets a server started just
     * for it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, 0, 0);
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the address is stored before any screen or
        // BusApi built later reads it.
        app.getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl()).commit();
        // Clears BusApi's static instance field through reflection, so an instance left by an
        // earlier test, still aimed at that test's server address, is not reused.
        Field instance = BusApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both location permissions are granted up front, because the bus tab's location lookups
        // run without any prompt a test could answer.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // These statics outlive a single test, so they are reset here; otherwise one test's city
        // and address would carry into the next.
        MyApplication.currentCity = "";
        MyApplication.address = null;
        MyApplication.cityCode = "";
        // The location client kept from an earlier test reads that test's application.
        LocationHelper.getInstance().destroy();
        // Screens and presenter calls below run as this signed-in user. aRefreshEndsWhenLoggedOut
        // clears the session again on purpose.
        logIn("13800000000");
        com.fenvonix.bus.activitys.ServerTestSupport.enableClicks();
    }

    @After
    public void tearDown() {
        // The session is cleared before the server stops, so no saved token is left for the next
        // test's server.
        UserSession.clear();
        server.stop();
    }

    @Test
    public void aFixLoadsItsCityAndTypedPlacesSearchTheServersRoutes() throws Exception {
        // Where the user stands: next to 良乡大学城北, the first stop of route 11.
        final MainActivity main = located(39.7352, 116.1735);
        View page = busPage(main);
        final RecyclerView areas = page.findViewById(R.id.hot_rv_list);
        final RecyclerView lines = page.findViewById(R.id.home_line_list);
        // The hot-area list may have no adapter until its data arrives, so it is checked for null
        // first. Both lists must reach three rows before the page counts as loaded.
        await(() -> areas.getAdapter() != null && areas.getAdapter().getItemCount() == 3 && lines.getAdapter().getItemCount() == 3 ? true : null);
        assertEquals("北京市", text(page.findViewById(R.id.main_tl_bar), R.id.title_tv_title));
        // The start field is prefilled with the located city followed by the nearest stop's name.
        assertEquals("北京市良乡大学城北", text(page, R.id.search_et_up));
        // Seen from the fix, route 11 starts nearest.
        assertEquals("良乡-中关村", text(row(lines, 0), R.id.item_tv_route_name));

        // The prefilled start is cleared first, so pick types into an empty field.
        page.findViewById(R.id.search_iv_start_clear).performClick();
        pick(page, R.id.search_et_up, "良乡大学", "良乡大学城北");
        pick(page, R.id.search_et_down, "中关村西", "中关村西");
        page.findViewById(R.id.search_tv_search).performClick();

        // getNextStartedActivity gives null until the search has finished and started a screen,
        // and await keeps polling through those nulls.
        Intent found = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ClassBusQueryActivity.class.getName(), found.getComponent().getClassName());
        Activity results = Robolectric.buildActivity(ClassBusQueryActivity.class, found).setup().get();
        ListView list = results.findViewById(R.id.class_bus_list);
        // One route matches, because only route 11 has a stop near 良乡大学城北 that comes before a stop
        // at 中关村西.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("良乡-中关村", text(row, R.id.tv_line_name));
        assertEquals("良乡大学城北", text(row, R.id.tv_start_name));
        assertEquals("大学城北门", text(row, R.id.tv_start_bus_name));
    }

    @Test
    public void aFixInACityNotServedSaysSo() throws Exception {
        // 人民广场, 上海市: far from every city the server serves.
        MainActivity main = located(31.2323, 121.4754);
        await(() -> "当前城市暂未开通哦~".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("上海市", text(busPage(main).findViewById(R.id.main_tl_bar), R.id.title_tv_title));
        // cityCode keeps the empty value setUp gave it, because no served city matched.
        assertEquals("", MyApplication.cityCode);
    }

    @Test
    public void pickingACityChangesTheTitle() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View title = busPage(main).findViewById(R.id.main_tl_bar);
        // Without a location fix the page falls back to 北京市.
        assertEquals("北京市", text(title, R.id.title_tv_title));

        // Tapping the title's centre opens the city picker instead of changing the city in place.
        title.findViewById(R.id.title_ll_center).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), open.getComponent().getClassName());
        final Activity cities = Robolectric.buildActivity(SelectCityActivity.class, open).setup().get();
        final ListView list = cities.findViewById(R.id.select_city_list);
        // Two cities are listed. Position 1 is checked by its text before it is tapped.
        await(() -> list.getAdapter().getCount() == 2 ? true : null);
        assertEquals("天津市", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);

        // The bus page's title changes straight after the tap, before any idle, so it is read from
        // the same view that was kept before the picker opened.
        assertEquals("天津市", text(title, R.id.title_tv_title));
        // The code comes from the city list's own id for 天津市, not from its name.
        assertEquals("2", MyApplication.cityCode);
    }

    @Test
    public void aLineTappedWhileAPickedCityReloadsIsIgnored() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = busPage(main);
        final RecyclerView lines = page.findViewById(R.id.home_line_list);
        await(() -> lines.getAdapter().getItemCount() == 3 ? true : null);
        // This keeps the row's view as it is shown now, so it can be tapped after its data starts
        // reloading.
        View shown = lines.findViewHolderForAdapterPosition(0).itemView;
        page.findViewById(R.id.main_tl_bar).findViewById(R.id.title_ll_center).performClick();
        Activity cities = Robolectric.buildActivity(SelectCityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = cities.findViewById(R.id.select_city_list);
        await(() -> list.getAdapter().getCount() == 2 ? true : null);
        // Choosing the current city again still starts a fresh load of its lines.
        list.performItemClick(null, 0, 0);   // 北京市 again: its lines load anew
        shown.performClick();   // before they arrive
        // The tap on the old row lands while the reload is under way, so no screen may start.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Only a row bound after the new lines have arrived opens the line map.
        await(() -> lines.getAdapter().getItemCount() == 3 ? true : null);
        lines.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LineMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLinesTabShowsTheLinesNearestFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView lines = busPage(main).findViewById(R.id.home_line_list);
        await(() -> lines.getAdapter().getItemCount() == 3 ? true : null);
        // Seen from the fallback position in central Beijing, route 12 starts nearest.
        assertEquals("中关村-良乡", text(row(lines, 0), R.id.item_tv_route_name));
    }

    @Test
    public void aHotAreaOpensTheRoutesOfThatArea() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView areas = busPage(main).findViewById(R.id.hot_rv_list);
        await(() -> areas.getAdapter() != null && areas.getAdapter().getItemCount() == 3 ? true : null);
        // row binds a new holder for position 0, and the click goes to the hot_area_two view
        // inside it.
        row(areas, 0).findViewById(R.id.hot_area_two).performClick();

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AreaQueryActivity.class.getName(), open.getComponent().getClassName());
        Activity area = Robolectric.buildActivity(AreaQueryActivity.class, open).setup().get();
        assertEquals("良乡", text(area.findViewById(R.id.area_query_title), R.id.title_tv_title));
        final ListView list = area.findViewById(R.id.area_list);
        // The area list has a header, so ListView wraps the adapter. Unwrapping it counts routes
        // only, without the header row.
        final ListAdapter routes = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> routes.getCount() > 0 ? true : null);
        assertTrue(((AreaQueryModeler.AreaQuery) routes.getItem(0)).name.contains("良乡"));
    }

    @Test
    public void theShuttleTabSearchesRoutesBetweenTwoTypedStations() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment bus = main.getSupportFragmentManager().findFragmentByTag("MainBusFragment");
        // busPage idles the looper, so the bus page's child fragments, the shuttle page among
        // them, are attached before the loop below looks for them.
        busPage(main);
        View shuttle = null;
        for (Fragment page : bus.getChildFragmentManager().getFragments()) {
            if (page instanceof ShuttleFragment) shuttle = page.getView();
        }
        ((EditText) shuttle.findViewById(R.id.start_add)).setText("良乡大学城北");
        ((EditText) shuttle.findViewById(R.id.end_add)).setText("中关村西");
        shuttle.findViewById(R.id.btn_classcar_query).performClick();

        Intent found = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ClassBusQueryActivity.class.getName(), found.getComponent().getClassName());
        // The results go to the next screen as one string extra, so finding the route's name in it
        // is enough.
        assertTrue(found.getStringExtra("list").contains("良乡-中关村"));
    }

    @Test
    public void swappingTheShuttleStationsSwapsTheirPlacesToo() throws Exception {
        MyApplication.cityName = null;   // the start field opens empty
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment bus = main.getSupportFragmentManager().findFragmentByTag("MainBusFragment");
        busPage(main);
        View shuttle = null;
        for (Fragment page : bus.getChildFragmentManager().getFragments()) {
            if (page instanceof ShuttleFragment) shuttle = page.getView();
        }
        ((ViewPager) main.findViewById(R.id.bus_view_pager)).setCurrentItem(1);   // 摆渡车
        idle();
        // The user stands next to 良乡大学城北 and picks where he is as the end.
        MyApplication.cityName = "北京市";
        MyApplication.currentLatitude = 39.7352;
        MyApplication.currentLongitude = 116.1735;
        final ListView places = shuttle.findViewById(R.id.shuttle_search_list);
        // With no end history, focusing the end field offers where the user stands, which is one
        // row.
        shuttle.findViewById(R.id.end_add).requestFocus();
        await(() -> places.getAdapter().getCount() == 1 ? true : null);
        places.performItemClick(null, 0, 0);
        ((EditText) shuttle.findViewById(R.id.start_add)).setText("中关村西");

        // The route runs from near 良乡大学城北 to 中关村西. After the swap the search can only find it if
        // the picked place's coordinates moved to the start together with its name.
        shuttle.findViewById(R.id.rl_replece).performClick();
        idle();
        shuttle.findViewById(R.id.btn_classcar_query).performClick();
        Intent found = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ClassBusQueryActivity.class.getName(), found.getComponent().getClassName());
        assertTrue(found.getStringExtra("list").contains("良乡-中关村"));
    }

    @Test
    public void theOlderBusTabStopsLoadingWhenItsLinesFail() throws Exception {
        // Nothing answers at this address, as with no network.
        int closed;
        // Binding port 0 makes the system pick a free port. The socket is closed again at once, so
        // nothing listens there.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://127.0.0.1:" + closed + "/").commit();
        // Cleared again, so BusApi builds its instance from the closed address rather than reusing
        // one made with the server's address.
        Field instance = BusApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchFragment(Home2Fragment.class);
        idle();
        final View loading = main.getSupportFragmentManager().findFragmentByTag("Home2Fragment").getView().findViewById(R.id.ll_jiazaizhong);
        // The loading view must be hidden once the lines request fails; waiting for GONE checks
        // that the failure ends the loading.
        await(() -> loading.getVisibility() == View.GONE ? true : null);
    }

    @Test
    public void theOlderBusTabListsLinesAndSearchesFromItsHeader() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchFragment(Home2Fragment.class);
        idle();
        final View page = main.getSupportFragmentManager().findFragmentByTag("Home2Fragment").getView();
        final ListView lines = page.findViewById(R.id.name_seach_list);
        await(() -> lines.getAdapter().getCount() == 3 ? true : null);

        ((EditText) page.findViewById(R.id.start_add)).setText("良乡大学城北");
        ((EditText) page.findViewById(R.id.end_add)).setText("中关村西");
        page.findViewById(R.id.btn_classcar_query).performClick();
        Intent found = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ClassBusQueryActivity.class.getName(), found.getComponent().getClassName());
        assertTrue(found.getStringExtra("list").contains("良乡-中关村"));
    }

    @Test
    public void theOlderBusTabsEndListStillGivesItsOwnRowsAfterAStartSearch() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchFragment(Home2Fragment.class);
        idle();
        final View page = main.getSupportFragmentManager().findFragmentByTag("Home2Fragment").getView();
        EditText start = page.findViewById(R.id.start_add), end = page.findViewById(R.id.end_add);
        final ListView starts = page.findViewById(R.id.start_search_list), ends = page.findViewById(R.id.end_search_list);
        end.requestFocus();
        // Both 中关村西 and 中关村东 contain the typed text, so the end list should show two rows.
        end.setText("中关村");   // 中关村西 and 中关村东
        await(() -> ends.getAdapter() != null && ends.getAdapter().getCount() == 2 ? true : null);
        ends.performItemClick(null, 0, 0);
        start.requestFocus();
        // The start field has no history yet, so focusing it offers where the user is. This waits
        // only until its adapter exists.
        await(() -> starts.getAdapter() != null ? true : null);   // the start history: where the user is
        start.setText("良乡大学");   // 良乡大学城北 only
        // The start list counts as updated once its first row is the single match for what was
        // typed.
        await(() -> "良乡大学城北".equals(((StationRecordModel.DataBean) starts.getAdapter().getItem(0)).stations) ? true : null);
        starts.performItemClick(null, 0, 0);

        // No end history yet, so the end list shows its search again.
        end.requestFocus();
        idle();
        // Position 1 is the second end match. Reading 中关村东 back proves the end list still holds
        // its own two rows.
        ends.performItemClick(null, 1, 1);
        assertEquals("中关村东", end.getText().toString());
    }

    @Test
    public void theMyTabShowsTheProfileAndOpensItsEntries() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checking the tab directly switches MainActivity to MyFragment. idle then lets the
        // fragment transaction run.
        main.setCheckedTab(R.id.main_tab_my);
        idle();
        final View page = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView();
        // The name shown comes from the profile the server returns for the signed-in user.
        await(() -> "乘客2655".equals(text(page, R.id.tv_name)) ? true : null);

        page.findViewById(R.id.my_coupon).performClick();
        assertEquals(MyCouponActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.my_tv_switch).performClick();
        assertEquals(SetBaseUrlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAdServiceResolvesTheLocatedCityAndSavesAnAd() throws Exception {
        MyApplication.address = "北京市";
        // With startCity null, the service has to resolve the city from address.
        MyApplication.startCity = null;
        // handleIntent runs the IntentService's work on the test thread instead of a worker
        // thread.
        Robolectric.buildIntentService(DownloadAdImgService.class).create().handleIntent();
        final SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE);
        // The service saves the ad under "ad_model" in the user_session preferences. await returns
        // as soon as that string exists.
        await(() -> session.getString("ad_model", null));
        // 北京市 resolves to the server's city id "1".
        assertEquals("1", MyApplication.cityCode);
    }

    @Test
    public void withoutHistoryTheStartRecordsOfferTheCurrentPosition() throws Exception {
        MyApplication.currentLatitude = 39.7352;
        MyApplication.currentLongitude = 116.1735;
        final List<List<StationRecordModel.DataBean>> shown = new ArrayList<>();
        HomePresenter presenter = new HomePresenter();
        presenter.attachView(new RecordingView() {
            @Override
            public void showStationRecords(List<StationRecordModel.DataBean> result, boolean hasRecords) {
                shown.add(result);
            }
        });
        // 0 selects the start history, the same number the search uses for origins. With no
        // history the presenter offers the current position.
        presenter.loadStationRecords(0);
        // The first list the view receives is awaited, and its first row is the position.
        StationRecordModel.DataBean here = await(() -> shown.isEmpty() ? null : shown.get(0)).get(0);
        assertEquals("39.7352", here.lat);
        // The coordinates come back as the strings the presenter built from the doubles set above.
        assertEquals("116.1735", here.lng);
    }

    @Test
    public void aRefreshEndsWhenLoggedOut() {
        UserSession.clear();
        // A one-element array lets the anonymous view count calls while the local reference stays
        // final.
        final int[] finished = new int[1];
        HomePresenter presenter = new HomePresenter();
        presenter.attachView(new RecordingView() {
            @Override
            public void onRefreshComplete() {
                finished[0]++;
            }
        });
        presenter.refresh(39.91, 116.4, 1);
        // The next refresh is not dropped as one still running.
        presenter.refresh(39.91, 116.4, 0);
        idle();
        // Both refreshes must report completion even though no session exists. Two calls mean
        // neither was dropped or left hanging.
        assertEquals(2, finished[0]);
    }

    /** A home page that shows nothing. */
    private static class RecordingView implements HomeView {
        /**
         * Presenter calls that need a Context get the application's context.
         */
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void showSearchResults(List<NameSearchModeler> content) { }
        @Override public void showStationRecords(List<StationRecordModel.DataBean> result, boolean hasRecords) { }
        @Override public void showCommendLine(HomeLineModler commendLines) { }
        @Override public void showBanners(List<BannerModel.DataBean> banners) { }
        @Override public void showHotAreas(List<HotAreaModel> hotAreas) { }
        @Override public void showNotices(List<NoticeModle.DataEntity> notices) { }
        @Override public void showShuttleLines(List<ShuttleLinesModel> shuttleLines) { }
        @Override public void onSearchError() { }
        @Override public void onRefreshComplete() { }
    }

    /** MainActivity with a location fix, running the service the bus tab starts once located as Android would. */
    private static MainActivity located(double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager returns this fix as the last known GPS location. It is set
        // before the activity is built, so its first lookup finds it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started services without running them. The intent is taken here and
        // the service is run by hand below.
        Intent service = await(() -> shadowOf(app).getNextStartedService());
        assertEquals(DownloadAdImgService.class.getName(), service.getComponent().getClassName());
        // Starts the service with no flags and start id 1, using the intent the app sent, as the
        // system would.
        Robolectric.buildService(DownloadAdImgService.class, service).create().startCommand(0, 1);
        return main;
    }

    /** Focuses a search field, types into it, and taps the suggestion with that name. */
    private static void pick(View page, int field, String typed, String name) throws Exception {
        final RecyclerView suggestions = page.findViewById(R.id.bus_search_list);
        // Counts adapter change notifications. A one-element array lets the observer change the
        // count from inside its callback.
        final int[] changes = new int[1];
        RecyclerView.AdapterDataObserver seen = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        suggestions.getAdapter().registerAdapterDataObserver(seen);
        EditText input = page.findViewById(field);
        input.requestFocus();
        // Focus empties the list, then shows the field's history: typed places come after that.
        await(() -> changes[0] >= 2 ? true : null);
        // The observer is removed so later changes are not counted and the adapter keeps no
        // reference to it.
        suggestions.getAdapter().unregisterAdapterDataObserver(seen);
        input.setText(typed);
        // Advancing the main looper's clock by 100 ms lets the field's delay elapse without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the field waits for typing to pause
        final int[] at = {-1};
        await(() -> {
            // Every row is bound and read. If two rows share the name, the last match is kept.
            for (int i = 0; i < suggestions.getAdapter().getItemCount(); i++) {
                if (name.equals(text(row(suggestions, i), R.id.item_title))) at[0] = i;
            }
            return at[0] >= 0 ? true : null;
        });
        // The list is measured and laid out as a 1080×1920 screen, because
        // findViewHolderForAdapterPosition only finds rows that have been laid out.
        suggestions.measure(0, 0);
        suggestions.layout(0, 0, 1080, 1920);
        // The click goes to the holder the list shows, not a copy made by row.
        suggestions.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
    }

    /** The bus tab's page as MainActivity shows it. */
    private static View busPage(MainActivity main) {
        // Idling first runs pending fragment transactions and posted work, so the tag lookup finds
        // the attached fragment and its view.
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("MainBusFragment").getView();
    }

    /** Row at position of a RecyclerView, made and bound by its adapter. */
    private static View row(RecyclerView list, int position) {
        // This makes and binds a new holder that is not attached to the list. It is only good for
        // reading what a position shows.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The poll returns null for "not yet". Callers write cond ? true : null, or return the object
     * they want.
     */
    private static <T> T await(Callable<T> poll) throws Exception {
        // Up to 500 rounds, each idling the main looper so callbacks posted from other threads
        // run, then polling. For example, a list that loads after 120 ms is seen in about the
        // thirteenth round.
        for (int i = 0; i < 500; i++) {
            idle();
            T value = poll.call();
            if (value != null) return value;
            // A real sleep, so background threads such as network calls can finish before the next
            // round.
            Thread.sleep(10);
        }
        // One last poll after about five seconds. assertNotNull fails the test if it still gives
        // null.
        T value = poll.call();
        assertNotNull(value);
        return value;
    }

    /** Signs in as the app does (SMS code, then ph/app_login) and keeps the session. */
    private void logIn(String mobile) throws Exception {
        // Asks the server for a code first. server.smsCode then reads the code that request
        // stored, so no message has to arrive.
        post("ph/app_sendCode", "{\"mobile\":\"" + mobile + "\"}");
        JsonObject reply = JsonParser.parseString(post("ph/app_login",
                "{\"mobile\":\"" + mobile + "\",\"randomNumber\":\"" + server.smsCode(mobile) + "\"}")).getAsJsonObject();
        // Only id and token are copied from the login reply. They are saved the way the app keeps
        // its own session.
        JsonObject u = reply.getAsJsonObject("user");
        User user = new User();
        user.setId(u.get("id").getAsInt());
        user.setToken(u.get("token").getAsString());
        UserSession.saveUser(new UserModel(user));
        UserSession.saveToken(user.getToken());
    }

    /**
     * Sends requests with plain HttpURLConnection, apart from BusApi, so signing in does not
     * depend on the app's client or the BusApi instance reset in setUp.
     */
    private String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body as one token.
            return s.useDelimiter("\\A").next();
        }
    }
}
