/*
 * Connects an item view's widgets to a ViewHolder's fields and sends the checkbox's check changes
 * to the holder's onChecked method. The constructor looks up each required child of the source
 * view and casts it to its widget type. It also keeps the checkbox so that unbind can later detach
 * its listener. unbind nulls every field and may run only once per binding.
 */
package com.fenvonix.bus.adapter.invoicing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.bus.R;

public class InvoicingAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, and its being null marks the binding as cleared.
     */
    private InvoicingAdapter.ViewHolder target;
    private View chooseView;

    @UiThread
    public InvoicingAdapter$ViewHolder_ViewBinding(final InvoicingAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error raised when this id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.item_cb_choose, "field 'cbChoose' and method 'onChecked'");
        target.cbChoose = Utils.castView(view, R.id.item_cb_choose, "field 'cbChoose'", CheckBox.class);
        // Kept separately so unbind can still reach the checkbox after target's fields are nulled.
        chooseView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onChecked(buttonView, isChecked);
            }
        });
        target.tvRouteName = Utils.findRequiredViewAsType(source, R.id.item_invoicing_tv_name, "field 'tvRouteName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.item_invoicing_tv_price, "field 'tvPrice'", TextView.class);
        target.tvUpStation = Utils.findRequiredViewAsType(source, R.id.item_invoicing_tv_start_station, "field 'tvUpStation'", TextView.class);
        target.tvDownStation = Utils.findRequiredViewAsType(source, R.id.item_invoicing_tv_end_station, "field 'tvDownStation'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.item_invoicing_tv_date, "field 'tvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoicingAdapter.ViewHolder target = this.target;
        // A second unbind fails here rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbChoose = null;
        target.tvRouteName = null;
        target.tvPrice = null;
        target.tvUpStation = null;
        target.tvDownStation = null;
        target.tvDate = null;

        ((CompoundButton) chooseView).setOnCheckedChangeListener(null);
        chooseView = null;
    }
}
