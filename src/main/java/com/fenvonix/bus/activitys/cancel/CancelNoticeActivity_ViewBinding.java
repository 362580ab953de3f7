/*
 * Connects the two buttons of CancelNoticeActivity for ButterKnife. The constructor finds the back
 * and next views and attaches debouncing listeners that both call onViewClicked. The views are
 * kept so unbind can detach those listeners. Because the activity has no bound fields, unbind
 * clears nothing on it.
 */
package com.fenvonix.bus.activitys.cancel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class CancelNoticeActivity_ViewBinding implements Unbinder {
    private CancelNoticeActivity target;

    /**
     * Held only for unbind.
     */
    private View viewBack;
    private View viewNext;

    @UiThread
    public CancelNoticeActivity_ViewBinding(CancelNoticeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel_notice_back, "method 'onViewClicked'");
        viewBack = view;
        // Debounced, so a double tap on next opens the reason screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel_notice_next, "method 'onViewClicked'");
        viewNext = view;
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
        CancelNoticeActivity target = this.target;
        // Calling unbind twice is an error, signalled here before any listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
