/*
 * Collects enterprise-shuttle feedback and posts it to the server when the submit button is
 * tapped: a star rating, a set of toggleable tag buttons and free text. Tag choices live only in
 * the buttons' selected state. onCreate preselects the first four tags, each tap flips one, and
 * getSelectedTags reads them back into a comma-joined string at submit time. submitFeedback builds
 * the request map from the signed-in user, the app info and those views, and shows a progress
 * dialog. On success the page closes; on failure it stays open so the user can try again.
 */
package com.fenvonix.bus.feature.enterprise;

import api.UserSession;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.User;
import com.fenvonix.bus.modles.UserModel;

import app.util.AppInfoUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;

// 意见反馈页面
public class FeedBackActivity extends BaseActivity {
    /**
     * Its rating becomes the "score" field; String.valueOf on the float rating gives text such as
     * "4.0" for four stars.
     */
    @BindView(R.id.rb_feedback) RatingBar rbFeedback;
    /**
     * Tag buttons; isSelected() is the only record of whether a tag is chosen, so nothing else may
     * change it before submit.
     */
    @BindView(R.id.btn_1) TextView btn1;
    @BindView(R.id.btn_2) TextView btn2;
    @BindView(R.id.btn_3) TextView btn3;
    @BindView(R.id.btn_4) TextView btn4;
    @BindView(R.id.btn_5) TextView btn5;
    @BindView(R.id.btn_6) TextView btn6;
    @BindView(R.id.btn_7) TextView btn7;
    /**
     * Free text sent as "content" exactly as typed, with no check that anything was entered.
     */
    @BindView(R.id.et_feedback_content) EditText etContent;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_feedback);
        // Must come after setContentView, since binding looks the views up in the layout just set;
        // the view fields are null until this runs.
        ButterKnife.bind(this);

        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init();

        // Opens with the first four tags chosen and btn5 to btn7 unchosen, so submitting without
        // touching the tags sends those four.
        btn1.setSelected(true);
        btn2.setSelected(true);
        btn3.setSelected(true);
        btn4.setSelected(true);
    }

    @OnClick({
        R.id.enterprise_back,
        R.id.btn_1,
        R.id.btn_2,
        R.id.btn_3,
        R.id.btn_4,
        R.id.btn_5,
        R.id.btn_6,
        R.id.btn_7,
    })
    public void onViewClicked (View view){
        // Back closes the page; any tag id inverts that button's selected state, so two taps on
        // one tag return it to where it began.
        switch (view.getId()) {
            case R.id.enterprise_back:
                finish();
                break;
            case R.id.btn_1:
                if (btn1.isSelected()) {
                    btn1.setSelected(false);
                } else {
                    btn1.setSelected(true);
                }
                break;
            case R.id.btn_2:
                if (btn2.isSelected()) {
                    btn2.setSelected(false);
                } else {
                    btn2.setSelected(true);
                }
                break;
            case R.id.btn_3:
                if (btn3.isSelected()) {
                    btn3.setSelected(false);
                } else {
                    btn3.setSelected(true);
                }
                break;
            case R.id.btn_4:
                if (btn4.isSelected()) {
                    btn4.setSelected(false);
                } else {
                    btn4.setSelected(true);
                }
                break;
            case R.id.btn_5:
                if (btn5.isSelected()) {
                    btn5.setSelected(false);
                } else {
                    btn5.setSelected(true);
                }
                break;
            case R.id.btn_6:
                if (btn6.isSelected()) {
                    btn6.setSelected(false);
                } else {
                    btn6.setSelected(true);
                }
                break;
            case R.id.btn_7:
                if (btn7.isSelected()) {
                    btn7.setSelected(false);
                } else {
                    btn7.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bound only to the submit button; this no-argument overload is separate, so submit never goes
     * through the switch above.
     */
    @OnClick(R.id.btn_feedback_submit)
    public void onViewClicked() {
        submitFeedback();
    }

    private void submitFeedback() {
        // The dialog stays up until one of the observer callbacks below dismisses it.
        showProgress("正在提交反馈...");
        // Reads the signed-in user for the id and mobile fields, so the session must hold a user
        // model before this page is used.
        UserModel userModel = UserSession.getUserModel();
        User user = userModel.user;
        Map<String, String> args = new HashMap<>(10);
        args.put("appName", AppInfoUtils.getAppName(this));
        args.put("category", "企业班车");
        args.put("os", "android");
        args.put("version", AppInfoUtils.getVersionName(this));
        args.put("useId", String.valueOf(user.getId()));
        args.put("mobile", user.getMobile());
        args.put("score", String.valueOf(rbFeedback.getRating()));
        // Selected tags as "a,b,c,d"; see getSelectedTags.
        args.put("tags", getSelectedTags());
        args.put("content", etContent.getText().toString());
        args.put("attachments", "");
        // Success shows a toast, dismisses the progress and finishes the activity. Failure shows a
        // toast and dismisses the progress but leaves the page and its input in place for another
        // try.
        ApiClient.getInstance().postFeedback(args).compose(LifecycleTransformers.applySchedulers()).subscribe(new BaseObserver<String>(){
            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("反馈失败");
                dismissProgress();
                super.onError(e);
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String s) {
                ToastUtils.showShort("反馈成功");
                dismissProgress();
                finish();
            }
        });
    }

    /**
     * Joins selected tag texts in button order, separated by commas: selecting 1, 5 and 6 gives
     * "t1,t5,t6".
     */
    private String getSelectedTags() {
        StringBuilder builder = new StringBuilder();
        if (btn1.isSelected()) {
            builder.append(btn1.getText().toString());
            builder.append(",");
        }
        if (btn2.isSelected()) {
            builder.append(btn2.getText().toString());
            builder.append(",");
        }
        if (btn3.isSelected()) {
            builder.append(btn3.getText().toString());
            builder.append(",");
        }
        if (btn4.isSelected()) {
            builder.append(btn4.getText().toString());
            builder.append(",");
        }
        if (btn5.isSelected()) {
            builder.append(btn5.getText().toString());
            builder.append(",");
        }
        if (btn6.isSelected()) {
            builder.append(btn6.getText().toString());
            builder.append(",");
        }
        if (btn7.isSelected()) {
            builder.append(btn7.getText().toString());
            builder.append(",");
        }
        // Every appended tag ends with a comma, so the last character is always a surplus comma to
        // drop. The length check skips this when no tag is selected, returning an empty string
        // instead of calling setLength(-1), which would throw.
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }
}
