/*
 * Shows the about screen: the installed version, a server version check, a support dial action and
 * two web pages for the user agreement and privacy policy. onCreate binds views through
 * ButterKnife, fills the title bar and version label, then runs a quiet check that only sets the
 * status text under the version. Tapping that text runs checkForUpdate. When the server version is
 * newer, checkForUpdate stores the release in static AppConstants fields and opens a
 * VersionUpdatePopup. Both checks compare versions through AppConstants.compareVersions.
 */
package com.fenvonix.bus.activitys.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.modles.Version;
import com.fenvonix.bus.views.titlebar.TitleBar;
import com.fenvonix.bus.web.WebActivity;

import app.api.BusApi;

import app.util.AppConstants;

import listener.BackClickListener;

import callback.ApiCallback;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.about_title)
    TitleBar mTitle;
    @BindView(R.id.tv_about_us_version)
    TextView tvVersion;
    @BindView(R.id.tv_about_us_version_update)
    TextView tvVersionUpdate;
    @BindView(R.id.pb_about_us)
    ProgressBar pbAboutUs;

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no call permission;
     * the NEW_TASK flag starts the dialer in its own task.
     */
    private void dialService() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs once from onCreate: shows the progress bar, asks BusApi for the latest Version and
     * replaces the spinner with a status text; it never opens a popup or writes AppConstants.
     */
    private void checkVersionStatus() {
        pbAboutUs.setVisibility(View.VISIBLE);
        // 访问接口，查询版本号
        BusApi.getInstance().checkVersion(this, new ApiCallback<Version>() {
            @Override
            public void success(Version version) {
                super.success(version);
                String versionUp = version.version;
                String versionDown = AppConstants.getAppVersionName(AboutActivity.this);
                tvVersionUpdate.setVisibility(View.VISIBLE);
                // Version names are compared part by part as numbers. For example, "1.9.0"
                // against "1.10.0" gives a negative result, so the new-version text shows.
                if (AppConstants.compareVersions(versionDown, versionUp) < 0) {
                    tvVersionUpdate.setText("发现新版本");
                } else {
                    tvVersionUpdate.setText("已是最新版本");
                }
                pbAboutUs.setVisibility(View.GONE);
            }

            @Override
            public void error(String message) {
                // A failed request shows the same up-to-date text as a matching version, and the
                // spinner is hidden on either callback.
                super.error(message);
                tvVersionUpdate.setVisibility(View.VISIBLE);
                tvVersionUpdate.setText("已是最新版本");
                pbAboutUs.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        mTitle.setTitleName("关于我们");
        mTitle.setLeftOnClickListener(new BackClickListener(this,"false"));
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setRightVisibility(View.INVISIBLE);
        String versionName = AppConstants.getAppVersionName(this);
        // Shows the installed name with a V prefix, e.g. 2.3.1 becomes "V2.3.1".
        tvVersion.setText(String.format("V%s",versionName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        ImmersionBar.with(this).transparentStatusBar().init();
        initViews();
        checkVersionStatus();
    }


    /**
     * One handler for four views, chosen by view id; the generated binding routes each click here.
     */
    @OnClick({R.id.tv_about_us_version_update, R.id.tv_about_us_service, R.id.tv_about_us_ua, R.id.tv_about_us_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_about_us_version_update:
                // 检查更新
                checkForUpdate();
                break;
            case R.id.tv_about_us_service:
                // 拨打客服电话
                dialService();
                break;
            case R.id.tv_about_us_ua:
                // 协议
                WebActivity.launch(this, "http://www.transit-operator.example/app/wechat/ua", "示例出行用户协议");
                break;

            case R.id.tv_about_us_up:
                // 隐私政策
                WebActivity.launch(this, "http://www.transit-operator.example/app/wechat/up", "示例出行隐私权政策");
                break;
        }
    }

    /**
     * Check behind the status text: a newer server version opens the update popup, while an equal
     * or older one only shows a short toast. No error override is given here.
     */
    private void checkForUpdate() {
        // 访问接口，查询版本号
        BusApi.getInstance().checkVersion(this, new ApiCallback<Version>() {
            @Override
            public void success(Version version) {
                super.success(version);
                String versionUp = version.version;
                String versionDown = AppConstants.getAppVersionName(AboutActivity.this);
                if (AppConstants.compareVersions(versionDown, versionUp) < 0) {
                    // The offered release is written to process-wide static AppConstants fields
                    // before the popup shows.
                    AppConstants.updateUrl = version.url;
                    AppConstants.updateFlag = version.upFlag;
                    AppConstants.updateContent = version.content;
                    AppConstants.latestVersion= version.version;
                    // The builder's context is MainActivity.instance, while the popup view itself
                    // is built with this activity.
                    XPopup.Builder builder = new XPopup.Builder(MainActivity.instance);
                    // isCancel becomes the popup's hideCancel and is true only for an upFlag of
                    // "2". That flag also blocks dismissal by outside touch and back press, which
                    // leaves the update button as the only way out.
                    boolean isCancel = false;
                    if ("2".equals(version.upFlag)) {
                        // upFlag 为 2 时不允许关闭弹窗
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        isCancel = true;
                    }
                    builder.asCustom(new VersionUpdatePopup(AboutActivity.this,version.content,isCancel)).show();
                } else {
                    Toast.makeText(AboutActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Centered XPopup dialog with the release notes, an update button and an optional cancel
     * button; as an inner class it holds a reference to the enclosing activity.
     */
    public class VersionUpdatePopup extends CenterPopupView {

        private Context context;
        private String content;
        private boolean hideCancel;

        public VersionUpdatePopup(@NonNull Context context, String content, boolean hideCancel) {
            super(context);
            this.context = context;
            this.content = content;
            this.hideCancel = hideCancel;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.popup_version;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            TextView tvContent = (TextView) findViewById(R.id.tv_popup_version_content);
            tvContent.setText(content);

            TextView tvCancel = (TextView) findViewById(R.id.btn_popup_version_cancel);
            if (hideCancel) {
                tvCancel.setVisibility(View.GONE);
            } else {
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(VersionUpdatePopup.this::onCancelClicked);
            }

            findViewById(R.id.btn_popup_version_update).setOnClickListener(VersionUpdatePopup.this::openMarket);
        }

        /**
         * Tries the store's details page through a market URI first. If starting it throws, for
         * example because no app handles that scheme, the trace is printed and a web page for the
         * same package opens instead; a failure of that second start is not caught.
         */
        private void openMarket(View view) {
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

        private void onCancelClicked(View view) {
            dismiss();
        }
    }

}
