/*
 * Presents the sign-in screen: a protocol line whose two bracketed titles are each made clickable
 * and open the matching document in an in-app web page, and a login button that leads to the
 * captcha screen.
 */
package com.fenvonix.bus.feature.login;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jaychang.st.SimpleText;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.web.WebActivity;

import com.jaychang.st.Range;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_login_protocol)
    TextView tvLoginProtocol;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_n);

        ButterKnife.bind(this);

        // 设置沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        setupProtocolText();
    }

    /**
     * Each first(...) selects the earliest match of that title in the source text, colours it
     * light grey and attaches a click handler on tvLoginProtocol. The two titles differ, so each
     * selection lands on its own span.
     */
    private void setupProtocolText() {
        SimpleText spanBuilder = SimpleText.from("《晨星出行用户协议》《晨星出行隐私权政策》")
                .first("《晨星出行用户协议》")
                .textColor(R.color.light_grey)
                .onClick(tvLoginProtocol, this::openUserAgreement)
                .first("《晨星出行隐私权政策》")
                .textColor(R.color.light_grey)
                .onClick(tvLoginProtocol, this::openPrivacyPolicy);
        tvLoginProtocol.setText(spanBuilder);
    }

    /**
     * The signature matches the span click callback. Its arguments are unused, and a fixed address
     * and page title are handed to WebActivity.
     */
    private void openUserAgreement(CharSequence text, Range spanInfo, Object span) {
        WebActivity.launch(this, "http://www.morningstar-travel.example/app/wechat/ua", "晨星出行用户协议");
    }

    private void openPrivacyPolicy(CharSequence text, Range spanInfo, Object span) {
        WebActivity.launch(this, "http://www.morningstar-travel.example/app/wechat/up", "晨星出行隐私权政策");
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        CaptchaActivity.start(this);
    }
}
