/*
 * Opens the cancellation flow. It shows the notice layout with a white status bar and dark status
 * icons. Next opens CancelReasonActivity and back closes this screen. Next does not finish this
 * screen, so going back from the reason screen returns here.
 */
package com.fenvonix.bus.activitys.cancel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;

public class CancelNoticeActivity extends BaseActivity {

    /**
     * Plain launch with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CancelNoticeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_notice);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

    /**
     * Wired by CancelNoticeActivity_ViewBinding, which passes each clicked view here.
     */
    @OnClick({R.id.btn_cancel_notice_back, R.id.btn_cancel_notice_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_notice_back:
                finish();
                break;
            case R.id.btn_cancel_notice_next:
                CancelReasonActivity.start(this);
                break;
        }
    }
}
