/*
 * Connects ChangePhoneActivity's annotated fields and click handlers to views in its layout, and
 * undoes this in unbind. The constructor looks up each required view by id, assigns it to the
 * activity and wires the two buttons through DebouncingOnClickListener to setGetCode and sure. The
 * clickable views are also kept in fields of this class, so unbind can detach their listeners
 * after it clears the activity's fields. unbind may run only once.
 */
package com.fenvonix.bus.activitys.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    private View getCodeView;
    private View sureView;

    @UiThread
    public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.my_coupon_title, "field 'mTitle'", TitleBar.class);
        // The view is looked up once and used twice: it is cast to Button for the field and kept
        // for the listener; the description string ends up in the exception message if the view is
        // missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'getCode' and method 'setGetCode'");
        target.getCode = Utils.castView(view, R.id.btn_getcode, "field 'getCode'", Button.class);
        getCodeView = view;
        // The debouncing listener drops rapid repeated taps, so a double tap does not send two
        // code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setGetCode();
            }
        });
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.edt_input_phone, "field 'inputPhone'", EditText.class);
        target.inputCode = Utils.findRequiredViewAsType(source, R.id.edt_input_code, "field 'inputCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'sure' and method 'sure'");
        target.sure = Utils.castView(view, R.id.btn_sure, "field 'sure'", Button.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sure();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChangePhoneActivity target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.getCode = null;
        target.inputPhone = null;
        target.inputCode = null;
        target.sure = null;

        // Listeners are detached so the views no longer hold on to the finished activity through
        // the anonymous listeners.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
