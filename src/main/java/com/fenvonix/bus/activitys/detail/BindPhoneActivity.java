/*
 * Shows the phone-binding screen, whose one action opens ChangePhoneActivity. onCreate sets the
 * layout, binds views through ButterKnife, then gives the title bar a back button and hides its
 * right side.
 */
package com.fenvonix.bus.activitys.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;

import listener.BackClickListener;

public class BindPhoneActivity  extends BaseActivity {
    @BindView(R.id.my_coupon_title)
    TitleBar mTitle;


    private void initTitle() {
        mTitle.setTitleName("修改手机");
        mTitle.setLeftOnClickListener(new BackClickListener(this,"false"));
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setRightVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        initTitle();
    }

    /**
     * Wired to tv_change by the generated binding; each tap starts a new ChangePhoneActivity above
     * this screen.
     */
    @OnClick(R.id.tv_change)
    protected void change() {
        startActivity(new Intent(this, ChangePhoneActivity.class));
    }
}
