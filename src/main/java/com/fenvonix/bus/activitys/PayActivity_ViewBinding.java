/*
 * Connects the views of a PayActivity to its fields by resource id and sends two view events to
 * its methods. A debounced click on the coupon text calls rl_xuanzeyouhuijuan, and any checked
 * change on the balance checkbox calls onCheckedChanged. The constructor must run after the
 * activity's layout exists, because each lookup is required and throws if the id is missing or the
 * view has the wrong type. unbind reverses all of this once, clearing the fields and detaching
 * both listeners; a second call throws.
 */
package com.fenvonix.bus.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.MarqueeText;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind nulls this reference, and that null is how a
   * repeated unbind is detected.
   */
  private PayActivity target;

  /**
   * Holds the coupon view separately so unbind can still remove its click listener after the
   * activity's field for it has been nulled.
   */
  private View viewPayTvCoupon;

  /**
   * Holds the balance checkbox for the same reason, so its checked-change listener can be detached
   * after the activity field is cleared.
   */
  private View viewPayCkBalance;

  /**
   * Each description string names the field and method involved, so a failed lookup reports which
   * binding broke.
   */
  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    // Scratch variable reused for the two views that need both a typed field and a listener.
    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.area_pay_title, "field 'mTitle'", TitleBar.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay'", Button.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    target.tv_line_name = Utils.findRequiredViewAsType(source, R.id.tv_line_name, "field 'tv_line_name'", TextView.class);
    target.tv_start_station = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tv_start_station'", TextView.class);
    target.tv_end_station = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tv_end_station'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_ticket_info = Utils.findRequiredViewAsType(source, R.id.tv_ticket_info, "field 'tv_ticket_info'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.pay_tv_ticket_num, "field 'tv_total'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.pay_tv_price, "field 'tv_money'", TextView.class);
    // Found untyped first so one instance can be cast to TextView for the field, kept for unbind,
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.pay_tv_coupon, "field 'tv_shiyongyouhuijuan' and method 'rl_xuanzeyouhuijuan'");
    target.tv_shiyongyouhuijuan = Utils.castView(view, R.id.pay_tv_coupon, "field 'tv_shiyongyouhuijuan'", TextView.class);
    viewPayTvCoupon = view;
    // Repeated clicks in quick succession are suppressed, so a fast double tap calls
    // rl_xuanzeyouhuijuan once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_xuanzeyouhuijuan();
      }
    });
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.pay_tv_balance, "field 'tv_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_ck_balance, "field 'ckBalance' and method 'onCheckedChanged'");
    target.ckBalance = Utils.castView(view, R.id.pay_ck_balance, "field 'ckBalance'", CheckBox.class);
    viewPayCkBalance = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged();
      }
    });
    target.iv_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.iv_weixinzhifu, "field 'iv_weixinzhifu'", ImageView.class);
    target.daojishi = Utils.findRequiredViewAsType(source, R.id.daojishi, "field 'daojishi'", TextView.class);
    target.tv_zhekou = Utils.findRequiredViewAsType(source, R.id.tv_zhekou, "field 'tv_zhekou'", TextView.class);
    target.tv_youhuiquan = Utils.findRequiredViewAsType(source, R.id.tv_youhuiquan, "field 'tv_youhuiquan'", TextView.class);
    target.marqueeText = Utils.findRequiredViewAsType(source, R.id.pay_marqueeText, "field 'marqueeText'", MarqueeText.class);
    target.pay_notice = Utils.findRequiredViewAsType(source, R.id.pay_notice, "field 'pay_notice'", LinearLayout.class);
    target.pay_img = Utils.findRequiredViewAsType(source, R.id.pay_notice_img, "field 'pay_img'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.pay_tv_time, "field 'tvTime'", TextView.class);
    target.tvDriver = Utils.findRequiredViewAsType(source, R.id.pay_tv_driver, "field 'tvDriver'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.pay_tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied locally before the field is nulled, so the following statements can still clear the
    // activity's view fields.
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.pay = null;
    target.mListView = null;
    target.tv_line_name = null;
    target.tv_start_station = null;
    target.tv_end_station = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_ticket_info = null;
    target.tv_total = null;
    target.tv_money = null;
    target.tv_shiyongyouhuijuan = null;
    target.tv_balance = null;
    target.ckBalance = null;
    target.iv_weixinzhifu = null;
    target.daojishi = null;
    target.tv_zhekou = null;
    target.tv_youhuiquan = null;
    target.marqueeText = null;
    target.pay_notice = null;
    target.pay_img = null;
    target.tvTime = null;
    target.tvDriver = null;
    target.tvNum = null;

    // Listeners are removed through the saved views; otherwise those views would keep the
    // anonymous listeners, which keep the activity.
    viewPayTvCoupon.setOnClickListener(null);
    viewPayTvCoupon = null;
    ((CompoundButton) viewPayCkBalance).setOnCheckedChangeListener(null);
    viewPayCkBalance = null;
  }
}
