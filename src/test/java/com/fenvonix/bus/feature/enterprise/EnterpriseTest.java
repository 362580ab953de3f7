package com.fenvonix.bus.feature.enterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The enterprise home's route lists and the sign-in scan, for staff of company 1. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest extends ServerTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void staffSignedIn() throws Exception {
        signIn("13800000000");
        app.getSharedPreferences("enterprise", Context.MODE_PRIVATE).edit().putInt("id", 1).commit();
    }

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
    public void anAreaFiltersTheMorningRoutesAndARouteOpensItsMap() throws Exception {
        EnterpriseHomeActivity home = Robolectric.buildActivity(EnterpriseHomeActivity.class).setup().get();
        TextView area = home.findViewById(R.id.tv_enterprise_home_area);
        RecyclerView morning = home.findViewById(R.id.rv_morning_shuttle);
        await(() -> "良乡".equals(area.getText().toString()) && morning.getAdapter().getItemCount() == 2);

        area.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        rowWithText(picker.getWindow().getDecorView(), "望京").performClick();
        await(() -> morning.getAdapter().getItemCount() == 1);
        assertEquals("3805", home.areaId);

        morning.measure(0, 0);
        morning.layout(0, 0, 1080, 1920);
        morning.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(0, map.getIntExtra("tag", -1));
    }

    @Test
    public void aScannedQrSignsInOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9966);
        fix.setLongitude(116.4690);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.getCaptureHelper().onResult("{\"data\":\"SIGN-13\"}");
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SignInSuccessActivity.class.getName(), next.getComponent().getClassName());

        SignInSuccessActivity success = Robolectric.buildActivity(SignInSuccessActivity.class, next).setup().get();
        TextView tip = success.findViewById(R.id.tv_signin_tip);
        await(() -> "签到成功!".equals(tip.getText().toString()));
        assertEquals(1, signIns().size());
        assertEquals("SIGN-13", signIns().get(0).get("token"));
    }

    /** The sign-ins the server recorded (kept inside the server, read here without an HTTP path). */
    @SuppressWarnings("unchecked")
    private static List<java.util.Map<String, Object>> signIns() throws Exception {
        java.lang.reflect.Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Object s = state.get(server);
        java.lang.reflect.Field list = s.getClass().getDeclaredField("signIns");
        list.setAccessible(true);
        synchronized (s) {
            return new ArrayList<>((List<java.util.Map<String, Object>>) list.get(s));
        }
    }
}
