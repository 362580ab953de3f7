/*
 * Form screen for extra invoice details: the user enters a remark and a branch, and the commit
 * button returns both to the caller as a result, then closes the screen.
 */
package com.fenvonix.bus.activitys.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.views.ClearEditText;
import com.fenvonix.bus.views.titlebar.TitleBar;

import listener.BackClickListener;

public class MoreInfoActivity extends BaseActivity {


	@BindView(R.id.edit_et_remark)
	ClearEditText etRemark;
	@BindView(R.id.edit_et_branch)
	ClearEditText etBranch;
	@BindView(R.id.more_btn_commit)
	Button btnCommit;
	@BindView(R.id.more_tl_bar)
	TitleBar tlBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info);
		ButterKnife.bind(this);
		tlBar.setTitle("更多信息");
		tlBar.setLeftVisibility(View.VISIBLE);
		tlBar.setLeftOnClickListener(new BackClickListener(this, ""));
	}

	@OnClick(R.id.more_btn_commit)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.more_btn_commit:
				Intent intent = new Intent();
				// Empty fields are sent as empty strings; the caller must read these exact keys
				// and must have started this screen for a result to receive them.
				intent.putExtra("param_remark", etRemark.getText().toString());
				intent.putExtra("param_branch", etBranch.getText().toString());
				// Result code 1 equals Activity.RESULT_FIRST_USER; when the screen closes any
				// other way, this code sets no result.
				setResult(1, intent);
				finish();
				break;
			default:
				break;
		}

	}

}
