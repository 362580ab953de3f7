/*
 * Checks four screens opened from a line's detail, each built with Robolectric against the test
 * server. Results are read from views or, where no view shows them, from private fields by
 * reflection. The bus-position screen is checked for its vehicle marker, the group-chat screen for
 * its contact id and QR path, and the go-there screen for a drive route from the position held in
 * MyApplication. The seat screen is checked for its calendar grid and the seat dialog opened from
 * the last day. Every test except the drive-route one signs in first.
 */
package com.fenvonix.bus.activitys.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.DriveRouteResult;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LineQuery_daozheliActivity;
import com.fenvonix.bus.activitys.ServerTestSupport;
import com.fenvonix.bus.activitys.seat.ChooseSeatActivity2;
import com.fenvonix.bus.modles.WeekPlanModel;
import com.fenvonix.bus.views.dialog.SeatDialog;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.PlanInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import app.api.BusApi;
import callback.ApiCallback;

/** The line screens beside the line map: bus position, group chat, the route to a target, the week plan. */
@RunWith(RobolectricTestRunner.class)
public class LinesScreensTest extends ServerTestSupport {

    /**
     * Looks only at fields declared on the object's own class, because getDeclaredField does not
     * see inherited ones and throws NoSuchFieldException for them. Inside await, that exception
     * ends the test.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void busPositionPlacesTheBusFromTheSocketPush() throws Exception {
        signIn("13800000901");
        final Object[] plans = new Object[1];
        BusApi.getInstance().getPlanLists("13", new ApiCallback<List<PlanInfoEntity>>() {
            @Override
            public void success(List<PlanInfoEntity> l) {
                plans[0] = l;
            }
        });
        await(() -> plans[0] != null);
        server.advanceClock(24 * 3600); // route 13 runs daily 00:05-23:55: its first bookable plan is tomorrow's
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusPositionActivity.class)
                .putExtra("id", "13").putExtra("planId", "" + ((List<PlanInfoEntity>) plans[0]).get(0).getId())
                .putExtra("bus_number", "京A12345").putExtra("driverName", "王师傅");
        BusPositionActivity screen = Robolectric.buildActivity(BusPositionActivity.class, intent).setup().get();
        // The marker field stays null until a position has arrived, so its being set marks the
        // push as handled.
        await(() -> field(screen, "vehicleMarker") != null);
        // Undoes the one-day jump. Later tests' noon alignment only tracks its own moves and would
        // otherwise start a day ahead.
        server.advanceClock(-24 * 3600);
        assertEquals(3, ((List<?>) field(screen, "lineDetails")).size());
        Marker bus = (Marker) field(screen, "vehicleMarker");
        // Only a latitude band of 39 to 41 is checked, not an exact point.
        assertTrue(bus.getPosition().latitude > 39 && bus.getPosition().latitude < 41);
        // The title joins the bus_number extra, four spaces, a driver label and the driverName
        // extra.
        assertEquals("京A12345    司机：王师傅", bus.getTitle());
        screen.finish();
    }

    @Test
    public void groupChatShowsTheServiceIdAndQr() throws Exception {
        signIn("13800000902");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinAllChatActivity.class).putExtra("routesId", "13");
        JoinAllChatActivity screen = Robolectric.buildActivity(JoinAllChatActivity.class, intent).setup().get();
        TextView id = screen.findViewById(R.id.weixin_num);
        // qrPath is a field that is filled once the chat info arrives, so it is polled directly
        // rather than through a view.
        await(() -> screen.qrPath != null);
        assertTrue(screen.qrPath.endsWith("img/qr-13.png"));
        assertEquals("微信：kefu-wangjing", id.getText().toString());
    }

    @Test
    public void goThereDrawsADriveRouteFromMyPosition() throws Exception {
        // The route start is taken from this static position: the asserted start latitude,
        // 39.7291, is this value, while the target comes from the intent extras.
        MyApplication.currentLatitude = 39.7291;
        MyApplication.currentLongitude = 116.1402;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineQuery_daozheliActivity.class)
                .putExtra("latitude", "39.9834").putExtra("longitude", "116.3162");
        LineQuery_daozheliActivity screen = Robolectric.buildActivity(LineQuery_daozheliActivity.class, intent).setup().get();
        await(() -> field(screen, "driveRouteResult") != null);
        DriveRouteResult route = (DriveRouteResult) field(screen, "driveRouteResult");
        assertEquals(39.7291, route.getStartPos().getLatitude(), 1e-9);
        assertEquals(116.3162, route.getTargetPos().getLongitude(), 1e-9);
        // 20000 is a lower bound in metres. The points differ by about 0.25 degrees of latitude
        // and 0.18 of longitude, roughly 32 km in a straight line, so any driving path exceeds it.
        assertTrue(route.getPaths().get(0).getDistance() > 20000);
        assertEquals(2, ((List<?>) field(screen, "markers")).size());
    }

    @Test
    public void seatBookingLoadsTheWeekPlan() throws Exception {
        signIn("13800000903");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSeatActivity2.class).putExtra("routesId", "13");
        ChooseSeatActivity2 screen = Robolectric.buildActivity(ChooseSeatActivity2.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.seat_grid_calendar);
        // getCount is called on the adapter with no null check, so the adapter must already exist
        // after setup; only its count is waited on.
        await(() -> grid.getAdapter().getCount() > 0);
        // The first seven characters of an ISO date, YYYY-MM-DD, give YYYY-MM, the month the
        // header shows.
        assertEquals(LocalDate.now().toString().substring(0, 7), ((TextView) screen.findViewById(R.id.seat_tv_date)).getText().toString());
        int last = grid.getAdapter().getCount() - 1;
        // The last day in the grid must carry a plan id, since the click below opens its seats.
        assertTrue(((WeekPlanModel.DayPlan) grid.getAdapter().getItem(last)).id != null);
        grid.performItemClick(null, last, 0); // the last day opens its seats
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the dialog fragment's transaction commit, after which it is the first
        // fragment in the manager.
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof SeatDialog);
    }
}
