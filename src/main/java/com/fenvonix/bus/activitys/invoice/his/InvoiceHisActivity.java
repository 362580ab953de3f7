/*
 * Lists the user's invoices. onCreate sets up the title bar and the empty view, then loadHistory
 * requests the history through InvoiceApi. On success it sets a RecordAdapter that shows each
 * record's buyer, amount, email and creation time in one row.
 */
package com.fenvonix.bus.activitys.invoice.his;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.invoice.list.InvoiceApi;
import com.fenvonix.bus.modles.base.BaseModel;
import com.fenvonix.bus.views.titlebar.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;
import app.network.ServiceFactory;
import app.util.ToastUtils;
import listener.BackClickListener;

/**
 * 开票历史: the invoices made, newest last as the server lists them.
 */
public class InvoiceHisActivity extends BaseActivity {

    /** One invoice as the server lists it. */
    public static class Record {
        /**
         * These fields are read only by RecordAdapter.
         */
        String buyerName;
        String eMail;
        String totalAmount;
        String createTime;
    }

    private ListView lvHis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_his);
        TitleBar tlBar = findViewById(R.id.invoice_his_tl_bar);
        tlBar.setLeftVisibility(View.VISIBLE);
        tlBar.setTitleName("开票历史");
        tlBar.setLeftOnClickListener(new BackClickListener(this, "false"));
        lvHis = findViewById(R.id.invoice_his_list);
        // ListView shows this view while its adapter is null or empty, so it covers both the wait
        // for the first response and an empty history.
        lvHis.setEmptyView(findViewById(R.id.invoice_his_empty));
        loadHistory();
    }

    /**
     * Asks for page 1 with up to 100 records; records beyond those are not shown, because no
     * further page is requested.
     */
    private void loadHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "1");
        params.put("pageSize", "100");
        ServiceFactory.createService(InvoiceApi.class)
                .getHistory(params)
                .compose(LifecycleTransformers.<BaseModel<List<Record>>>bindActivityLifecycle(this))
                .subscribe(new BaseObserver<BaseModel<List<Record>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<Record>> model) {
                        // A failed result shows the server's message and leaves the list as it
                        // was.
                        if (!model.isSuccess()) {
                            ToastUtils.showShort(model.getMsg());
                            return;
                        }
                        // Null data keeps the empty view; each successful load replaces the
                        // adapter.
                        if (model.getData() != null) {
                            lvHis.setAdapter(new RecordAdapter(model.getData()));
                        }
                    }
                });
    }

    private class RecordAdapter extends ArrayAdapter<Record> {

        RecordAdapter(List<Record> records) {
            super(InvoiceHisActivity.this, R.layout.item_invoice_his, records);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; all four text views are overwritten below, so no
            // old values remain.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_invoice_his, parent, false);
            }
            // Each of the record's four fields goes into its own view; the amount is inserted into
            // the text_price format as received, with no parsing.
            Record record = getItem(position);
            ((TextView) convertView.findViewById(R.id.item_his_tv_title)).setText(record.buyerName);
            ((TextView) convertView.findViewById(R.id.item_his_tv_price))
                    .setText(String.format(getString(R.string.text_price), record.totalAmount));
            ((TextView) convertView.findViewById(R.id.item_his_tv_email)).setText(record.eMail);
            ((TextView) convertView.findViewById(R.id.item_his_tv_time)).setText(record.createTime);
            return convertView;
        }
    }
}
