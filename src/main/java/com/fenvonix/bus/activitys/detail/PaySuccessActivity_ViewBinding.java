/*
 * Binds a PaySuccessActivity's view fields to views found under a root view, wires two click
 * handlers, and undoes all of it in unbind. The constructor looks up each id in turn and keeps the
 * two clickable views so their listeners can be detached later. unbind clears the activity's
 * fields and those listeners, and works only once per instance.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
   */
  private PaySuccessActivity target;

  /**
   * Kept only so unbind can detach the click listener after the activity's own field has been
   * nulled.
   */
  private View lookOrderView;

  private View joinChatView;

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.line_query_title, "field 'mTitle'", TitleBar.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mLine'", TextView.class);
    target.mPlateNumber = Utils.findRequiredViewAsType(source, R.id.tv_plate_number, "field 'mPlateNumber'", TextView.class);
    target.mTicketType = Utils.findRequiredViewAsType(source, R.id.tv_ticket_type, "field 'mTicketType'", TextView.class);
    target.mTicketNum = Utils.findRequiredViewAsType(source, R.id.tv_ticket_num, "field 'mTicketNum'", TextView.class);
    target.mPayTotal = Utils.findRequiredViewAsType(source, R.id.tv_pay_total, "field 'mPayTotal'", TextView.class);
    target.mContinueTicket = Utils.findRequiredViewAsType(source, R.id.tv_continue_ticket, "field 'mContinueTicket'", TextView.class);
    // Found untyped first because this one view serves both the field and the click handler; the
    // typed cast follows separately.
    view = Utils.findRequiredView(source, R.id.tv_look_order, "field 'mLookOrder' and method 'lookOrder'");
    target.mLookOrder = Utils.castView(view, R.id.tv_look_order, "field 'mLookOrder'", TextView.class);
    lookOrderView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // processed, so a fast double tap calls lookOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.lookOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join_chat, "field 'mJoinChat' and method 'joinChat'");
    target.mJoinChat = Utils.castView(view, R.id.tv_join_chat, "field 'mJoinChat'", TextView.class);
    joinChatView = view;
    // Same pattern as the look-order view, with its own debounced handler calling joinChat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.joinChat();
      }
    });
    target.mShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mShare'", LinearLayout.class);
    target.mShare_text = Utils.findRequiredViewAsType(source, R.id.tv_share_text, "field 'mShare_text'", TextView.class);
    target.mShare_img = Utils.findRequiredViewAsType(source, R.id.tv_share_img, "field 'mShare_img'", ImageView.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mState'", ImageView.class);
    target.mOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'mOrderState'", TextView.class);
    target.mTu = Utils.findRequiredViewAsType(source, R.id.iv_tu, "field 'mTu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLine = null;
    target.mPlateNumber = null;
    target.mTicketType = null;
    target.mTicketNum = null;
    target.mPayTotal = null;
    target.mContinueTicket = null;
    target.mLookOrder = null;
    target.mJoinChat = null;
    target.mShare = null;
    target.mShare_text = null;
    target.mShare_img = null;
    target.mState = null;
    target.mOrderState = null;
    target.mTu = null;

    // The anonymous listeners capture target, so they are removed to keep the views from holding
    // the activity after unbind.
    lookOrderView.setOnClickListener(null);
    lookOrderView = null;
    joinChatView.setOnClickListener(null);
    joinChatView = null;
  }
}
