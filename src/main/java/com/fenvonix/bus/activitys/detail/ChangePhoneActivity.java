/*
 * Lets a logged-in user replace the account's phone number, and also close the account from the
 * title bar. The code button checks the number and asks PayService to send a code. When a reply
 * model arrives, the shared CodeCountDownTimer starts, and the button stays disabled while it
 * runs. The confirm button sends the phone, the code and the current user id to BusApi; on success
 * the returned UserModel replaces the stored one and the screen closes. The right title action
 * opens a confirm dialog, and accepting it clears the session and returns to the login screen.
 */
package com.fenvonix.bus.activitys.detail;

import app.api.BusApi;
import app.api.PayService;
import api.UserSession;
import callback.ApiCallback;
import app.util.AppUtils;
import app.util.ToastUtils;
import listener.BackClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.UserModel;
import com.fenvonix.bus.modles.VerificationCodeModeler;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.titlebar.TitleBar;

public class ChangePhoneActivity extends BaseActivity {
    @BindView(R.id.my_coupon_title)
    TitleBar mTitle;
    @BindView(R.id.btn_getcode)
    Button getCode;
    @BindView(R.id.edt_input_phone)
    EditText inputPhone;
    @BindView(R.id.edt_input_code)
    EditText inputCode;
    @BindView(R.id.btn_sure)
    Button sure;

    /**
     * Created once in onCreate, so onCreate must have run before codeCallback can start it.
     */
    private CodeCountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initTitle();
        // The countdown lasts 60_000 ms with ticks every 1_000 ms, and onTick shows whole seconds
        // by integer division, for example 59_400 / 1000 = 59.
        timer = new CodeCountDownTimer(60_000, 1_000);
    }

    @OnClick(R.id.btn_getcode)
    protected void setGetCode() {
        String phone = inputPhone.getText().toString();
        // Only a number that passes AppUtils.isPhoneNumber is sent; anything else shows a toast
        // and makes no request.
        if (AppUtils.isPhoneNumber(phone)) {
            PayService.getInstance().sendVerificationCode(phone, codeCallback, this);
        } else {
            ToastUtils.showShort("请输入正确的手机号码哦");
        }
    }

    @OnClick(R.id.btn_sure)
    protected void sure() {
        String phone = inputPhone.getText().toString();
        String code = inputCode.getText().toString();
        // Only emptiness is checked here, while setGetCode also checks the phone format.
        if (AppUtils.isNotBlank(phone) && AppUtils.isNotBlank(code)) {

            // The user id is read from UserSession at click time and turned into a String by
            // concatenation with "".
            BusApi.getInstance().verifyRandomCode(phone, code, UserSession.getUserModel().user.getId() + "", changeCallback);
        } else {
            ToastUtils.showShort("输入的信息不能为空");
        }
    }

    private ModelBase.OnResult codeCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase model) {
            // A null model ends the callback silently, so the countdown does not start and the
            // button stays clickable for another try.
            if (model == null) {
                return;
            }
            // The cast assumes sendVerificationCode delivers a VerificationCodeModeler; any other
            // ModelBase subtype would throw ClassCastException here.
            VerificationCodeModeler codeModeler = (VerificationCodeModeler) model;
            timer.start();
            ToastUtils.showShort(codeModeler.msg);
        }
    };

    private ApiCallback changeCallback = new ApiCallback<UserModel>() {
        @Override
        public void success(UserModel data) {
            super.success(data);
            // The stored user model is replaced before the screen closes, so screens that read
            // UserSession afterwards see the new number.
            UserSession.saveUserModel(data);
            ToastUtils.showShort("修改成功");
            finish();
        }

        @Override
        public void error(String error) {
            super.error(error);
            // Every error reply shows the same already-registered toast, whatever error text is
            // passed in.
            ToastUtils.showShort("该手机号已经注册过");

        }
    };


    // 验证码倒计时
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability that onTick took away, so the user can ask for a
            // new code.
            getCode.setText("重获验证码");
            getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick, so the button stays disabled for the
            // whole countdown.
            getCode.setClickable(false);
            getCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private void initTitle() {
        mTitle.setTitleName("修改手机号");
        mTitle.setLeftOnClickListener(new BackClickListener(this, "false"));
        mTitle.setLeftVisibility(View.VISIBLE);

        // The right title action is made visible here because it is the only entry point to
        // account cancellation.
        mTitle.setRightVisibility(View.VISIBLE);
        mTitle.setRightName("注销");
        mTitle.setRightOnClickListener(view -> {
            showCancelConfirm(view);
        });
    }

    private void showCancelConfirm(View v) {
        // Only the confirm button gets an action, cancelAccount; no cancel action is passed.
        new XPopup.Builder(this).asConfirm(
                "注销", "注销后无法恢复，请谨慎操作",
                "取消", "确定", () -> {
                    cancelAccount();
                }, null, false
        ).show();
    }

    /**
     * 注销
     */

    private void cancelAccount() {
        // The logout request is only sent here; the local cleanup below runs straight away and
        // does not wait for its reply.
        BusApi.getInstance().logout(new ApiCallback() {
            @Override
            public void completed() {
                super.completed();
            }

            @Override
            public void error(String msg) {
            }
        });
        UserSession.clear();
        ToastUtils.showShort("注销成功!");
        MyApplication.getInstance().resetLocationState();
        Intent intent = new Intent(this, LoginActivity.class);
        // MainActivity is finished before LoginActivity starts, and this screen finishes last, so
        // none of the logged-in screens stay on the back stack.
        MainActivity.instance.finish();
        startActivity(intent);
        finish();


    }
}
