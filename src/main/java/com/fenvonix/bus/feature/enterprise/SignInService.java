/*
 * Background sign-in. startSignIn passes the scanned code in an Intent; onStartCommand stores it
 * as token and starts a one-shot AMap location request. The location callback uploads the
 * signed-in user's details, coordinates and address with that token. A failed fix is still
 * uploaded, with -1 coordinates and a fixed message in place of the address. On error the upload
 * is retried until three attempts have been made, and the service stops itself after success or
 * the last failure; onDestroy then stops and releases the location client.
 */
package com.fenvonix.bus.feature.enterprise;

import api.UserSession;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.fenvonix.bus.modles.User;
import com.fenvonix.bus.modles.UserModel;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;
import app.util.AppLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import api.ApiClient;


public class SignInService extends Service {

    private AMapLocationClient locationClient;
    /**
     * Number of the current upload attempt, starting at 1.
     */
    private int retryCount = 1;
    /**
     * -1 means no fix yet. Only a successful location overwrites these fields, and retries resend
     * whatever they hold.
     */
    private double latitude = -1;
    private double longitude = -1;
    String address = "";

    private String token;

    public static void startSignIn(Context context, @NonNull String token) {
        Intent intent = new Intent(context, SignInService.class);
        intent.putExtra("sign_token", token);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        AppLog.log("服务已启动");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        AppLog.log("服务已销毁");
        // The client exists only after a start command carrying an intent has run.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.log("服务已启动，已带参数");

        // With a null intent nothing is located or uploaded.
        if (intent != null) {
            token = intent.getStringExtra("sign_token");
            startLocating();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        AppLog.log("on bind");
        return null;
    }

    private void startLocating() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        // Requests a single fix rather than continuous updates.
        option.setOnceLocationLatest(true);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
        locationClient.startAssistantLocation();
        locationClient.setLocationListener(aMapLocation -> onLocationResult(aMapLocation));
    }

    private void onLocationResult(AMapLocation amapLocation) {
        if (null != amapLocation) {
            int errorCode = amapLocation.getErrorCode();
            if (errorCode == 0) {
                int locationType = amapLocation.getLocationType();
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                address = amapLocation.getAddress();
                // Uploads the fix just received; the fields set above are what a retry will
                // resend.
                uploadLocation(latitude, longitude, address);
            } else {
                String location = "用户定位未成功";
                // A failed fix is still sent, with -1 for both coordinates and the fixed text as
                // location, so the sign-in request goes out either way.
                uploadLocation(-1, -1, location);
                String errText = "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo();
                AppLog.error("AmapError", errText);
            }
        } else {
            String location = "用户定位未成功";
            uploadLocation(-1, -1, location);
        }
    }

    private void uploadLocation(double latitude, double longitude, String location) {
        UserModel userModel = (UserModel) UserSession.getUserModel();
        // Throws NullPointerException when the session has no user model, before any request is
        // sent.
        Objects.requireNonNull(userModel);
        User user = userModel.user;

        Map<String, String> params = new HashMap<>(7);
        params.put("userId", user.getId() + "");
        params.put("name", user.getNickname());
        params.put("mobile", user.getMobile());
        // Concatenation gives Java's text for a double, for example "-1.0" for the fallback value.
        params.put("lng", longitude + "");
        params.put("lat", latitude + "");
        params.put("location", location);
        params.put("token", token);

        ApiClient.getService()
                .signIn(params)
                .compose(LifecycleTransformers.applySchedulers())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();

                        // Trace: the first error makes the count 2 and retries, the second makes
                        // it 3 and retries, and the third makes it 4 and stops, so at most three
                        // uploads are made.
                        retryCount++;

                        //上传失败时重试，总共最多上传三次
                        if (retryCount <= 3) {
                            // Retries resend the coordinates stored in the fields with the same
                            // location text. After a failed fix the fields still hold -1 unless an
                            // earlier fix succeeded.
                            uploadLocation(SignInService.this.latitude, SignInService.this.longitude, location);
                        } else {
                            stopSelf();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Stops the service once the server accepts the sign-in; onDestroy then
                        // releases the location client.
                        stopSelf();
                        AppLog.log("签到成功");
                    }
                });
    }
}
