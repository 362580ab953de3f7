package com.fenvonix.bus.feature.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Buying from the line map. */
@RunWith(RobolectricTestRunner.class)
public class LineMapActivityTest extends ServerTestSupport {

    @Test
    public void buyingWhileLoggedOutGoesToLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineMapActivity.class).putExtra("routesId", "13");
        LineMapActivity map = Robolectric.buildActivity(LineMapActivity.class, intent).setup().get();

        map.findViewById(R.id.ll_line_map_buy).performClick();

        ShadowActivity.IntentForResult login = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
    }
}
