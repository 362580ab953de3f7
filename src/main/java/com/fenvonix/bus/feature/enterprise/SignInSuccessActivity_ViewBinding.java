/*
 * Binds SignInSuccessActivity's views for ButterKnife. The constructor fills the activity's
 * annotated view fields from the given root and wires the finish button to onViewClicked; unbind
 * clears them again. Unbind works once, and a second call throws because target is already null.
 */
package com.fenvonix.bus.feature.enterprise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class SignInSuccessActivity_ViewBinding implements Unbinder {
    private SignInSuccessActivity target;

    /**
     * Kept so that unbind can remove the click listener set here.
     */
    private View finishButtonView;

    @UiThread
    public SignInSuccessActivity_ViewBinding(final SignInSuccessActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at bind time if the id is missing or the view has another type, and
        // the quoted field name appears in the message.
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_signin_main, "field 'rlMain'", RelativeLayout.class);
        target.llRequest = Utils.findRequiredViewAsType(source, R.id.ll_signin_request, "field 'llRequest'", LinearLayout.class);
        target.ivSignTip = Utils.findRequiredViewAsType(source, R.id.ic_signin_tip, "field 'ivSignTip'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_signin_tip, "field 'tvTip'", TextView.class);
        target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_signin_tip2, "field 'tvTip2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_scan_success_finish, "field 'btnFinish' and method 'onViewClicked'");
        target.btnFinish = Utils.castView(view, R.id.btn_scan_success_finish, "field 'btnFinish'", TextView.class);
        finishButtonView = view;
        // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so rapid
        // taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_signin_time, "field 'tvTime'", TextView.class);
        target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_signin_time_end, "field 'tvTimeEnd'", TextView.class);
        target.tvRouteName = Utils.findRequiredViewAsType(source, R.id.tv_signin_route_name, "field 'tvRouteName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields is what makes a repeat call hit the exception
        // above.
        this.target = null;

        target.rlMain = null;
        target.llRequest = null;
        target.ivSignTip = null;
        target.tvTip = null;
        target.tvTip2 = null;
        target.btnFinish = null;
        target.tvTime = null;
        target.tvTimeEnd = null;
        target.tvRouteName = null;

        // Removing the listener stops later taps from reaching the released activity.
        finishButtonView.setOnClickListener(null);
        finishButtonView = null;
    }
}
