/*
 * Binds TicketGuideActivity's title bar and wires two buttons to btn1 and button2 through
 * debouncing click listeners, keeping each button so unbind can detach its listener. unbind works
 * once; a second call throws because target is cleared first.
 */
package com.fenvonix.bus.activitys.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class TicketGuideActivity_ViewBinding implements Unbinder {
  private TicketGuideActivity target;

  private View buttonView;

  private View button2View;

  @UiThread
  public TicketGuideActivity_ViewBinding(final TicketGuideActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ticket_guide_title, "field 'mTitle'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'btn1'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "method 'button2'");
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.button2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketGuideActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    // Removing the listeners drops their captured reference to the activity, so the buttons no
    // longer keep it reachable.
    buttonView.setOnClickListener(null);
    buttonView = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}
