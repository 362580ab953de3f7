/*
 * Connects the views of a ShuttleOrderFragment's layout to that fragment's fields and sends clicks
 * to its methods. Both tabs call onTabClick, the select-all and delete buttons share
 * onDeleteLayoutBtnClick, and the qianwanggoupiao button calls toMainActivity, each through a
 * debounced click listener. The list, empty view and delete bar are bound without listeners.
 * unbind may run only once; it nulls the fragment's fields and removes each click listener through
 * the view kept for it.
 */
package com.fenvonix.bus.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.xlistview.XListView;

public class ShuttleOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private ShuttleOrderFragment target;

  /**
   * The views that got click listeners are kept here so unbind can clear those listeners after the
   * fragment's fields are nulled.
   */
  private View viewTabPaid;

  private View viewTabAll;

  private View viewBtnAll;

  private View viewBtnDelete;

  private View viewBtnToMainPage;

  @UiThread
  public ShuttleOrderFragment_ViewBinding(final ShuttleOrderFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing view, or one that is not a TextView, fails here, and the
    // message names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.shuttle_order_tab_paid, "field 'tabPaid' and method 'onTabClick'");
    target.tabPaid = Utils.castView(view, R.id.shuttle_order_tab_paid, "field 'tabPaid'", TextView.class);
    viewTabPaid = view;
    // Debouncing collapses rapid repeated taps into one onTabClick, which branches on the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shuttle_order_tab_all, "field 'tabAll' and method 'onTabClick'");
    target.tabAll = Utils.castView(view, R.id.shuttle_order_tab_all, "field 'tabAll'", TextView.class);
    viewTabAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    // These three views get no listeners, so they need no private field for unbind.
    target.shuttleListOrder = Utils.findRequiredViewAsType(source, R.id.shuttle_list_order, "field 'shuttleListOrder'", XListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.shuttle_ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.shuttle_ll_delete, "field 'llDelete'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onDeleteLayoutBtnClick'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    viewBtnAll = view;
    // Select-all and delete share one handler, so the view passed in is what tells that handler
    // which button was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteLayoutBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteLayoutBtnClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteLayoutBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qianwanggoupiao, "field 'btnToMainPage' and method 'toMainActivity'");
    target.btnToMainPage = Utils.castView(view, R.id.qianwanggoupiao, "field 'btnToMainPage'", Button.class);
    viewBtnToMainPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMainActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleOrderFragment target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabPaid = null;
    target.tabAll = null;
    target.shuttleListOrder = null;
    target.llEmpty = null;
    target.llDelete = null;
    target.btnAll = null;
    target.btnDelete = null;
    target.btnToMainPage = null;

    // Each listener is removed through the stored view reference, then that reference is dropped.
    viewTabPaid.setOnClickListener(null);
    viewTabPaid = null;
    viewTabAll.setOnClickListener(null);
    viewTabAll = null;
    viewBtnAll.setOnClickListener(null);
    viewBtnAll = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnToMainPage.setOnClickListener(null);
    viewBtnToMainPage = null;
  }
}
