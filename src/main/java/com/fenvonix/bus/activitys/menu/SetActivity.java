/*
 * Settings screen: shows the user's phone, avatar, nickname and the app version, and links to
 * about, personal info, phone change, version check and logout. initTitle captures userId from the
 * session at creation, and onResume refreshes the profile through getPersonInfo each time the
 * screen comes back. The version check stores update details in AppConstants and shows a
 * VersionPopupView, which cannot be dismissed when the server marks the update as forced. Logout
 * calls the server, clears the session, finishes the main screen and opens login.
 */
package com.fenvonix.bus.activitys.menu;

import app.api.BusApi;
import api.UserSession;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.detail.AboutActivity;
import com.fenvonix.bus.activitys.detail.ChangePhoneActivity;
import com.fenvonix.bus.activitys.detail.SetinfoActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.InfoModle;
import com.fenvonix.bus.modles.Version;
import com.fenvonix.bus.views.CircleImageView;
import com.fenvonix.bus.views.titlebar.TitleBar;

import app.util.AppConstants;
import app.util.ToastUtils;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.List;

import callback.ApiCallback;

import listener.BackClickListener;

/**
 * @ClassName: SetActivity
 * @Description: 设置页
 */
public class SetActivity extends BaseActivity {

  @BindView (R.id.my_money_title)
  TitleBar mTitle;

  @BindView (R.id.banbenhao)
  TextView banbenhao;
  @BindView (R.id.info_touxiang)
  CircleImageView img_touxiang;
  @BindView (R.id.info_name)
  TextView info_name;
  @BindView (R.id.phone)
  TextView phone;

  /**
   * Captured once in initTitle and reused by every loadUserInfo call.
   */
  String userId;

  private void initTitle() {
    mTitle.setTitleName("我的设置");
    mTitle.setLeftOnClickListener(new BackClickListener(this, "true"));
    mTitle.setLeftVisibility(View.VISIBLE);
    mTitle.setRightVisibility(View.INVISIBLE);

    // With no login session userId becomes an empty string, which is then sent as-is to
    // getPersonInfo.
    if (UserSession.getLoginData() != null) {
      userId = UserSession.getLoginData().user.getId() + "";
    } else {
      userId = "";
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fresco is initialized before setContentView, because Fresco needs initializing before any of
    // its views are inflated.
    Fresco.initialize(this);
    setContentView(R.layout.activity_my_set);
    ButterKnife.bind(this);
    initTitle();
  }

  // 版本检测
  @OnClick (R.id.rl_version)
  protected void version() {
    BusApi.getInstance().checkVersion(this, new ApiCallback<Version>() {
      @Override
      public void success(Version res) {
        super.success(res);
        String newVersion = res.version;
        String currentVersion = AppConstants.getAppVersionName(SetActivity.this);
        // The versions are compared part by part numerically; for example "1.10" sorts after
        // "1.9".
        int nc = AppConstants.compareVersions(currentVersion, newVersion);
        // Only a newer server version, a negative comparison, stores the update details and shows
        // the popup; an equal or older one shows an up-to-date toast.
        if (nc < 0) {
          AppConstants.updateUrl = res.url;
          AppConstants.updateFlag = res.upFlag;
          AppConstants.updateContent = res.content;
          AppConstants.latestVersion = res.version;
          // The popup is built on MainActivity.instance rather than on this activity.
          XPopup.Builder dialog = new XPopup.Builder(MainActivity.instance);
          boolean award = false;
          // 强制升级
          if ("2".equals(res.upFlag)) {
            // Upgrade flag "2" forces the update: touching outside and pressing back no longer
            // close the popup, and the popup hides its cancel button.
            award = true;
            dialog.dismissOnTouchOutside(false);
            dialog.dismissOnBackPressed(false);
          }
          dialog.asCustom(new VersionPopupView(MainActivity.instance, res.content, award))
              .show();
        } else {
          Toast.makeText(SetActivity.this, "已经是最新版本", Toast.LENGTH_SHORT)
              .show();
        }
      }
    });
  }

  @OnClick (R.id.rl_us)
  protected void aboutUs() {
    startActivity(new Intent(this, AboutActivity.class));
  }

  @OnClick (R.id.rl_information)
  protected void information() {
    startActivity(new Intent(this, SetinfoActivity.class));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on every resume makes edits made in screens opened from here show up on return.
    loadUserInfo();
  }

  private void loadUserInfo() {
    // Reads the session without a null check, so this needs a logged-in user.
    phone.setText(UserSession.getLoginData().user.getMobile());
    banbenhao.setText(AppConstants.getAppVersionName(this));
    BusApi.getInstance().getPersonInfo(userId, new ApiCallback<List<InfoModle.DataEntity>>() {
      @Override
      public void success(List<InfoModle.DataEntity> res) {
        super.success(res);
        // Only the first entry is used; a null or empty list leaves the views as they are.
        if (res != null && res.size() > 0) {
          // A null headPhoto or nickName is treated as empty and falls back.
          if (res.get(0).headPhoto != null && !TextUtils.isEmpty(res.get(0).headPhoto.trim())) {
            // Glide loads the avatar asynchronously, tied to the image view's lifecycle.
            Glide.with(img_touxiang).load(res.get(0).headPhoto).into(img_touxiang);
          } else {
            img_touxiang.setImageResource(R.drawable.icon_head);
          }
          if (res.get(0).nickName != null && !TextUtils.isEmpty(res.get(0).nickName.trim())) {
            info_name.setText(res.get(0).nickName);
          }
        }
      }

      @Override
      public void error(String msg) {
        super.error(msg);
      }
    });
  }

  @OnClick (R.id.rl_bind_phone)
  protected void bindPhone() {
    startActivity(new Intent(this, ChangePhoneActivity.class));
  }

  /**
   * 安全退出
   */
  @OnClick (R.id.btn_exit)
  protected void exit() {
    // The server logout is sent first, while the session still holds its token, with its result
    // ignored; the local session is then cleared and the screen is left.
    BusApi.getInstance().logout(new ApiCallback() {
      @Override
      public void completed() {
        super.completed();
      }

      @Override
      public void error(String msg) {
      }
    });
    logout();
  }

  /**
   * The session is cleared and the location state reset before leaving. The main screen is
   * finished so that pressing back from login cannot return to it.
   */
  private void logout() {
    UserSession.clearLoginData();
    ToastUtils.showShort("退出成功!");
    MyApplication.getInstance().resetLocationState();
    Intent intent = new Intent(SetActivity.this, LoginActivity.class);
    MainActivity.instance.finish();
    startActivity(intent);
    this.finish();
  }

  /**
   * 重写返回键
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes this screen and still passes the key on to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Centered version dialog that shows the update notes. When forceUpdate is set, the cancel
   * action is hidden and only update remains.
   */
  public class VersionPopupView extends CenterPopupView {
    private Context context;
    private boolean forceUpdate;
    private String content;

    public VersionPopupView(@NonNull Context context, String content, boolean forceUpdate) {
      super(context);
      this.context = context;
      this.content = content;
      this.forceUpdate = forceUpdate;
    }

    @Override
    protected int getImplLayoutId() {
      return R.layout.popup_version;
    }

    @Override
    protected void onCreate() {
      super.onCreate();
      TextView tvContent = (TextView) this.findViewById(R.id.tv_popup_version_content);
      tvContent.setText(content);

      TextView tvCancel = (TextView) this.findViewById(R.id.btn_popup_version_cancel);
      if (forceUpdate) {
        tvCancel.setVisibility(GONE);
      } else {
        tvCancel.setVisibility(VISIBLE);
        // Cancel only dismisses the popup; the update details stay stored in AppConstants.
        tvCancel.setOnClickListener(v -> {
          dismissPopup(v);
        });
      }

      View tvUpdate = this.findViewById(R.id.btn_popup_version_update);
      tvUpdate.setOnClickListener(v -> {
        // 打开应用商店
        openMarket(v);
      });
    }

    private void dismissPopup(View v) {
      dismiss();
    }

    /**
     * Tries the app market scheme first. If startActivity throws, for example because no app
     * handles that scheme, it falls back to a web page for the same package.
     */
    private void openMarket(View v) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.fenvonix.bus"));
        context.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://sj.qq.com/myapp/detail.htm?apkName=com.fenvonix.bus"));
        context.startActivity(intent);
      }
    }
  }
}
