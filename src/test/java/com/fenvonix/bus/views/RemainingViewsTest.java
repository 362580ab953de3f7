/*
 * Tests a set of standalone views, adapters and a drawable, each inside a fresh activity built by
 * host(). Each test creates the widget, attaches or measures it, and uses idle() or idleFor to run
 * queued main-looper work. It then checks what is visible: child rows, pager positions, added
 * fragments or drawn pixels. The tests share no state, and each one builds its own activity.
 */
package com.fenvonix.bus.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.fragments.HomeFragment;
import com.fenvonix.bus.modles.BannerModel;
import com.fenvonix.bus.views.times.ImageTextButton;
import com.fenvonix.bus.views.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.EmptyPagerAdapter;
import adapters.TabPagerAdapter;
import app.ui.loading.LoadingDrawable;
import ui.holder.ItemViewHolder;
import ui.recycler.ResultCallback;

/** The views no screen joins yet, each doing its job in an activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemainingViewsTest {

    /**
     * Builds an activity through Robolectric's setup, which takes it through create, start and
     * resume, so each test gets a live window to attach views to.
     */
    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * The main looper is driven by hand in these tests, so this runs every task already due.
     * Posted layout, adapter and popup work has then happened before a test asserts on it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListPopupDropsItsItemsBelowTheAnchorAndReportsTheChosenOne() {
        AppCompatActivity a = host();
        TextView anchor = new TextView(a);
        a.setContentView(anchor);
        final List<String> items = Arrays.asList("良乡", "中关村");
        final List<String> chosen = new ArrayList<>();
        // Row clicks go through this callback into chosen, so the test can read afterwards which
        // item was picked.
        final ResultCallback<String> callback = chosen::add;
        ListPopup popup = new ListPopup(a).setAdapter(new RecyclerView.Adapter<ItemViewHolder>() {
            @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return ItemViewHolder.Companion.create(parent.getContext(), parent, android.R.layout.simple_list_item_1);
            }
            @Override public void onBindViewHolder(final ItemViewHolder holder, final int position) {
                holder.setText(android.R.id.text1, items.get(position));
                holder.itemView.setOnClickListener(v -> callback.onResult(items.get(position)));
            }
            @Override public int getItemCount() { return items.size(); }
        });
        popup.showAsDropDown(anchor, 0, 0, false);
        idle();
        assertTrue(popup.getPopupWindow().isShowing());
        RecyclerView list = popup.getPopupWindow().getContentView().findViewById(R.id.drop_recyclerview);
        // Two items give two child rows once the looper has laid the popup's list out.
        assertEquals(2, list.getChildCount());
        assertEquals("中关村", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        // Clicking the second row reports its text through the callback, so chosen ends up holding
        // just that one item.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("中关村"), chosen);

        // A tap on the dimmed space around the list closes it.
        popup.getPopupWindow().getContentView().performClick();
        assertFalse(popup.getPopupWindow().isShowing());
    }

    @Test
    public void theBannerPagesOnEveryTwentySecondsWrapsAroundAndStops() {
        AppCompatActivity a = host();
        BannerView banner = new BannerView(a);
        a.setContentView(banner);
        List<BannerModel.DataBean> banners = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BannerModel.DataBean b = new BannerModel.DataBean();
            b.bannerImgUrl = "res://" + a.getPackageName() + "/" + R.drawable.banner_default;
            banners.add(b);
        }
        banner.setData(banners);
        idle();
        ViewPager pager = banner.findViewById(R.id.focus_pager);
        // Three banners, with a copy of the last before and of the first after them.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) banner.findViewById(R.id.focus_points)).getChildCount());
        // Records the current page before each 20-second wait. Starting at page 1, the pager shows
        // 1, 2, 3 and then wraps back to 1, and the fourth wait leaves it on page 2.
        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            seen[i] = pager.getCurrentItem();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        }
        // After the last banner it starts again at the first.
        assertArrayEquals(new int[] {1, 2, 3, 1}, seen);

        banner.stopAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        // Auto-scroll was stopped on page 2, and 50 seconds, more than two intervals, pass without
        // the page changing.
        assertEquals(2, pager.getCurrentItem());
        // Paging onto the trailing copy of the first banner lands on the first banner itself.
        pager.setCurrentItem(4, false);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theTabPagesHandOutTheirFragmentsAndTitlesAndTheEmptyPagerShowsNothing() {
        AppCompatActivity a = host();
        ViewPager pager = new ViewPager(a);
        pager.setId(View.generateViewId());
        a.setContentView(pager);
        Fragment[] pages = {new Fragment(), new Fragment()};
        // The adapter gets the fragment array and the activity's fragment manager; the test checks
        // that each page's fragment is added once the pager reaches it.
        TabPagerAdapter tabs = new TabPagerAdapter(pages, a.getSupportFragmentManager());
        pager.setAdapter(tabs);
        idle();
        assertTrue(pages[0].isAdded());
        assertEquals("摆渡车", tabs.getPageTitle(1));
        pager.setCurrentItem(1, false);
        idle();
        assertTrue(pages[1].isAdded());

        // Swapping in EmptyPagerAdapter leaves the pager with no page views at all.
        pager.setAdapter(new EmptyPagerAdapter());
        idle();
        assertEquals(0, pager.getChildCount());
    }

    @Test
    public void theHomeFragmentInflatesItsTitleBarAndBindsIt() {
        AppCompatActivity a = host();
        HomeFragment home = new HomeFragment();
        // commitNow runs the transaction at once, so getView is ready on the next line without
        // idling the looper.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        assertTrue(home.getView().findViewById(R.id.name_seach_title) instanceof TitleBar);
    }

    @Test
    public void theVerticalTextRunsDownTheButtonCentresItsIconAndTheSpinnerTurns() {
        AppCompatActivity a = host();
        VerticalTextView vertical = new VerticalTextView(a, null);
        vertical.setText("上下班摆渡车");
        // Six characters are measured with no size limits, and the view must come out more than
        // three times as tall as it is wide.
        vertical.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(vertical.getMeasuredHeight() > 3 * vertical.getMeasuredWidth());

        ImageTextButton button = new ImageTextButton(a, Robolectric.buildAttributeSet().build());
        Bitmap icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        button.setIcon(icon);
        // The button gets an exact 100 by 80 size. A 10-pixel icon centred across 100 pixels
        // covers x 45 to 54, so pixel 50 in the top row is red and pixel 40 is not.
        button.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 100, 80);
        Bitmap drawn = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(50, 5));
        assertNotEquals(Color.RED, drawn.getPixel(40, 5));

        // The spinner is drawn once straight onto a 100 by 100 bitmap, and start and stop are
        // checked only through isRunning.
        LoadingDrawable spinner = new LoadingDrawable();
        spinner.setBounds(0, 0, 100, 100);
        spinner.start();
        assertTrue(spinner.isRunning());
        Bitmap bars = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        spinner.draw(new Canvas(bars));
        // Twelve bars ring the centre and leave it clear.
        assertNotEquals(0, bars.getPixel(85, 50));
        assertEquals(0, bars.getPixel(50, 50));
        spinner.stop();
        assertFalse(spinner.isRunning());
    }
}
