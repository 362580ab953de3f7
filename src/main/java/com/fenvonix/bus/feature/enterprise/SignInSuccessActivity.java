/*
 * Screen shown after a sign-in code is scanned. It takes the scanned token, requests one location
 * fix and posts the sign-in with the user's id, name, mobile, position and the token. Each
 * location callback sends a request. A failed fix sends -1, -1 with a fixed message, and the
 * success handler then shows a warning instead of full success. The signed flag, set by either
 * response, gates both the finish button and Back, which lead to the enterprise home. A countdown
 * timer drives a live clock split into a main part and the seconds.
 */
package com.fenvonix.bus.feature.enterprise;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.User;
import com.fenvonix.bus.modles.UserModel;

import api.UserSession;
import app.network.BaseObserver;
import app.network.LifecycleTransformers;
import app.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;


public class SignInSuccessActivity extends BaseActivity {
    /**
     * Shared with ClockTicker.onTick. The pattern ends in two-digit seconds, which onTick splits
     * off.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    @BindView(R.id.rl_signin_main)
    RelativeLayout rlMain;
    @BindView(R.id.ll_signin_request)
    LinearLayout llRequest;
    @BindView(R.id.ic_signin_tip)
    ImageView ivSignTip;
    @BindView(R.id.tv_signin_tip)
    TextView tvTip;
    @BindView(R.id.tv_signin_tip2)
    TextView tvTip2;
    @BindView(R.id.btn_scan_success_finish)
    TextView btnFinish;
    @BindView(R.id.tv_signin_time)
    TextView tvTime;
    @BindView(R.id.tv_signin_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.tv_signin_route_name)
    TextView tvRouteName;

    private String signToken;
    private AMapLocationClient locationClient;
    private ClockTicker clockTimer;
    /**
     * False until either sign-in response arrives. While it is false, the finish button and Back
     * only show a wait message.
     */
    boolean signed = false;

    private void startLocation() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // The SignIn purpose with setOnceLocationLatest asks for a single recent fix, with a 5000
        // ms network timeout.
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        locationOption.setOnceLocationLatest(true);
        locationOption.setHttpTimeOut(5000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();

        locationClient.setLocationListener(location -> SignInSuccessActivity.this.onLocationResult(location));
    }

    private void onLocationResult(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means the fix succeeded. Any other code, or a null result, still
            // submits but with the -1, -1 marker that onSuccess checks.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();
                submitSignIn(amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getAddress());
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                submitSignIn(-1, -1, "用户定位未成功");

                AppLog.log("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        } else {
            submitSignIn(-1, -1, "用户定位未成功");
        }
    }

    private void submitSignIn(double lat, double lng, String address) {
        // Needs a logged-in session whose user is a UserModel. The request also carries the
        // scanned token.
        UserModel userModel = (UserModel) UserSession.currentUser();
        User user = userModel.user;
        Map<String, String> params = new HashMap<>(7);
        params.put("userId", String.valueOf(user.getId()));
        params.put("name", user.getNickname());
        params.put("mobile", user.getMobile());
        params.put("lng", String.valueOf(lng));
        params.put("lat", String.valueOf(lat));
        params.put("location", address);
        params.put("token", signToken);

        ApiClient.getInstance().signIn(params).compose(LifecycleTransformers.applySchedulers())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        // A failed request also counts as done, so the user can leave after seeing
                        // the failure.
                        signed = true;

                        llRequest.setVisibility(View.GONE);
                        ivSignTip.setVisibility(View.VISIBLE);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip2.setVisibility(View.VISIBLE);
                        ivSignTip.setImageResource(R.drawable.ic_signin_fail);
                        tvTip.setText("签到失败!");
                        tvTip.setTextColor(Color.parseColor("#FF1C1C"));

                        AppLog.print("签到失败");
                    }

                    @Override
                    public void onSuccess(String o) {
                        signed = true;

                        AppLog.print("签到成功");

                        llRequest.setVisibility(View.GONE);
                        ivSignTip.setVisibility(View.VISIBLE);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip2.setVisibility(View.VISIBLE);

                        // Matches the -1, -1 that onLocationResult sends after a failed fix: the
                        // scan is accepted but the position is reported as missing.
                        if (lat == -1 && lng == -1) {
                            ivSignTip.setImageResource(R.drawable.ic_signin_warn);
                            tvTip.setText("扫码成功!");
                            tvTip.setTextColor(Color.parseColor("#FFC929"));
                            tvTip2.setText("位置信息获取失败!");
                            tvTip2.setTextColor(Color.parseColor("#FF1C1C"));
                        } else {
                            ivSignTip.setImageResource(R.drawable.ic_signin_success);
                            tvTip.setText("签到成功!");
                            tvTip.setTextColor(Color.parseColor("#00B7F8"));
                        }
                    }
                });
    }

    /**
     * The token travels as the sign_token extra, which onCreate reads.
     */
    public static void launch(Context context, String token) {
        Intent intent = new Intent(context, SignInSuccessActivity.class);
        intent.putExtra("sign_token", token);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly. Before signing it shows a Snackbar; after
        // signing it starts the enterprise home.
        if (!signed) {
            Snackbar.make(btnFinish, "正在扫码中,请稍后!", Snackbar.LENGTH_LONG).show();
        } else {
            EnterpriseHomeActivity.start(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_success);
        ButterKnife.bind(this);

        // Location, and so the sign-in request, starts only when an intent is present. signToken
        // is null if the extra is missing.
        if (getIntent() != null) {
            signToken = getIntent().getStringExtra("sign_token");
            startLocation();
        }

        // 6000 * 1000 ms is 6,000,000 ms, or 100 minutes, ticking every 1000 ms, so the clock
        // refreshes once a second until it shows the end text.
        clockTimer = new ClockTicker(6000 * 1000, 1000);
        clockTimer.start();

        SharedPreferences enterpriseInfo = getSharedPreferences("enterprise", MODE_PRIVATE);
        // With the empty default, the route name view keeps its layout state when nothing is
        // stored.
        String routeName = enterpriseInfo.getString("routeName", "");
        if (!TextUtils.isEmpty(routeName)) {
            tvRouteName.setVisibility(View.VISIBLE);
            tvRouteName.setText(routeName);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker so it stops updating views once the activity is destroyed.
        if (clockTimer != null) clockTimer.cancel();
    }


    @OnClick(R.id.btn_scan_success_finish)
    public void onViewClicked() {
        if (!signed) {
            Snackbar.make(btnFinish, "正在扫码中,请稍后!", Snackbar.LENGTH_LONG).show();
        } else {
            EnterpriseHomeActivity.start(this);
        }
    }

    /**
     * Uses the countdown only as a once-a-second trigger; onTick ignores the remaining time it is
     * given.
     */
    class ClockTicker extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ClockTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            Date curDate = new Date(System.currentTimeMillis());
            String time = timeFormat.format(curDate);
            // Because the pattern ends in HH:mm:ss, the last two characters are the seconds. A
            // time ending 08:15:42 gives a start part ending 08:15: and an end part of 42.
            String timeStart = time.substring(0, time.length() - 2);
            String timeEnd = time.substring(time.length() - 2, time.length());
            tvTime.setText(timeStart);
            tvTimeEnd.setText(timeEnd);
        }

        @Override
        public void onFinish() {
            // After the 100 minutes, the seconds view keeps its last value and only the main text
            // changes.
            tvTime.setText("已结束");
        }
    }
}
