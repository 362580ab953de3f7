/*
 * Connects CancelReasonActivity's views for ButterKnife. The constructor fills the six check boxes
 * and the text field, and attaches debouncing listeners to the boxes and to the back and next
 * buttons, all calling onViewClicked. It keeps those eight clicked views so unbind can detach
 * their listeners and clear the seven fields on the activity.
 */
package com.fenvonix.bus.activitys.cancel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class CancelReasonActivity_ViewBinding implements Unbinder {
    private CancelReasonActivity target;

    /**
     * The eight views that received listeners, held only for unbind. The text field has no
     * listener, so it is not among them.
     */
    private View viewReason1;
    private View viewReason2;
    private View viewReason3;
    private View viewReason4;
    private View viewReason5;
    private View viewReason6;
    private View viewBack;
    private View viewNext;

    @UiThread
    public CancelReasonActivity_ViewBinding(CancelReasonActivity target, View source) {
        this.target = target;

        View view;
        // Each box is both a field and a click target, so one lookup feeds the castView call and
        // the listener.
        view = Utils.findRequiredView(source, R.id.ck_cancel_reason1, "field 'ck1' and method 'onViewClicked'");
        target.ck1 = Utils.castView(view, R.id.ck_cancel_reason1, "field 'ck1'", CheckBox.class);
        viewReason1 = view;
        // The box toggles its own checked state before this listener runs, so onViewClicked sees
        // the new state when it unchecks the others.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ck_cancel_reason2, "field 'ck2' and method 'onViewClicked'");
        target.ck2 = Utils.castView(view, R.id.ck_cancel_reason2, "field 'ck2'", CheckBox.class);
        viewReason2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ck_cancel_reason3, "field 'ck3' and method 'onViewClicked'");
        target.ck3 = Utils.castView(view, R.id.ck_cancel_reason3, "field 'ck3'", CheckBox.class);
        viewReason3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ck_cancel_reason4, "field 'ck4' and method 'onViewClicked'");
        target.ck4 = Utils.castView(view, R.id.ck_cancel_reason4, "field 'ck4'", CheckBox.class);
        viewReason4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ck_cancel_reason5, "field 'ck5' and method 'onViewClicked'");
        target.ck5 = Utils.castView(view, R.id.ck_cancel_reason5, "field 'ck5'", CheckBox.class);
        viewReason5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The sixth box is the one whose case reveals etReason.
        view = Utils.findRequiredView(source, R.id.ck_cancel_reason6, "field 'ck6' and method 'onViewClicked'");
        target.ck6 = Utils.castView(view, R.id.ck_cancel_reason6, "field 'ck6'", CheckBox.class);
        viewReason6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Looked up as a field only. onViewClicked reads its text but nothing listens to it.
        target.etReason = Utils.findRequiredViewAsType(source, R.id.et_cancel_reason_content, "field 'etReason'", EditText.class);
        // Back and next are listener-only bindings and fill no field on the activity.
        view = Utils.findRequiredView(source, R.id.btn_cancel_reason_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Next is debounced like the rest, so a double tap starts the confirm screen only once.
        view = Utils.findRequiredView(source, R.id.btn_cancel_reason_next, "method 'onViewClicked'");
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
        CancelReasonActivity target = this.target;
        // A second unbind call fails here, before any field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all seven bound fields so the activity no longer holds these views.
        target.ck1 = null;
        target.ck2 = null;
        target.ck3 = null;
        target.ck4 = null;
        target.ck5 = null;
        target.ck6 = null;
        target.etReason = null;

        // Removes the eight listeners in the order they were added. Each one is tied to the
        // activity through target.
        viewReason1.setOnClickListener(null);
        viewReason1 = null;
        viewReason2.setOnClickListener(null);
        viewReason2 = null;
        viewReason3.setOnClickListener(null);
        viewReason3 = null;
        viewReason4.setOnClickListener(null);
        viewReason4 = null;
        viewReason5.setOnClickListener(null);
        viewReason5 = null;
        viewReason6.setOnClickListener(null);
        viewReason6 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
