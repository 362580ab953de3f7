/*
 * Wires a MainBusFragment to the views of its inflated layout. The constructor looks up each view
 * by id, stores it in a field of the fragment, and attaches listeners that forward page selection,
 * focus, touch and click events to fragment methods. The views that carry listeners are also kept
 * in fields of this binder, so unbind can detach exactly those listeners later. unbind must be
 * called once, after the constructor and on the UI thread. It nulls every fragment field and
 * removes the listeners, so the fragment no longer holds the old view tree.
 */
package com.fenvonix.bus.fragments.bus;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.BannerView;
import com.fenvonix.bus.views.MarqueeText;
import com.fenvonix.bus.views.tab.TabLayout;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainBusFragment_ViewBinding implements Unbinder {
    private MainBusFragment target;

    /**
     * Views that received a listener in the constructor; unbind reads them to remove those
     * listeners, so each must stay set until unbind runs.
     */
    private View viewPagerView;
    /**
     * Held so the same listener instance can be passed to removeOnPageChangeListener; a new
     * instance would not match and the old one would stay registered.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View etStartView;
    private View etEndView;
    private View ivStartClearView;
    private View ivEndClearView;

    /**
     * Lint's ClickableViewAccessibility warning is suppressed because touch listeners are set on
     * the two EditTexts below without a performClick call here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public MainBusFragment_ViewBinding(final MainBusFragment target, View source) {
        // Kept so unbind can reach the fragment; a null value later marks the bindings as cleared.
        this.target = target;

        // Required lookups throw an IllegalStateException naming the quoted field if the id is
        // absent from source or the view has another type, so a layout mismatch shows up at bind
        // time rather than as a later null.
        target.tlMenu = Utils.findRequiredViewAsType(source, R.id.bus_magic_indicator, "field 'tlMenu'", TabLayout.class);
        target.rvHotList = Utils.findRequiredViewAsType(source, R.id.hot_rv_list, "field 'rvHotList'", RecyclerView.class);
        View view;
        // The ViewPager is fetched as a plain View first because the same reference is cast for
        // the field, stored for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.bus_view_pager, "field 'vpCommend' and method 'onPageSelected'");
        target.vpCommend = Utils.castView(view, R.id.bus_view_pager, "field 'vpCommend'", ViewPager.class);
        viewPagerView = view;
        // Only onPageSelected is forwarded; scroll progress and state changes are ignored.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                target.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mBannerView'", BannerView.class);
        target.tvSelectHot = Utils.findRequiredViewAsType(source, R.id.hot_tv_drop, "field 'tvSelectHot'", TextView.class);
        target.tlBar = Utils.findRequiredViewAsType(source, R.id.main_tl_bar, "field 'tlBar'", TitleBar.class);
        // Both search fields share the fragment's onFocusChanged and onEditTouch handlers; the
        // handler tells them apart by the View argument v.
        view = Utils.findRequiredView(source, R.id.search_et_up, "field 'etStart', method 'onFocusChanged', and method 'onEditTouch'");
        target.etStart = Utils.castView(view, R.id.search_et_up, "field 'etStart'", EditText.class);
        etStartView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChanged(v, hasFocus);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The fragment's return value decides whether the touch is consumed; returning
                // true keeps the EditText from handling the event itself.
                return target.onEditTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_et_down, "field 'etEnd', method 'onFocusChanged', and method 'onEditTouch'");
        target.etEnd = Utils.castView(view, R.id.search_et_down, "field 'etEnd'", EditText.class);
        etEndView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChanged(v, hasFocus);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onEditTouch(v, event);
            }
        });
        // Unlike the others, these two lookups are optional: if the layout lacks the id, the field
        // is set to null instead of throwing, so the fragment must null-check rvSearchList and
        // llClear.
        target.rvSearchList = Utils.findOptionalViewAsType(source, R.id.bus_search_list, "field 'rvSearchList'", RecyclerView.class);
        target.llClear = Utils.findOptionalViewAsType(source, R.id.bus_ll_clear, "field 'llClear'", LinearLayout.class);
        target.llRecordList = Utils.findRequiredViewAsType(source, R.id.bus_ll_list, "field 'llRecordList'", LinearLayout.class);
        target.rlStart = Utils.findRequiredViewAsType(source, R.id.search_rl_start, "field 'rlStart'", RelativeLayout.class);
        target.rlEnd = Utils.findRequiredViewAsType(source, R.id.search_rl_end, "field 'rlEnd'", RelativeLayout.class);
        target.ivReplace = Utils.findRequiredViewAsType(source, R.id.search_iv_replace, "field 'ivReplace'", ImageView.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.search_tv_search, "field 'tvSearch'", TextView.class);
        target.srRefresh = Utils.findRequiredViewAsType(source, R.id.main_sr_refresh, "field 'srRefresh'", SmartRefreshLayout.class);
        target.mainSvScroll = Utils.findRequiredViewAsType(source, R.id.main_sv_scroll, "field 'mainSvScroll'", CoordinatorLayout.class);
        target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", ConstraintLayout.class);
        target.llNotice = Utils.findRequiredViewAsType(source, R.id.shouye_notice, "field 'llNotice'", LinearLayout.class);
        target.ivNotice = Utils.findRequiredViewAsType(source, R.id.shouye_notice_img, "field 'ivNotice'", ImageView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.marqueeText, "field 'tvNotice'", MarqueeText.class);
        view = Utils.findRequiredView(source, R.id.search_iv_start_clear, "field 'ivStartClear' and method 'clear'");
        target.ivStartClear = Utils.castView(view, R.id.search_iv_start_clear, "field 'ivStartClear'", ImageView.class);
        ivStartClearView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
        // handled, so a fast double tap runs clear once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both clear icons call the same fragment method; the passed view shows which
                // field to clear.
                target.clear(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_iv_end_clear, "field 'ivEndClear' and method 'clear'");
        target.ivEndClear = Utils.castView(view, R.id.search_iv_end_clear, "field 'ivEndClear'", ImageView.class);
        ivEndClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clear(v);
            }
        });
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.bus_ll_search_box, "field 'llSearch'", LinearLayout.class);
        target.llHot = Utils.findRequiredViewAsType(source, R.id.bus_ll_hot, "field 'llHot'", LinearLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.bus_app_bar, "field 'appBar'", AppBarLayout.class);
        target.busClTlBar = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'busClTlBar'", CollapsingToolbarLayout.class);
        target.rlStartAd = Utils.findRequiredViewAsType(source, R.id.start_line, "field 'rlStartAd'", RelativeLayout.class);
        target.ivBtn = Utils.findRequiredViewAsType(source, R.id.start, "field 'ivBtn'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainBusFragment target = this.target;
        // A second unbind call lands here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below so the binder no longer keeps the fragment reachable.
        this.target = null;

        // Nulling the fragment's fields drops its references to the old view hierarchy so those
        // views can be collected.
        target.tlMenu = null;
        target.rvHotList = null;
        target.vpCommend = null;
        target.mBannerView = null;
        target.tvSelectHot = null;
        target.tlBar = null;
        target.etStart = null;
        target.etEnd = null;
        target.rvSearchList = null;
        target.llClear = null;
        target.llRecordList = null;
        target.rlStart = null;
        target.rlEnd = null;
        target.ivReplace = null;
        target.tvSearch = null;
        target.srRefresh = null;
        target.mainSvScroll = null;
        target.flActivity = null;
        target.llNotice = null;
        target.ivNotice = null;
        target.tvNotice = null;
        target.ivStartClear = null;
        target.ivEndClear = null;
        target.llSearch = null;
        target.llHot = null;
        target.appBar = null;
        target.busClTlBar = null;
        target.rlStartAd = null;
        target.ivBtn = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;
        // Passing null detaches the focus and touch listeners, whose anonymous classes hold a
        // reference to the fragment.
        etStartView.setOnFocusChangeListener(null);
        etStartView.setOnTouchListener(null);
        etStartView = null;
        etEndView.setOnFocusChangeListener(null);
        etEndView.setOnTouchListener(null);
        etEndView = null;
        ivStartClearView.setOnClickListener(null);
        ivStartClearView = null;
        ivEndClearView.setOnClickListener(null);
        ivEndClearView = null;
    }
}
