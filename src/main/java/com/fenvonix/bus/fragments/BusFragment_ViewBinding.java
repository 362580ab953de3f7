/*
 * Wires BusFragment's annotated fields to views found by ID in the given source view and routes
 * clicks on cleanHis to the fragment's cleanHis method; unbind reverses this. Each lookup is
 * required, so a missing or wrongly typed view fails at construction.
 */
package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.BannerView;
import com.fenvonix.bus.views.NameSeachHeadView;

public class BusFragment_ViewBinding implements Unbinder {
  private BusFragment target;

  private View viewCleanHis;

  @UiThread
  public BusFragment_ViewBinding(final BusFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.name_seach_list, "field 'mListView'", ListView.class);
    target.ll_jiazaizhong = Utils.findRequiredViewAsType(source, R.id.ll_jiazaizhong, "field 'll_jiazaizhong'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.isBanner = Utils.findRequiredViewAsType(source, R.id.top_banner, "field 'isBanner'", BannerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", NameSeachHeadView.class);
    // cleanHis is both a field and a click target, so its view is kept in viewCleanHis for
    // detaching the listener later.
    view = Utils.findRequiredView(source, R.id.cleanHis, "field 'cleanHis' and method 'cleanHis'");
    target.cleanHis = Utils.castView(view, R.id.cleanHis, "field 'cleanHis'", TextView.class);
    viewCleanHis = view;
    // A debouncing listener wraps the call so that rapid repeat clicks are collapsed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cleanHis(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusFragment target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven fields are nulled and the click listener removed, so the views can be released
    // along with the fragment's layout.
    target.mListView = null;
    target.ll_jiazaizhong = null;
    target.emptyView = null;
    target.isBanner = null;
    target.scrollView = null;
    target.head = null;
    target.cleanHis = null;

    viewCleanHis.setOnClickListener(null);
    viewCleanHis = null;
  }
}
