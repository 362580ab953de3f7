/*
 * Logs in with a phone number and an SMS code, then routes the user to either an enterprise home
 * screen or the main screen. getCode checks the number, disables the code button and requests a
 * code; codeListener then starts a 60-second countdown that re-enables the button when it ends.
 * login checks the inputs and the agreement toggle before calling PayService.login. loginListener
 * then stores the user and token and runs checkEnterprise. A non-empty enterprise list is cached
 * in the "enterprise" preferences and opens EnterpriseHomeActivity; an empty list or an error
 * opens MainActivity. A soft-keyboard helper scrolls the content up while the keyboard is open.
 */
package com.fenvonix.bus.activitys;

import app.api.BusApi;
import app.api.PayService;
import api.UserSession;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaychang.st.SimpleText;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.detail.People_agreeActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.feature.enterprise.EnterpriseHomeActivity;
import com.fenvonix.bus.modles.EnterpriseCheck;
import com.fenvonix.bus.modles.UserModel;
import com.fenvonix.bus.modles.VerificationCodeModeler;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.web.WebActivity;

import app.util.AppUtils;
import app.util.DialogManager;
import app.util.SoftKeyboardStateHelper;
import app.util.AppLog;
import app.util.ToastUtils;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;

import com.jaychang.st.Range;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;


public class LoginActivity extends BaseActivity implements
        View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    @BindView(R.id.ll_login_content)
    LinearLayout llLogin;
    @BindView(R.id.get_code)
    TextView mGetCode;
    /**
     * Built in onCreate with a 60000 ms length and 1000 ms ticks, and started by codeListener.
     */
    private CodeCountDownTimer countDownTimer;
    @BindView(R.id.agree)
    Button agree;
    @BindView(R.id.agree_message)
    TextView agree_message;


    @BindView(R.id.edt_account)
    EditText mAccount;
    @BindView(R.id.edt_password)
    EditText mPassword;


    private SoftKeyboardStateHelper keyboardHelper;
    private FrameLayout contentFrame;
    private View contentView;

    /**
     * Toggled by the agree button; login refuses to send while it is false.
     */
    private boolean agreed = false;
    private Intent intent;


    /**
     * Runs when the code request returns: starts the 60 second countdown that keeps the button
     * disabled. A null model returns early and makes the button clickable again.
     */
    private ModelBase.OnResult codeListener = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase model) {
            if (model == null) {
                mGetCode.setClickable(true);
                return;
            }

            // Assumes the reply is a VerificationCodeModeler; any other model type throws a
            // ClassCastException.
            VerificationCodeModeler modeler = (VerificationCodeModeler) model;
            countDownTimer.start();
            ToastUtils.showShort(modeler.msg);
        }
    };
    /**
     * Kept as a field because navigateToMain reads userModel.user after the asynchronous
     * enterprise check finishes.
     */
    private UserModel userModel;
    /**
     * A reply without a user counts as a failed login and only shows the server message. Otherwise
     * the token is stored before BusApi.refreshToken so that later calls carry it.
     */
    private ModelBase.OnResult loginListener = new ModelBase.OnResult() {

        @Override
        public void OnListener(ModelBase model) {

            // A null reply ends the login silently, with no message.
            if (model == null) {
                return;
            }
            userModel = (UserModel) model;
            if (userModel.user != null) {
                UserSession.saveUser(userModel);

                UserSession.saveToken(userModel.user.getToken());

                BusApi.getInstance().refreshToken();

                // The user id is sent as a string, for example 42 becomes "42".
                checkEnterprise(userModel.user.getMobile(), String.valueOf(userModel.user.getId()), userModel.user.getNickname());

            } else {
                ToastUtils.showShort(userModel.getMsg());
            }

        }
    };

    private void checkEnterprise(final String mobile, String userId, String userName) {
        // The request carries three keys: mobile, userId and userName.
        Map<String, String> map = new HashMap<>(1);
        map.put("mobile", mobile);
        map.put("userId", userId);
        map.put("userName", userName);
        ApiClient.getService().checkEnterprise(map)
                .compose(LifecycleTransformers.bindActivityLifecycle(this))
                .subscribe(new BaseObserver<List<EnterpriseCheck>>() {
                    // A failed check still opens the main screen, so the login isn't blocked by
                    // this request.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        navigateToMain();
                    }

                    @Override
                    public void onSuccess(List<EnterpriseCheck> model) {
                        AppLog.log(model);

                        // A null or empty list goes to the main screen; otherwise only the first
                        // enterprise is cached.
                        if (null != model && model.size() > 0) {
                            SharedPreferences.Editor edit = getSharedPreferences("enterprise", Context.MODE_PRIVATE).edit();
                            edit.putBoolean("check", true);
                            edit.putInt("id", model.get(0).getId());
                            edit.putString("name", model.get(0).getName());
                            // The concatenation turns a null logo into the text "null" rather than
                            // storing null.
                            edit.putString("logo", model.get(0).getLogo() + "");
                            edit.putString("describe", model.get(0).getDescribe());
                            edit.putString("routeName", model.get(0).getRouteName());
                            edit.putString("background", model.get(0).getBackground());
                            edit.putString("mobile", mobile);
                            // apply writes in the background; the enterprise screen opens and
                            // login finishes right after.
                            edit.apply();

                            EnterpriseHomeActivity.start(LoginActivity.this);
                            finish();
                        } else {
                            navigateToMain();
                        }

                    }
                });
    }

    /*****************************************************************
     * 界面事件监听
     ******************************************************************/

    /**
     * 返回
     */
    @OnClick(R.id.login_left)
    protected void back() {
        DialogManager.hideKeyboard(this);
        this.finish();
    }

    @OnClick(R.id.get_code)
    protected void getCode() {
        String phone = mAccount.getText().toString();
        if (AppUtils.isPhoneNumber(phone)) {
            // Moves focus to the code field once the number passes the check.
            mPassword.setFocusable(true);
            mPassword.setFocusableInTouchMode(true);
            mPassword.requestFocus();

            // The button is disabled before the request so repeat taps can't send a second one; a
            // null reply or the timer's onFinish enables it again.
            mGetCode.setClickable(false);
            PayService.getInstance().requestVerificationCode(phone, codeListener, this);
        } else {
            ToastUtils.showShort("请输入正确的手机号");
        }
    }

    @Override
    public void onKeyboardOpened(int height) {
        int[] position = new int[2];
        this.llLogin.getLocationInWindow(position);
        // Scrolls by the keyboard height minus the box's top in the window; for example, a height
        // of 800 and a top of 600 scroll the content up by 200 px.
        int scrollHeigt = height - position[1];
        contentView.scrollTo(0, scrollHeigt);
    }

    /**
     * 登陆按钮
     */
    @OnClick(R.id.login)
    protected void login() {
        // The stored session is cleared before any check, so even a rejected attempt drops the
        // previous user.
        UserSession.clear();
        String account = mAccount.getText().toString();
        String password = mPassword.getText().toString();
        // An account that fails isPhoneNumber returns here, before the blank checks.
        if (!AppUtils.isPhoneNumber(account)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (!(AppUtils.isNotBlank(account))
                || !(AppUtils.isNotBlank(password))) {
            // Picks the empty-code message when only the code is missing, and the general message
            // otherwise.
            if (AppUtils.isNotBlank(account) && password.equals("")) {
                ToastUtils.showShort("验证码不能为空");
            } else {
                ToastUtils.showShort("输入的信息不能为空");
            }
            return;
        }
        DialogManager.hideKeyboard(this);

        // The agreement is checked after the inputs are validated and the keyboard is hidden.
        if (agreed) {
            PayService.getInstance().login(account, password, loginListener, this);
        } else {
            ToastUtils.showShort("请接受用户协议");
        }

    }

    @Override
    public void onClick(View v) {
        // Handles the two views that get this listener in onCreate rather than through @OnClick.
        switch (v.getId()) {
            case R.id.agree:
                // Each tap flips the flag and swaps the button between its two background images.
                if (agreed) {
                    agree.setBackgroundResource(R.mipmap.login_btn_0);
                    agreed = false;
                } else {
                    agree.setBackgroundResource(R.mipmap.login_btn_1);
                    agreed = true;
                }

                break;
            case R.id.agree_message:
                startActivity(new Intent(LoginActivity.this, People_agreeActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the layout draw under it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_login);

        // Must run before agree and agree_message are used below.
        ButterKnife.bind(this);

        intent = this.getIntent();

        agree.setOnClickListener(this);
        agree_message.setOnClickListener(this);

        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout's root; it is the view that
        // onKeyboardOpened and onKeyboardClosed move.
        contentView = contentFrame.getChildAt(0);

        // The helper watches llLogin and reports keyboard open and close events to this activity.
        keyboardHelper = new SoftKeyboardStateHelper(this.llLogin);
        keyboardHelper.addSoftKeyboardStateListener(this);

        // 60 seconds in one-second ticks; onTick shows whole seconds left, for example 42350 ms
        // shows as 42.
        countDownTimer = new CodeCountDownTimer(60000, 1000);

        // Each first(...) picks a substring of the text given to from(...), which then gets the
        // theme color and a tap handler; the two substrings must match the text exactly.
        SimpleText agreementText = SimpleText.from("《示例出行用户协议》《示例出行隐私权政策》").first("《示例出行用户协议》")
                .textColor(R.color.theme_color)
                .bold()
                .onClick(agree_message, (sequence, spanInfo, o) -> {
                    openUserAgreement(sequence, spanInfo, o);
                }).first("《示例出行隐私权政策》")
                .textColor(R.color.theme_color)
                .bold()
                .onClick(agree_message, (sequence, spanInfo, o) -> {
                    openPrivacyPolicy(sequence, spanInfo, o);
                });
        agree_message.setText(agreementText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops keyboard callbacks once the activity is gone.
        keyboardHelper.removeSoftKeyboardStateListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.log("LoginActivity", "onPause");
        // Leaving with the keyboard open hides it and resets the scroll, so the screen doesn't
        // come back shifted.
        if (keyboardHelper.isKeyboardOpened()) {
            keyboardHelper.hideSoftKeyboard(this);
            contentView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("LoginActivity", "onResume");
    }

    private void navigateToMain() {
        Intent intent = new Intent(this,
                MainActivity.class);
        // The flag is passed as the text "true" or "false".
        intent.putExtra("isOld", userModel.user.isIsOld() + "");
        this.startActivity(intent);
        // Finishing removes the login screen, so back doesn't return to it.
        this.finish();

    }

    /**
     * Opens the user agreement page in WebActivity with its title.
     */
    private void openUserAgreement(CharSequence sequence, Range spanInfo, Object o) {
        WebActivity.launch(this, "http://www.transit-app.example/portal/wechat/ua", "示例出行用户协议");
    }

    /**
     * Opens the privacy policy page in WebActivity with its title.
     */
    private void openPrivacyPolicy(CharSequence sequence, Range spanInfo, Object o) {
        WebActivity.launch(this, "http://www.transit-app.example/portal/wechat/up", "示例出行隐私权政策");
    }

    @Override
    public void onKeyboardClosed() {
        // Undoes the scroll set by onKeyboardOpened.
        contentView.scrollTo(0, 0);
    }

    /**
     * Drives the code button's label and clickability from the countdown.
     */
    class CodeCountDownTimer extends CountDownTimer {
        //millisInFuture     总时长，计时的时间
        //countDownInterval  间隔时间
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时完毕后的方法
        @Override
        public void onFinish() {
            // At the end of the countdown the button shows the resend label and can be tapped
            // again.
            mGetCode.setText("重获验证码");
            mGetCode.setClickable(true);

        }

        //时间间隔调用的方法
        @Override
        public void onTick(long l) {
            // Disables the button again on every tick, so it stays off for the whole countdown.
            mGetCode.setClickable(false);
            mGetCode.setText(l / 1000 + "秒");
        }
    }

}
