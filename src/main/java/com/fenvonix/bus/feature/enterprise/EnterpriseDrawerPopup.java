/*
 * Side drawer for the enterprise home screen. It shows the name and mobile number passed in at
 * construction, and it loads the enterprise logo stored in the "enterprise" preferences. It offers
 * feedback, about-us and logout actions. Feedback and about-us close the drawer before starting
 * their screen. Logout clears the session, opens the login screen, finishes the host and resets
 * the stored enterprise fields.
 */
package com.fenvonix.bus.feature.enterprise;

import api.UserSession;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.DrawerPopupView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.application.MyApplication;

import com.bumptech.glide.Glide;

import app.util.ToastUtils;

/**
 * Description:企业主页抽屉Popup
 */
public class EnterpriseDrawerPopup extends DrawerPopupView {
    private String userName;
    private String userMobile;

    /**
     * Used for preferences, image loading and starting screens. Logout casts it to Activity, so
     * the popup must be built with an Activity context.
     */
    private Context context;

    public EnterpriseDrawerPopup(@NonNull Context context, @NonNull String userName, @NonNull String userMobile) {
        super(context);
        this.context = context;
        this.userName = userName;
        this.userMobile = userMobile;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.drawer_enterprise_home;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.btn_drawer_feedback)).setOnClickListener(this::onFeedbackClick);
        ((TextView) findViewById(R.id.btn_drawer_aboutus)).setOnClickListener(this::onAboutClick);
        ((TextView) findViewById(R.id.btn_drawer_logout)).setOnClickListener(this::onLogoutClick);

        TextView tvName = findViewById(R.id.tv_drawer_name);
        TextView tvMobile = findViewById(R.id.tv_drawer_mobile);
        tvName.setText(userName);
        tvMobile.setText(userMobile);

        // Read each time the drawer is created. After logout the stored value is an empty string,
        // so the isEmpty check skips Glide and the layout's default image stays.
        String logo = context.getSharedPreferences("enterprise", Context.MODE_PRIVATE)
                .getString("logo", null);
        ImageView ivLogo = findViewById(R.id.iv_enterprise_avatar);
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(context).load(logo).into(ivLogo);
        }
    }

    private void onFeedbackClick(View view) {
        dismiss();
        FeedBackActivity.start(context);
    }

    private void onAboutClick(View view) {
        dismiss();
        AboutUsActivity.start(context);
    }

    private void onLogoutClick(View view) {
        logout();
    }

    private void logout() {
        UserSession.clear();
        ToastUtils.showShort("退出成功!");
        MyApplication.getInstance().resetLocationState();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();

        // Overwrites the enterprise entries instead of removing them. The id becomes -1 and the
        // strings become empty; the shuttle lists later read that id as their customerId, and this
        // drawer reads the empty logo as missing.
        SharedPreferences enterprises = context.getSharedPreferences("enterprise", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = enterprises.edit();
        editor.putBoolean("check", false);
        editor.putInt("id", -1);
        editor.putString("name", "");
        editor.putString("logo", "");
        editor.putString("describe", "");
        editor.putString("mobile", "");
        editor.apply();
    }
}
