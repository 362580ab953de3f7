/*
 * Shows a code-entry screen under an immersive status bar and moves on to the home screen once the
 * verification code input reports that every digit has been entered. The back button simply closes
 * it.
 */
package com.fenvonix.bus.feature.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.feature.home.HomeActivity;

public class CaptchaActivity extends BaseActivity {

    /**
     * Launches this screen with a plain intent and no extras, so nothing is carried over from the
     * caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CaptchaActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.vci_captcha)
    VerificationCodeInput vciCaptcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_captcha);
        ButterKnife.bind(this);

        // 设置沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();

        // 验证码输入完毕后进入首页
        vciCaptcha.setOnCompleteListener(this::openHome);
    }

    /**
     * Called by the completion listener with the entered code. The code is not read here: the home
     * screen starts straight away, and since finish is not called, this screen stays on the back
     * stack.
     */
    private void openHome(String captcha) {
        HomeActivity.start(this);
    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
