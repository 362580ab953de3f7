/*
 * Connects CancelConfirmActivity's views for ButterKnife. The constructor fills the activity's
 * code field, code button and phone label, and attaches debouncing listeners to the code, back and
 * confirm buttons, each of which calls onViewClicked. It keeps the three clicked views so that
 * unbind can detach their listeners and clear the activity's fields. A second unbind throws.
 */
package com.fenvonix.bus.activitys.cancel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class CancelConfirmActivity_ViewBinding implements Unbinder {
    private CancelConfirmActivity target;

    /**
     * Kept only so unbind can remove the listeners it added.
     */
    private View viewCode;
    private View viewBack;
    private View viewConfirm;

    @UiThread
    public CancelConfirmActivity_ViewBinding(CancelConfirmActivity target, View source) {
        this.target = target;

        View view;
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_cancel_confirm_code, "field 'etCode'", EditText.class);
        // The code button is both a field and a click target, so one lookup serves the cast and
        // the listener.
        view = Utils.findRequiredView(source, R.id.btn_cancel_confirm_code, "field 'btnCode' and method 'onViewClicked'");
        target.btnCode = Utils.castView(view, R.id.btn_cancel_confirm_code, "field 'btnCode'", TextView.class);
        viewCode = view;
        // DebouncingOnClickListener drops clicks until the main thread posts its reset, so a quick
        // double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_cancel_confirm_phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel_confirm_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel_confirm, "method 'onViewClicked'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears target first so that a repeated call reaches the exception below instead of
        // touching nulled fields.
        CancelConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCode = null;
        target.btnCode = null;
        target.tvPhone = null;

        // Removing the listeners stops them from holding the activity through target.
        viewCode.setOnClickListener(null);
        viewCode = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
