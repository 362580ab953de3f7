/*
 * Runs the last step of account cancellation. On creation it reads the reason passed to start,
 * loads the user's profile to learn and mask the phone number, and prepares a 60-second resend
 * timer. The code button sends an SMS code to that phone and starts the timer. The confirm button
 * checks the typed code against the phone, and only when that check succeeds does it call
 * requestCancellation with the phone and reason. A successful request shows a dialog whose button
 * clears the session and returns to the login screen. One loading popup stays up across both
 * network calls and is dismissed by whichever callback ends the chain.
 */
package com.fenvonix.bus.activitys.cancel;

import app.api.BusApi;
import api.UserSession;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.Check;
import com.fenvonix.bus.modles.InfoModle;
import com.fenvonix.bus.modles.VerificationCodeModeler;
import com.fenvonix.bus.modles.base.ModelBase;

import app.api.PayService;
import app.util.AppUtils;
import app.util.SoftKeyboardStateHelper;
import app.util.ToastUtils;

import java.util.List;

import callback.ApiCallback;

public class CancelConfirmActivity extends BaseActivity {

    @BindView(R.id.et_cancel_confirm_code)
    EditText etCode;
    @BindView(R.id.btn_cancel_confirm_code)
    TextView btnCode;
    @BindView(R.id.tv_cancel_confirm_phone)
    TextView tvPhone;

    /**
     * Created in submitVerificationCode and dismissed by the verify error callback or by either
     * cancelAccount callback, so it spans the verify request and the cancel request.
     */
    private BasePopupView loadingPopup;
    /**
     * Set only by loadPhone's success callback and null until then. getCode, the verify request
     * and the cancel request all read it.
     */
    private String phone;
    /**
     * Built in onCreate with a 60 000 ms total and 1 000 ms ticks, and started only after a code
     * was sent.
     */
    private ResendTimer timer;

    /**
     * Taken from the "reason" extra written by start and sent unchanged with requestCancellation.
     */
    private String reason;

    /**
     * Handles the three buttons bound by CancelConfirmActivity_ViewBinding. Confirm hides the soft
     * keyboard before it submits.
     */
    @OnClick({R.id.btn_cancel_confirm_code, R.id.btn_cancel_confirm_back, R.id.btn_cancel_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_confirm_code:
                getCode();
                break;
            case R.id.btn_cancel_confirm_back:
                finish();
                break;
            case R.id.btn_cancel_confirm:
                SoftKeyboardStateHelper.hideKeyboardForActivity(this);
                submitVerificationCode();
                break;
        }
    }

    /**
     * Refuses an empty code with a toast and sends no request. Otherwise it shows the loading
     * popup and verifies the code. On success it chains into cancelAccount, which later dismisses
     * the same popup.
     */
    private void submitVerificationCode() {
        String sendCode = etCode.getText().toString();
        if (TextUtils.isEmpty(sendCode)) {
            ToastUtils.showShort("请填写正确的验证码");
            return;
        }

        // With dismissOnTouchOutside(false), the popup stays until one of the callbacks dismisses
        // it.
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asLoading("提交注销信息中，请稍候")
                .show();

        // 第一步：验证验证码
        BusApi.getInstance().verifyCancellationCode(phone, sendCode, new ApiCallback<Check>() {
            @Override
            public void success(Check check) {
                super.success(check);
                // ApiClient passes only a successful check here; a refused code arrives in error
                // below, which hides the loading popup and shows the server's message.
                if (check.isSuccess()) {
                    // 第二步：验证成功，调用注销账户接口
                    cancelAccount();
                }
            }

            @Override
            public void error(String msg) {
                super.error(msg);
                // Null check kept as in the other callbacks; by this point the popup has been
                // assigned just above.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Shows a confirm-only dialog: the empty cancel text and the trailing true hide the cancel
     * button. Its button runs logoutAfterCancel.
     */
    private void showCancelSuccessDialog() {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asConfirm(
                        "您已成功提交注销申请",
                        "您的帐号将在 7 天后被注销。若您在此期间再次登录，系统将自动取消注销申请。",
                        "",
                        "好的",
                        this::logoutAfterCancel,
                        null,
                        true
                )
                .show();
    }

    /**
     * Looks up the profile for the logged-in user, or for an empty id when there is no session. It
     * takes the first entry's mobile number, trims it, stores it in phone and shows a masked copy.
     * An empty result or an error leaves phone unset.
     */
    private void loadPhone() {
        String userId = "";
        if (UserSession.getLoginInfo() != null) {
            userId = UserSession.getLoginInfo().user.getId() + "";
        }
        BusApi.getInstance().getPersonInfo(userId, new ApiCallback<List<InfoModle.DataEntity>>() {
            @Override
            public void success(List<InfoModle.DataEntity> result) {
                super.success(result);
                if (result != null && !result.isEmpty()) {
                    InfoModle.DataEntity data = result.get(0);
                    phone = data.mobile.trim();
                    // Keeps the first three and the last four characters. For example,
                    // "13812345678" gives "138" + "****" + "5678", which is "138****5678".
                    String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                    tvPhone.setText(maskedPhone);
                }
            }

            @Override
            public void error(String msg) {
                super.error(msg);
            }
        });
    }

    /**
     * Sends the logout request but does not wait for it: both callbacks do nothing. The local
     * session is cleared, location state is reset, the main screen is closed through its static
     * instance, the login screen is opened and this screen finishes.
     */
    private void logoutAfterCancel() {
        BusApi.getInstance().logout(new ApiCallback() {
            @Override
            public void completed() {
                super.completed();
            }

            @Override
            public void error(String msg) {

            }
        });
        // Runs right after the request is sent, not in a callback, so the local sign-out happens
        // whatever the server answers.
        UserSession.clear();
        ToastUtils.showShort("注销成功!");

        MyApplication.getInstance().resetLocationState();
        Intent intent = new Intent(this, LoginActivity.class);
        MainActivity.instance.finish();
        startActivity(intent);
        finish();
    }

    /**
     * Called only after the code was verified. The success dialog appears only when the check
     * reports success, and the loading popup is dismissed on both success and error.
     */
    private void cancelAccount() {
        BusApi.getInstance().requestCancellation(phone, reason, new ApiCallback<Check>() {
            @Override
            public void success(Check check) {
                super.success(check);
                if (check.isSuccess()) {
                    showCancelSuccessDialog();
                }

                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
            }

            @Override
            public void error(String msg) {
                super.error(msg);
                ToastUtils.showShort(msg);

                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
            }
        });
    }

    /**
     * The reason travels as the "reason" extra, which onCreate reads back.
     */
    public static void start(Context c, String reason) {
        Intent starter = new Intent(c, CancelConfirmActivity.class);
        starter.putExtra("reason", reason);
        c.startActivity(starter);
    }

    /**
     * Sends a code only when phone passes AppUtils.isPhoneNumber. It first moves focus to the code
     * field and locks the button. A non-null result is cast to VerificationCodeModeler, then the
     * timer starts and the server's message is shown.
     */
    private void getCode() {
        if (AppUtils.isPhoneNumber(phone)) {
            etCode.setFocusable(true);
            etCode.setFocusableInTouchMode(true);
            etCode.requestFocus();
            // The button stays unclickable until the timer finishes; if the result is null, the
            // button is made clickable again at once.
            btnCode.setClickable(false);
            PayService.getInstance().sendVerificationCode(phone, new ModelBase.OnResult() {
                @Override
                public void OnListener(ModelBase modelBase) {
                    if (modelBase == null) {
                        btnCode.setClickable(true);
                        return;
                    }
                    VerificationCodeModeler modeler = (VerificationCodeModeler) modelBase;
                    timer.start();
                    ToastUtils.showShort(modeler.msg);
                }
            }, this);
        } else {
            ToastUtils.showShort("请输入正确的手机号");
        }
    }

    /**
     * Inner class so its callbacks can update btnCode directly.
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText("重获验证码");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locks the button again on every tick, then shows whole seconds left. For example, 42
            // 700 ms left gives 42700 / 1000 = 42, shown as "42秒".
            btnCode.setClickable(false);
            btnCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views before loadPhone, whose callback writes tvPhone. The timer exists before
        // any button can be tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_confrim);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
        reason = getIntent().getStringExtra("reason");
        loadPhone();
        timer = new ResendTimer(60 * 1000, 1000);
    }
}
