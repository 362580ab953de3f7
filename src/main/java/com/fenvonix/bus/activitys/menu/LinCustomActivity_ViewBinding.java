/*
 * Connects LinCustomActivity's annotated fields and click handlers to the views of its inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each required view by id and
 * assigns it to the activity field. For clickable views, it also installs a debouncing listener
 * that calls the matching activity method. It keeps its own references to those clickable views so
 * that unbind can detach their listeners after the activity's fields are cleared.
 */
package com.fenvonix.bus.activitys.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class LinCustomActivity_ViewBinding implements Unbinder {
    private LinCustomActivity target;

    private View upTimeView;
    private View dowTimeView;
    private View swapAddressView;
    private View commitView;

    @UiThread
    public LinCustomActivity_ViewBinding(final LinCustomActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type. The description string names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.line_custom_title, "field 'mTitle'", TitleBar.class);
        target.mStartAddress = Utils.findRequiredViewAsType(source, R.id.et_input_startaddress, "field 'mStartAddress'", EditText.class);
        target.mDestination = Utils.findRequiredViewAsType(source, R.id.et_input_destination, "field 'mDestination'", EditText.class);
        // Each time label is both a bound field and a click target. The view is looked up once,
        // then cast for the field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.up_time, "field 'up_time' and method 'up_time'");
        target.up_time = Utils.castView(view, R.id.up_time, "field 'up_time'", TextView.class);
        upTimeView = view;
        // DebouncingOnClickListener suppresses near-simultaneous repeat clicks, so a fast double
        // tap does not open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.up_time();
            }
        });
        view = Utils.findRequiredView(source, R.id.dow_time, "field 'dow_time' and method 'dow_time'");
        target.dow_time = Utils.castView(view, R.id.dow_time, "field 'dow_time'", TextView.class);
        dowTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dow_time();
            }
        });
        // The swap icon and the commit button are wired for clicks only, and the activity holds no
        // field for either.
        view = Utils.findRequiredView(source, R.id.iv_swap_address, "method 'swapAddress'");
        swapAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.swapAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LinCustomActivity target = this.target;
        // Clearing target first makes a second unbind call fail with IllegalStateException instead
        // of touching views already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mStartAddress = null;
        target.mDestination = null;
        target.up_time = null;
        target.dow_time = null;

        // Removing the listeners stops clicks from reaching activity methods whose fields are now
        // null.
        upTimeView.setOnClickListener(null);
        upTimeView = null;
        dowTimeView.setOnClickListener(null);
        dowTimeView = null;
        swapAddressView.setOnClickListener(null);
        swapAddressView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
