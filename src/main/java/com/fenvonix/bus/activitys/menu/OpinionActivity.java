/*
 * Feedback form: the user types feedback and a contact, and commit sends both with the logged-in
 * user's id. The content is cut to a fixed length first, and both fields must be non-blank.
 * Without a session, the login screen opens instead. When the request completes, requestCallback
 * confirms with a toast, opens the main screen and finishes this one.
 */
package com.fenvonix.bus.activitys.menu;

import app.api.BusApi;
import api.UserSession;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;

import app.util.AppUtils;
import app.util.ToastUtils;

import listener.BackClickListener;

import callback.ApiCallback;

/**
 * @ClassName: OpinionActivity
 * @Description: 意见反馈
 */
public class OpinionActivity extends BaseActivity {

  @BindView(R.id.opinion_back_title)
  TitleBar mTitle;
  @BindView(R.id.edt_opinion)
  EditText mContent;
  @BindView(R.id.edt_connect)
  EditText mConnect;

  private void initTitle() {
    mTitle.setTitleName("意见反馈");
    mTitle.setLeftOnClickListener(new BackClickListener(this, "true"));
    mTitle.setLeftVisibility(View.VISIBLE);
    mTitle.setRightVisibility(View.INVISIBLE);

    // The watcher only reads the text length and does nothing with it; the length cap is applied
    // in commit.
    mContent.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        mContent.getText().toString().length();
      }
    });
  }

  @OnClick (R.id.btn_commit)
  protected void commit() {
    String content = mContent.getText().toString();
    String connect = mConnect.getText().toString();
    // Over-long content is cut before sending, e.g. 600 characters become 499.
    if (content.length() > 500) {
      content = content.substring(0, 499);
    }
    // Both fields must pass isNotBlank; otherwise a prompt asks for input and nothing is sent.
    if (AppUtils.isNotBlank(content) && AppUtils.isNotBlank(connect)) {
      if (UserSession.getLoginData() != null) {
        // 提交反馈信息
        BusApi.getInstance().submitFeedback(UserSession.getLoginData().user.getId() + ""
            , connect, content, requestCallback);
      } else {
        startActivity(new Intent(this, LoginActivity.class));
      }
    } else {
      ToastUtils.showShort("请输入内容");
    }
  }

  /**
   * completed drives the success path. error only defers to the base class, so the form stays open
   * for another try.
   */
  private ApiCallback requestCallback = new ApiCallback() {
    @Override
    public void completed() {
      super.completed();
      ToastUtils.showShort("您的意见我们已收到");
      Intent intent = new Intent(OpinionActivity.this, MainActivity.class);
      startActivity(intent);
      finish();
    }

    @Override
    public void error(String msg) {
      super.error(msg);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_opinion_back);
    // Views must be bound before initTitle touches mTitle and mContent.
    ButterKnife.bind(this);
    initTitle();
  }
}
