/*
 * Wires MyMoneyActivity to its layout. The constructor looks up four views by id into the
 * activity's fields and attaches debounced click listeners that call prepaidPphoneChange and
 * changeWithdrawal. unbind reverses this by nulling the fields and removing the listeners, and it
 * may run only once.
 */
package com.fenvonix.bus.activitys.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.views.xlistview.XListView;

public class MyMoneyActivity_ViewBinding implements Unbinder {
  private MyMoneyActivity target;

  /**
   * These clickable views are kept so that unbind can remove their listeners.
   */
  private View viewPrepaidPhoneChange;
  private View viewWithdrawal;

  @UiThread
  public MyMoneyActivity_ViewBinding(final MyMoneyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type, so layout changes show up at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.my_money_title, "field 'mTitle'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_my_money, "field 'mListView'", XListView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.moren = Utils.findRequiredViewAsType(source, R.id.moren, "field 'moren'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prepaid_phone_change, "method 'prepaidPphoneChange'");
    viewPrepaidPhoneChange = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the recharge
    // dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prepaidPphoneChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'changeWithdrawal'");
    viewWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeWithdrawal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMoneyActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitle = null;
    target.mListView = null;
    target.money = null;
    target.moren = null;

    viewPrepaidPhoneChange.setOnClickListener(null);
    viewPrepaidPhoneChange = null;
    viewWithdrawal.setOnClickListener(null);
    viewWithdrawal = null;
  }
}
