/*
 * Screen shown once an invoice request is done, offering to open the invoice history or start
 * another invoice, with title-bar back and close actions. start() opens it and finishes the
 * calling screen. A back press returns to InvoicingListActivity when ActivityStackManager reports
 * one on the stack, and posts an InvoiceRefreshEvent on the default EventBus so listeners can
 * reload. Close jumps to MainActivity instead.
 */
package com.fenvonix.bus.activitys.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.ActivityStackManager;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.invoice.his.InvoiceHisActivity;
import com.fenvonix.bus.activitys.invoice.list.InvoicingListActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;

import events.InvoiceRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import listener.BackClickListener;

public class InvoiceDetailActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.detail_tl_bar)
    TitleBar tlBar;
    @BindView(R.id.detail_tv_invoice)
    @NonNull
    TextView tvInvoice;
    @BindView(R.id.detail_tv_his)
    @NonNull
    TextView tvHis;

    /**
     * The context must be an Activity: it is cast and finished right after the launch, so the
     * caller leaves the back stack, and any other Context would throw ClassCastException here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InvoiceDetailActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    @Override
    public void onBackPressed() {
        // The refresh event is posted only on this branch, after the list screen is brought
        // forward; when no list screen is tracked, back just finishes this screen.
        if (ActivityStackManager.getInstance().hasActivity(InvoicingListActivity.class)) {
            Intent intent = new Intent(this, InvoicingListActivity.class);
            // CLEAR_TOP closes the activities that sit above the existing list instance in its
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            EventBus.getDefault().post(new InvoiceRefreshEvent());
        }
        // Runs in both cases, so this screen is finished whether or not the list was brought
        // forward.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        ButterKnife.bind(this);
        tlBar.setLeftVisibility(View.VISIBLE);
        tlBar.setCloseVisible(true);
        tlBar.setLeftOnClickListener(new BackClickListener(this, ""));
        tlBar.setTitleName(getString(R.string.string_invoice_result));
        // Close goes to MainActivity with CLEAR_TOP, closing screens above it in the task, and
        // finishes this one explicitly.
        tlBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceDetailActivity.this , MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                InvoiceDetailActivity.this.finish();
            }
        });
        tvHis.setOnClickListener(this);
        tvInvoice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.detail_tv_his:
                intent = new Intent(this, InvoiceHisActivity.class);
                startActivity(intent);
                // History replaces this screen rather than stacking on it, so back from history
                // skips the result screen.
                finish();
                break;
            case R.id.detail_tv_invoice:
                intent = new Intent(this, InvoicingActivity.class);
                startActivity(intent);
                // Called after startActivity, which only queues the launch, so the new
                // InvoicingActivity is not yet created when the stack manager is asked to finish
                // everything except MainActivity.
                ActivityStackManager.getInstance().finishAllActivitiesExcept(MainActivity.class);
                break;
            default:
                break;
        }
    }
}
