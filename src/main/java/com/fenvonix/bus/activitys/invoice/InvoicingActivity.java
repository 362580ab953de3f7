/*
 * Hub for invoicing: three text buttons open the billable list, the invoice history or the
 * agreement page. Each is stacked on top of this screen, which stays open.
 */
package com.fenvonix.bus.activitys.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.invoice.his.InvoiceHisActivity;
import com.fenvonix.bus.activitys.invoice.list.InvoicingListActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;

import listener.BackClickListener;

public class InvoicingActivity extends BaseActivity {


	@BindView(R.id.invoicing_tv_list)
	TextView tvList;
	@BindView(R.id.invoicing_tv_his)
	TextView tvHisList;
	@BindView(R.id.invoicing_tv_rule)
	TextView tvRule;
	@BindView(R.id.invoicing_tl_bar)
	TitleBar tlBar;

	private void initTitleBar() {
		tlBar.setLeftVisibility(View.VISIBLE);
		tlBar.setTitleName("开发票");
		tlBar.setLeftOnClickListener(new BackClickListener(this, ""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoicing);
		ButterKnife.bind(this);
		initTitleBar();
	}

	/**
	 * Clicks reach here through the listeners that InvoicingActivity_ViewBinding sets on exactly
	 * these three ids; the switch maps each id to its target screen.
	 */
	@OnClick({R.id.invoicing_tv_list, R.id.invoicing_tv_his, R.id.invoicing_tv_rule})
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.invoicing_tv_list:
				intent = new Intent(this, InvoicingListActivity.class);
				break;
			case R.id.invoicing_tv_his:
				intent = new Intent(this, InvoiceHisActivity.class);
				break;
			case R.id.invoicing_tv_rule:
				intent = new Intent(this, InvoiceRuleActivity.class);
				break;
			// Any other id leaves intent null, and the check below then launches nothing.
			default:
				break;
		}
		if (null != intent) {
			startActivity(intent);
		}
	}

}
