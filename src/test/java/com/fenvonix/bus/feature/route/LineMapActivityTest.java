/*
 * Tests buying from LineMapActivity and the bus positions it receives over MQTT. Before each test
 * the Paho MqttService is created and registered as the binder bindService returns, so the screen
 * can connect on its own. mapLoaded runs the private initMap by reflection, because the map-loaded
 * callback never comes here. The private fields busOverlay and lastBusPoint are then read by
 * reflection to see a bus position arrive, including after the server's broker has been stopped
 * and restarted.
 */
package com.fenvonix.bus.feature.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ChooseSeatActivity;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.ServerTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Buying from the line map. */
@RunWith(RobolectricTestRunner.class)
public class LineMapActivityTest extends ServerTestSupport {

    /** Before noon on the device, the screen of a line whose first bus leaves before noon connects to MQTT by itself. */
    @Before
    public void mqttServiceBindable() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.eclipse.paho.android.service.MqttService mqtt =
                Robolectric.buildService(org.eclipse.paho.android.service.MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                org.eclipse.paho.android.service.MqttService.class), mqtt.onBind(new Intent()));
    }

    @Test
    public void buyingWhileLoggedOutGoesToLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineMapActivity.class).putExtra("routesId", "13");
        LineMapActivity map = Robolectric.buildActivity(LineMapActivity.class, intent).setup().get();

        // No one is signed in in this test, so buying must send the user to log in.
        map.findViewById(R.id.ll_line_map_buy).performClick();

        ShadowActivity.IntentForResult login = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is started for a result with request code 1.
        assertEquals(1, login.requestCode);
    }

    @Test
    public void buyingWhileLoggedInTakesThePickedStationsToSeatChoice() throws Exception {
        signIn("13800001313");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineMapActivity.class).putExtra("routesId", "13");
        LineMapActivity map = mapLoaded(Robolectric.buildActivity(LineMapActivity.class, intent).setup().get());
        RecyclerView stations = map.findViewById(R.id.rv_stations);
        await(() -> stations.getAdapter() != null && stations.getAdapter().getItemCount() > 1);
        stations.measure(0, 0);
        // A very wide layout lets the list lay out every station, so a view holder exists for the
        // last one; a position that is not laid out has no holder.
        stations.layout(0, 0, 10800, 400);
        int last = stations.getAdapter().getItemCount() - 1;
        // Tapping the last station makes it the get-off station.
        stations.findViewHolderForAdapterPosition(last).itemView.performClick();
        String picked = ((TextView) map.findViewById(R.id.tv_line_map_station_getoff)).getText().toString();
        String boarding = ((TextView) map.findViewById(R.id.tv_line_map_station_boarding)).getText().toString();
        assertEquals(map.lineStations.get(last).stationsName, picked);

        map.findViewById(R.id.ll_line_map_buy).performClick();

        Intent seat = shadowOf(map).getNextStartedActivity();
        assertEquals(ChooseSeatActivity.class.getName(), seat.getComponent().getClassName());
        // The seat screen receives the boarding and get-off names shown on the map.
        assertEquals(boarding, seat.getStringExtra("startName"));
        assertEquals(picked, seat.getStringExtra("endName"));
    }

    @Test
    public void theFirstRunGuideShowsOnceOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineMapActivity.class).putExtra("routesId", "13");
        // Nobody signs in here, and the guide must appear on the first map screen.
        LineMapActivity first = mapLoaded(Robolectric.buildActivity(LineMapActivity.class, intent).setup().get());
        await(() -> guideShown(first));
        // The second screen is built in the same test, so whatever the first recorded about the
        // guide is still in place.
        LineMapActivity second = mapLoaded(Robolectric.buildActivity(LineMapActivity.class, intent).setup().get());
        // Runs any posted work, so a guide the second screen would add has had its chance to
        // appear.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(guideShown(second));
    }

    @Test
    public void theBusPositionArrivesOverMqtt() throws Exception {
        signIn("13800001314");
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LineMapActivity.class).putExtra("routesId", "13");
        LineMapActivity map = mapLoaded(Robolectric.buildActivity(LineMapActivity.class, intent).setup().get());
        await(() -> !map.lineStations.isEmpty());

        // The bus location button starts the bus position updates over MQTT.
        map.findViewById(R.id.btn_line_map_bus_location).performClick();

        java.lang.reflect.Field bus = LineMapActivity.class.getDeclaredField("busOverlay");
        bus.setAccessible(true);
        // busOverlay is set only once a bus position has arrived and been drawn.
        await(() -> bus.get(map) != null);
    }

    @Test
    public void busPositionsComeBackWhenTheBrokerIsBackAfterAFailedReconnect() throws Exception {
        signIn("13800001315");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineMapActivity.class).putExtra("routesId", "13");
        LineMapActivity map = mapLoaded(Robolectric.buildActivity(LineMapActivity.class, intent).setup().get());
        await(() -> !map.lineStations.isEmpty());
        map.findViewById(R.id.btn_line_map_bus_location).performClick();
        java.lang.reflect.Field last = LineMapActivity.class.getDeclaredField("lastBusPoint");
        last.setAccessible(true);
        await(() -> last.get(map) != null);

        server.stopBroker();
        // Waits until the MQTT client logs a failed connect, so the reconnect has failed at least
        // once before the broker returns.
        await(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("SLMQTTClient").stream()
                .anyMatch(l -> l.msg.startsWith("Failed to connect")));
        // The current point is kept to tell a later update apart.
        Object seen = last.get(map);
        server.startBroker();
        // Five seconds of looper time give the client's reconnect a chance to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));

        // Compares references: a new position yields a new point object, even if its coordinates
        // repeat.
        await(() -> last.get(map) != seen);
    }

    /** The AMap SDK draws nothing under Robolectric, so its map-loaded callback is made here. */
    private static LineMapActivity mapLoaded(LineMapActivity map) throws Exception {
        java.lang.reflect.Method init = LineMapActivity.class.getDeclaredMethod("initMap");
        init.setAccessible(true);
        init.invoke(map);
        return map;
    }

    private static boolean guideShown(LineMapActivity map) {
        ViewGroup decor = (ViewGroup) map.getWindow().getDecorView();
        // The guide is the top child of the window's decor view, recognised by a class name ending
        // in the nested Guide$MaskView.
        return decor.getChildAt(decor.getChildCount() - 1).getClass().getName().endsWith("Guide$MaskView");
    }
}
