/*
 * Camera scan screen for sign-in. The inherited capture flow decodes a code and hands its text to
 * onResultCallback, which parses it as JSON into a QRCode and keeps its data as signInCode.
 * checkPermissionAndSignIn then asks for fine and coarse location: on grant it opens the success
 * screen, and on denial a dialog either sends the user to the permission settings or ends the
 * screen. Returning from settings lands in onActivityResult; if a code is present and fine
 * location is now granted, it starts SignInService with that code and opens the success screen.
 */
package com.fenvonix.bus.feature.enterprise;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.king.zxing.CaptureActivity;
import com.lxj.xpopup.XPopup;
import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.QRCode;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import app.util.GsonUtil;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import com.king.zxing.DecodeFormatManager;

import com.king.zxing.camera.FrontLightMode;

import java.util.List;

/**
 * 扫码
 */
public class ScanActivity extends CaptureActivity {

    /**
     * Set only from a parsed scan; it stays null until onResultCallback has parsed a result, so onActivityResult
     * before a scan stops at the empty check.
     */
    private String signInCode;

    /**
     * Plain launch with no extras; the code to sign in with comes only from a scan.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context,ScanActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @android.support.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This check runs before the request code is looked at, so any result that comes back
        // before a valid scan shows the error toast and stops.
        if (TextUtils.isEmpty(signInCode)) {
            ToastUtils.showShort("签到二维码有误");
            return;
        }

        // Only request code 1025 leads on to sign-in; any other code does nothing more here.
        if (requestCode == 1025) {
            // Only fine location is checked here, though both fine and coarse location were
            // requested.
            boolean hasPermission = XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPermission) {
                // Starts the background location upload with the scanned code, then opens the
                // success screen with the same code.
                SignInService.startSignIn(this,signInCode);
                SignInSuccessActivity.launch(this,signInCode);
            } else {
                ToastUtils.showShort("签到失败，请手动打开位置权限进行签到");
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //扫码设置
        getCaptureHelper()
                .playBeep(false)
                .vibrate(true)
                .supportVerticalCode(true)
                .decodeHints(DecodeFormatManager.DEFAULT_HINTS)
                .frontLightMode(FrontLightMode.AUTO)
                .tooDarkLux(45.0F)
                .brightEnoughLux(100.0F)
                .supportLuminanceInvert(true);

        //返回
        ((ImageView) findViewById(R.id.btn_scan_back)).setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * The inherited onCreate calls this to pick the layout, and the status bar styling is applied
     * at that point as a side effect.
     */
    @Override
    public int getLayoutId() {
        StatusBarUtils.applyDefaultStatusBar(this);
        return R.layout.activity_scan;
    }

    /**
     * Target of the generated binding for the back button; like the listener set in onCreate, it
     * only closes the screen.
     */
    @OnClick(R.id.btn_scan_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Returns false for empty text or text that fails to parse. It returns true after any parse
     * that does not throw, including one that yields null. A non-null result stores its data and
     * moves on to the permission request.
     */
    @Override
    //解析扫码结果
    public boolean onResultCallback(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showShort("签到二维码有误");
            return false;
        }

        try {
            QRCode qrCode = GsonUtil.fromJson(result, QRCode.class);
            if (qrCode != null) {
                // The data may itself be empty; checkPermissionAndSignIn repeats the empty check
                // before asking for permissions.
                this.signInCode = qrCode.getData();
                checkPermissionAndSignIn();
            } else {
                ToastUtils.showShort("签到二维码有误");
            }

            return true;
        } catch (Exception e) {
            ToastUtils.showShort("签到二维码有误");
            return false;
        }
    }

    private void onBackClicked(View view) {
        finish();
    }
    /**
     * Requests both location permissions through XXPermissions; the callback below decides what
     * happens next.
     */
    private void checkPermissionAndSignIn() {
        if (TextUtils.isEmpty(signInCode)) {
            ToastUtils.showShort("签到二维码有误");
            return;
        }

        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // On grant this only opens the success screen with the code; in this class
                        // SignInService is started only from onActivityResult.
                        SignInSuccessActivity.launch(ScanActivity.this,signInCode);
                    }

                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        // In asConfirm the first action runs for the confirm button "去设置" and the
                        // second for the cancel button "取消". The final false keeps the cancel
                        // button shown.
                        new XPopup.Builder(ScanActivity.this)
                                .asConfirm(
                                        "签到", "签到功能需要位置信息",
                                        "取消", "去设置",
                                        () -> requestLocationPermission(),
                                        () -> onPermissionDenied(),
                                        false)
                                .show();
                    }

                    private void requestLocationPermission() {
                        // Opens the system settings for this permission; the user's return is
                        // handled in onActivityResult.
                        XXPermissions.startPermissionActivity(ScanActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                    }

                    private void onPermissionDenied() {
                        ToastUtils.showShort("签到失败，请手动打开位置权限进行签到");
                        finish();
                    }
                });

    }


}
