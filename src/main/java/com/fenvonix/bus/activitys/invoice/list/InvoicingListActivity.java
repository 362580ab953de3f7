/*
 * Lists the user's trips fetched from invoice/orders in a RecyclerView wrapped by an empty-state
 * adapter. The user ticks trips one by one or all at once, and the adapter reports the running
 * total through SelectionListener. Each load resets the ticks and the total. The next button joins
 * the ticked trips' order ids and passes them, with the total at two decimals, to EditActivity. An
 * InvoiceRefreshEvent reloads the list in the same way.
 */
package com.fenvonix.bus.activitys.invoice.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.invoice.edit.EditActivity;
import com.fenvonix.bus.adapter.invoicing.InvoicingAdapter;
import com.fenvonix.bus.modles.base.BaseModel;
import com.fenvonix.bus.views.titlebar.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;
import app.network.ServiceFactory;
import app.util.ToastUtils;
import events.InvoiceRefreshEvent;
import listener.BackClickListener;
import model.InvoiceTrip;
import ui.recycler.EmptyStateAdapter;

/**
 * 按行程开票: the paid trips not yet invoiced, checked one by one or all at once, with the running
 * total; "next" opens EditActivity with the checked order ids and the total.
 */
public class InvoicingListActivity extends BaseActivity implements InvoicingAdapter.SelectionListener {

    /** A trip of the list with its order id, which the invoice request names. */
    public static class Trip extends InvoiceTrip {
        String id;
    }

    private CheckBox cbAll;
    private TextView tvTotal;
    private InvoicingAdapter adapter;
    private EmptyStateAdapter emptyAdapter;
    /**
     * Last total the adapter reported; zero until a trip is ticked and again after each reload,
     * and the value next() sends on.
     */
    private BigDecimal total = BigDecimal.ZERO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicing_list);
        TitleBar tlBar = findViewById(R.id.invoicing_list_tl_bar);
        tlBar.setLeftVisibility(View.VISIBLE);
        tlBar.setTitleName("按行程开票");
        tlBar.setLeftOnClickListener(new BackClickListener(this, "false"));

        cbAll = findViewById(R.id.invoicing_list_cb_all);
        tvTotal = findViewById(R.id.invoicing_list_tv_total);
        Button btnNext = findViewById(R.id.invoicing_list_btn_next);
        RecyclerView rvList = findViewById(R.id.invoicing_list_rv);

        adapter = new InvoicingAdapter(this);
        adapter.setSelectionListener(this);
        // The RecyclerView shows this wrapper, so the empty layout appears when there are no
        // trips; the inner adapter is also handed the wrapper so its own changes reach the screen.
        emptyAdapter = new EmptyStateAdapter(adapter);
        emptyAdapter.setEmptyLayoutRes(R.layout.layout_invoice_empty);
        adapter.setRefreshAdapter(emptyAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(emptyAdapter);

        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked gives the new state to apply
                // to every row.
                adapter.selectAll(cbAll.isChecked());
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        loadTrips();
    }

    private void loadTrips() {
        Map<String, String> params = new HashMap<>();
        // Only the first page is asked for, up to 100 trips; trips past that are not listed.
        params.put("pageIndex", "1");
        params.put("pageSize", "100");
        ServiceFactory.createService(InvoiceApi.class)
                .getTrips(params)
                .compose(LifecycleTransformers.<BaseModel<List<Trip>>>bindActivityLifecycle(this))
                .subscribe(new BaseObserver<BaseModel<List<Trip>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<Trip>> model) {
                        if (!model.isSuccess()) {
                            ToastUtils.showShort(model.getMsg());
                            return;
                        }
                        // A List<Trip> is not a List<InvoiceTrip> to the compiler, so the trips
                        // are copied into a new list of the base type; a null payload is passed on
                        // as null.
                        adapter.setRoutes(model.getData() == null ? null : new ArrayList<InvoiceTrip>(model.getData()));
                        // Earlier ticks belonged to the old rows, so the select-all box and the
                        // total are reset on every load.
                        cbAll.setChecked(false);
                        onTotalChanged(BigDecimal.ZERO);
                        emptyAdapter.notifyDataSetChanged();
                    }
                });
    }

    /** The checked trips' order ids, joined with ",", and their total go to the invoice form. */
    private void next() {
        // The keys are row positions in the adapter, which getRoute maps back to the trip.
        SparseBooleanArray checked = adapter.getCheckedItems();
        if (checked.size() == 0) {
            ToastUtils.showShort("请选择开票行程");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < checked.size(); i++) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            // Each row holds a Trip from loadTrips, so the cast reaches its order id; ticked rows
            // with ids "a1" and "c3" give "a1,c3".
            ids.append(((Trip) adapter.getRoute(checked.keyAt(i))).id);
        }
        EditActivity.start(this, ids.toString(), total.setScale(2).toPlainString());
    }

    @Override
    public void onTotalChanged(BigDecimal totalPrice) {
        total = totalPrice;
        // The total is shown with two decimals, so 12.5 reads as 12.50 in the price template.
        tvTotal.setText(String.format(getString(R.string.text_price), total.setScale(2).toPlainString()));
    }

    @Override
    public void onSelectAllChanged(boolean isAllSelected) {
        // The adapter reports whether every row is ticked, so unticking a single row also clears
        // the box.
        cbAll.setChecked(isAllSelected);
    }

    /** Posted when an invoice was made: the invoiced trips leave the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvoiceRefresh(InvoiceRefreshEvent event) {
        // Reloading resets the ticks and the total, as every load does.
        loadTrips();
    }
}
