/*
 * Drives XListView with synthetic touch events and footer clicks, and counts the refresh and
 * load-more callbacks it fires. setUp builds a three-row list in an activity and lays it out at
 * 480 by 800, so touches have real sizes to work against. drag feeds a down event, ten evenly
 * spaced moves and an up event straight into onTouchEvent. Each test then compares the recorded
 * calls.
 */
package com.fenvonix.bus.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.fenvonix.bus.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewTest {

    private XListView list;
    /**
     * Records each listener call in order; the tests compare its toString, such as "[refresh]".
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) rows.add("row " + i);
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }
        });
        activity.setContentView(list);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
        e.setLocation(100, y);
        list.onTouchEvent(e);
        e.recycle();
    }

    private void drag(float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromY);
        // Ten equal steps: a drag from 100 to 700 moves 60 pixels at a time, reaching 160, 220 and
        // so on up to 700.
        for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 10);
        touch(MotionEvent.ACTION_UP, toY);
    }

    @Test
    public void pullingDownPastTheThresholdRefreshesOnceUntilStopped() {
        // The second long pull comes while the first refresh is still running, so only one refresh
        // is recorded until stopRefresh.
        drag(100, 700);
        drag(100, 700);
        assertEquals("[refresh]", calls.toString());

        list.stopRefresh();
        drag(100, 700);
        assertEquals("[refresh, refresh]", calls.toString());
    }

    @Test
    public void aShortPullDoesNothingAndTheFooterLoadsMore() {
        // A 30-pixel pull stays under the refresh threshold, so no callback fires.
        drag(100, 130);
        assertEquals("[]", calls.toString());

        list.footerView.performClick();
        // A second footer click before stopLoadMore is not reported again.
        list.footerView.performClick();
        assertEquals("[loadMore]", calls.toString());
        list.stopLoadMore();
        // With pull-load turned off, a footer click no longer reaches onLoadMore.
        list.setPullLoadEnable(false);
        list.footerView.performClick();
        assertEquals("[loadMore]", calls.toString());
    }
}
