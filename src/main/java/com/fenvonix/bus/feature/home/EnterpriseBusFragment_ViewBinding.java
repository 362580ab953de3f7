/*
 * Connects EnterpriseBusFragment's annotated view fields to the views of its inflated layout and
 * routes scan icon clicks to onViewClicked; unbind undoes both. The constructor does all the
 * lookups at once. Each lookup throws with the field's name if the id is missing or the view has
 * another type.
 */
package com.fenvonix.bus.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class EnterpriseBusFragment_ViewBinding implements Unbinder {
    private EnterpriseBusFragment target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View scanButtonView;

    @UiThread
    public EnterpriseBusFragment_ViewBinding(final EnterpriseBusFragment target, View source) {
        this.target = target;

        View view;
        target.tabEnterprise = Utils.findRequiredViewAsType(source, R.id.tab_enterprise, "field 'tabEnterprise'", MagicIndicator.class);
        target.tvEnterpriseArea = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_area, "field 'tvEnterpriseArea'", TextView.class);
        target.rlEnterpriseAction = Utils.findRequiredViewAsType(source, R.id.rl_enterprise_action, "field 'rlEnterpriseAction'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_enterprise_scan, "field 'btnEnterpriseScan' and method 'onViewClicked'");
        target.btnEnterpriseScan = Utils.castView(view, R.id.btn_enterprise_scan, "field 'btnEnterpriseScan'", ImageView.class);
        scanButtonView = view;
        // DebouncingOnClickListener drops a further click that arrives before its re-enable step,
        // posted to the main thread, has run, so a quick double tap starts one permission check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.vpEnterprise = Utils.findRequiredViewAsType(source, R.id.vp_enterprise, "field 'vpEnterprise'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterpriseBusFragment target = this.target;
        if (target == null) {
            // The first unbind clears target, so a second call fails here instead of passing
            // unnoticed.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabEnterprise = null;
        target.tvEnterpriseArea = null;
        target.rlEnterpriseAction = null;
        target.btnEnterpriseScan = null;
        target.vpEnterprise = null;

        // Removing the listener stops the view from keeping the fragment reachable through the
        // anonymous class.
        scanButtonView.setOnClickListener(null);
        scanButtonView = null;
    }
}
