/*
 * Lets the user choose one of six cancellation reasons, or type their own under the sixth box, and
 * passes the resulting text to CancelConfirmActivity.start. Tapping a box unchecks the other five
 * and stores that box's preset text in selectedReason. The text field is visible only while the
 * sixth box is the one last tapped. On next, a ticked sixth box makes the typed text the reason,
 * and an empty reason is refused with a toast.
 */
package com.fenvonix.bus.activitys.cancel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;

import app.util.ToastUtils;

public class CancelReasonActivity extends BaseActivity {

    @BindView(R.id.ck_cancel_reason1)
    CheckBox ck1;

    @BindView(R.id.ck_cancel_reason2)
    CheckBox ck2;

    @BindView(R.id.ck_cancel_reason3)
    CheckBox ck3;

    @BindView(R.id.ck_cancel_reason4)
    CheckBox ck4;

    @BindView(R.id.ck_cancel_reason5)
    CheckBox ck5;

    @BindView(R.id.ck_cancel_reason6)
    CheckBox ck6;

    /**
     * Shown only by the sixth box's case and hidden by the other five.
     */
    @BindView(R.id.et_cancel_reason_content)
    EditText etReason;

    /**
     * Same text that the first box's case stores, so pressing next before any tap sends that
     * reason.
     */
    private String selectedReason="需要解绑手机号、邮箱";

    public static void start(Context context) {
        Intent starter = new Intent(context, CancelReasonActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

    /**
     * Both buttons and all six boxes route here through CancelReasonActivity_ViewBinding.
     */
    @OnClick({R.id.btn_cancel_reason_back,R.id.btn_cancel_reason_next, R.id.ck_cancel_reason1, R.id.ck_cancel_reason2, R.id.ck_cancel_reason3, R.id.ck_cancel_reason4, R.id.ck_cancel_reason5, R.id.ck_cancel_reason6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_reason_back:
                finish();
                break;
            case R.id.btn_cancel_reason_next:
                // the custom reason is typed after its box was ticked
                if (ck6.isChecked()) {
                    selectedReason=etReason.getText().toString();
                }
                // Only a custom reason can be empty here. For example, ticking box six and leaving
                // the field blank gives "", which shows the toast and stays on this screen.
                if (TextUtils.isEmpty(selectedReason)) {
                    ToastUtils.showShort("请填写您的注销原因");
                    return;
                }
                // This screen stays open under the confirm screen.
                CancelConfirmActivity.start(this,selectedReason);
                break;
            // Each box case follows the same pattern: uncheck the other five, hide or show the
            // text field, then set selectedReason.
            case R.id.ck_cancel_reason1:
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
                etReason.setVisibility(View.GONE);
                selectedReason="需要解绑手机号、邮箱";
                break;
            case R.id.ck_cancel_reason2:
                ck1.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
                etReason.setVisibility(View.GONE);
                selectedReason="注销后注册新的账号";
                break;
            case R.id.ck_cancel_reason3:
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
                etReason.setVisibility(View.GONE);
                selectedReason="安全及隐私顾虑";
                break;
            case R.id.ck_cancel_reason4:
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
                etReason.setVisibility(View.GONE);
                selectedReason="这是多余的账号";
                break;
            case R.id.ck_cancel_reason5:
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck6.setChecked(false);
                etReason.setVisibility(View.GONE);
                selectedReason="该账号不是自己注册的";
                break;
            case R.id.ck_cancel_reason6:
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                etReason.setVisibility(View.VISIBLE);
                // At this moment the field usually holds nothing new. The next case reads it again
                // while box six is still ticked.
                selectedReason=etReason.getText().toString();
                break;
        }
    }
}
