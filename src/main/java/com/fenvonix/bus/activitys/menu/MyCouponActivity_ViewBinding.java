/*
 * Binds MyCouponActivity's title bar, list, empty-state view, redeem button and code field from
 * the inflated layout. It also routes taps on the redeem button through a debouncing listener to
 * onClick. unbind nulls those fields and removes the button's listener, and it can run only once.
 */
package com.fenvonix.bus.activitys.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.ClearEditText;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.views.xlistview.XListView;

public class MyCouponActivity_ViewBinding implements Unbinder{
    private MyCouponActivity target;

    private View convertButtonView;

    @UiThread
    public MyCouponActivity_ViewBinding(final MyCouponActivity target, View source){
        this.target=target;

        View view;
        target.mTitle=Utils.findRequiredViewAsType(source,
                R.id.my_coupon_title,"field 'mTitle'",TitleBar.class);
        target.mlistView=Utils.findRequiredViewAsType(source,
                R.id.list_my_coupon,"field 'mlistView'",XListView.class);
        target.mBg = Utils.findRequiredViewAsType(source,
                R.id.iv_bg,"field 'mBg'", TextView.class);
        // The redeem button is both a field and a click target. The looked-up view is kept in
        // convertButtonView so that unbind can detach its listener.
        view=Utils.findRequiredView(source,R.id.coupon_btn_convert,"field 'btnConvert' and method 'onClick'");
        target.btnConvert=Utils.castView(view,R.id.coupon_btn_convert,"field 'btnConvert'", Button.class);
        convertButtonView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onClick switches on its id.
                target.onClick(p0);
            }
        });
        target.etCouponCode=Utils.findRequiredViewAsType(source,
                R.id.coupon_et_number,"field 'etCouponCode'", ClearEditText.class);
    }
    @Override
    @CallSuper
    public void unbind(){
        MyCouponActivity target=this.target;
        // A second unbind finds target null and throws, so the fields are never cleared twice.
        if(target==null)throw new IllegalStateException("Bindings already cleared.");
        this.target=null;

        target.mTitle=null;
        target.mlistView=null;
        target.mBg=null;
        target.btnConvert=null;
        target.etCouponCode=null;

        convertButtonView.setOnClickListener(null);
        convertButtonView=null;
    }
}
