/*
 * Drives the line-query screen for route 11 through a full station pick. It signs in, waits for
 * the station list to come from the server, taps one boarding and one alighting row, and checks
 * that both names appear in the start and end fields. Tapping buy must then start the seat-choice
 * screen with the picked stations' ids and the route id, so the order is: list loaded, two taps,
 * then buy.
 */
package com.fenvonix.bus.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.bus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route 11 in the line screen: its stations listed, boarding and alighting picked, then on to seats. */
@RunWith(RobolectricTestRunner.class)
public class LineQueryActivityTest extends ServerTestSupport {

    @Test
    public void pickedStationsGoOnToSeatChoice() throws Exception {
        // signIn saves a user and token in UserSession, and the screen is only built after that
        // session exists.
        signIn("13800000501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineQueryActivity.class).putExtra("routesId", "11");
        LineQueryActivity screen = Robolectric.buildActivity(LineQueryActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The adapter is only set once the station reply arrives. await idles the main looper
        // every 20 ms for up to ten seconds, so checking the count before this would find a null
        // adapter.
        await(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());

        list.performItemClick(null, 1, 0); // 良乡西门, a boarding stop
        list.performItemClick(null, 2, 0); // 中关村西, an alighting stop (六里桥, a pass-by, is not listed)
        assertEquals("良乡西门", ((TextView) screen.findViewById(R.id.tv_line_start_station)).getText().toString());
        assertEquals("中关村西", ((TextView) screen.findViewById(R.id.tv_line_end_station)).getText().toString());

        // Buy is tapped only after both picks are made.
        screen.findViewById(R.id.tv_buy).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseSeatActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry server station ids, not the list positions 1 and 2 that were tapped.
        assertEquals("102", next.getStringExtra("startId"));
        assertEquals("104", next.getStringExtra("endId"));
        assertEquals("11", next.getStringExtra("routesId"));
    }
}
