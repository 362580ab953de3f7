/*
 * Finds the five views a MyCouponAdapter.LineViewHolder uses in an inflated coupon row, stores
 * them in its fields, and nulls them again in unbind. Each id must exist with the stated view
 * class, or the lookup throws. Field names differ from the ids, e.g. mZW is bound to tv_zaowan and
 * mBg to iv_bg_color.
 */
package com.fenvonix.bus.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class MyCouponAdapter$LineViewHolder_ViewBinding implements Unbinder {
  private MyCouponAdapter.LineViewHolder holder;

  @UiThread
  public MyCouponAdapter$LineViewHolder_ViewBinding(MyCouponAdapter.LineViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mCouponMoney = Utils.findRequiredViewAsType(source, R.id.tv_youhuijuan_money, "field 'mCouponMoney'", TextView.class);
    holder.mYouHuiQuan = Utils.findRequiredViewAsType(source, R.id.tv_youhuijuan, "field 'mYouHuiQuan'", TextView.class);
    holder.mZW = Utils.findRequiredViewAsType(source, R.id.tv_zaowan, "field 'mZW'", TextView.class);
    holder.mBg = Utils.findRequiredViewAsType(source, R.id.iv_bg_color, "field 'mBg'", ImageView.class);
    holder.mEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponAdapter.LineViewHolder holder = this.holder;
    // holder is cleared below, so a second unbind throws instead of clearing again.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mCouponMoney = null;
    holder.mYouHuiQuan = null;
    holder.mZW = null;
    holder.mBg = null;
    holder.mEndTime = null;
  }
}
