/*
 * Connects FeedBackActivity's view fields and click handlers to the views of its laid-out screen,
 * and later disconnects them. The constructor looks up each view by id under source, stores it in
 * the activity's field, and attaches a click listener that forwards to the matching onViewClicked
 * overload. unbind reverses this. The views that carry listeners are also kept in this object's
 * own fields, so unbind can still reach the back and submit views, which the activity holds no
 * field for.
 */
package com.fenvonix.bus.feature.enterprise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

/**
 * Holds the activity until unbind; a null target marks the binding as already cleared.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    /**
     * One field per view that got a listener, so unbind can detach each listener even after the
     * activity's own fields are nulled.
     */
    private View viewBtn1;
    private View viewBtn2;
    private View viewBtn3;
    private View viewBtn4;
    private View viewBtn5;
    private View viewBtn6;
    private View viewBtn7;
    private View viewBack;
    private View viewSubmit;

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method in its message, if the layout lacks
        // this id; castView then requires the view to be a TextView.
        view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onViewClicked'");
        target.btn1 = Utils.castView(view, R.id.btn_1, "field 'btn1'", TextView.class);
        viewBtn1 = view;
        // ButterKnife's debouncing listener drops a tap that follows another too quickly. It then
        // hands the view to onViewClicked(View), whose switch on the id picks which tag to toggle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onViewClicked'");
        target.btn2 = Utils.castView(view, R.id.btn_2, "field 'btn2'", TextView.class);
        viewBtn2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'onViewClicked'");
        target.btn3 = Utils.castView(view, R.id.btn_3, "field 'btn3'", TextView.class);
        viewBtn3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_4, "field 'btn4' and method 'onViewClicked'");
        target.btn4 = Utils.castView(view, R.id.btn_4, "field 'btn4'", TextView.class);
        viewBtn4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_5, "field 'btn5' and method 'onViewClicked'");
        target.btn5 = Utils.castView(view, R.id.btn_5, "field 'btn5'", TextView.class);
        viewBtn5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_6, "field 'btn6' and method 'onViewClicked'");
        target.btn6 = Utils.castView(view, R.id.btn_6, "field 'btn6'", TextView.class);
        viewBtn6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_7, "field 'btn7' and method 'onViewClicked'");
        target.btn7 = Utils.castView(view, R.id.btn_7, "field 'btn7'", TextView.class);
        viewBtn7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The rating bar and text box only need a lookup; they take no clicks, so no view is kept
        // for them here.
        target.rbFeedback = Utils.findRequiredViewAsType(source, R.id.rb_feedback, "field 'rbFeedback'", RatingBar.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etContent'", EditText.class);
        // The back view has no field in the activity; it is found here only to attach its
        // listener.
        view = Utils.findRequiredView(source, R.id.enterprise_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_feedback_submit, "method 'onViewClicked'");
        viewSubmit = view;
        // Submit forwards to the no-argument overload, which starts the feedback request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackActivity target = this.target;
        // Calling unbind twice fails here, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so that a repeat call hits the check above.
        this.target = null;

        // Drops the activity's view references so the views are no longer reached through it after
        // unbinding.
        target.btn1 = null;
        target.btn2 = null;
        target.btn3 = null;
        target.btn4 = null;
        target.btn5 = null;
        target.btn6 = null;
        target.btn7 = null;
        target.rbFeedback = null;
        target.etContent = null;

        // Removes each listener so a late tap can no longer call into the activity.
        viewBtn1.setOnClickListener(null);
        viewBtn1 = null;
        viewBtn2.setOnClickListener(null);
        viewBtn2 = null;
        viewBtn3.setOnClickListener(null);
        viewBtn3 = null;
        viewBtn4.setOnClickListener(null);
        viewBtn4 = null;
        viewBtn5.setOnClickListener(null);
        viewBtn5 = null;
        viewBtn6.setOnClickListener(null);
        viewBtn6 = null;
        viewBtn7.setOnClickListener(null);
        viewBtn7 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
