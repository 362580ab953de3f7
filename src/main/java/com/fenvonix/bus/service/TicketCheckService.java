/*
 * Started service that takes one AMap location fix for a ticket check. start() puts orderId and
 * type into the intent; onStartCommand reads them back and calls startLocating, whose listener
 * sends each fix to handleLocation. A successful fix goes to BusApi.checkTicket with its address
 * and coordinates. The service stops itself once the check answers either way or the fix fails,
 * and onDestroy then stops and releases the location client.
 */
package com.fenvonix.bus.service;

import app.api.BusApi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenvonix.bus.modles.CheckTicketEntity;

import app.util.AppLog;


import callback.ApiCallback;

public class TicketCheckService extends Service {

    /**
     * Created fresh on each startLocating call; a second start replaces the reference.
     */
    AMapLocationClient locationClient;
    private String orderId;
    private String type;

    private ApiCallback checkCallback = new ApiCallback<CheckTicketEntity>() {

        @Override
        public void success(CheckTicketEntity model) {
            super.success(model);
            // Stops on success and error alike; stopSelf leads to onDestroy, which releases the
            // location client.
            stopSelf();
        }

        @Override
        public void error(String msg) {
            super.error(msg);
            stopSelf();
        }
    };

    // 定位全流程
    private void startLocating() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //非阻塞onceLocationLatest -false, 阻塞-true
        boolean mOnceLocationLatest = true;

        AMapLocationClientOption.AMapLocationPurpose mPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn;
        if (mPurpose != null) {
            mOption.setLocationPurpose(mPurpose);
        }

        if (mOnceLocationLatest) {
            mOption.setOnceLocationLatest(mOnceLocationLatest);
        }
        locationClient.setLocationOption(mOption);
        locationClient.startLocation();
        locationClient.startAssistantLocation();
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                handleLocation(location);
            }
        });
    }

    private void handleLocation(AMapLocation loc) {
        // A null location is ignored, and the service keeps running.
        if (null != loc) {
            //解析定位结果
            int errorCode = loc.getErrorCode();
            // Only error code 0 carries coordinates; failures are logged and the service stops.
            if (errorCode == 0) {
                loc.getLocationType();
                double lat = loc.getLatitude();
                double lng = loc.getLongitude();
                String address = loc.getAddress();
                // Coordinates are sent as strings from String.valueOf, e.g. 31.23 becomes "31.23";
                // type and orderId come from the latest start intent.
                BusApi.getInstance().checkTicket(type, orderId, address, String.valueOf(lng), String.valueOf(lat), checkCallback);
            } else {
                //定位失败
                AppLog.d("AmapError", "location Error, ErrCode:" + loc.getErrorCode() + ", errInfo:" + loc.getErrorInfo());
                stopSelf();
            }
        }
    }

    /**
     * The extras use the keys that onStartCommand reads back, so change both together.
     */
    public static void start(Context context, @NonNull String orderId, @NonNull String type) {
        Intent starter = new Intent(context, TicketCheckService.class);
        starter.putExtra("orderId", orderId);
        starter.putExtra("type", type);
        context.startService(starter);
    }


    @Override
    public void onCreate() {
        AppLog.log("服务已启动");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        AppLog.log("服务已销毁");
        // Null if no start intent ever reached startLocating.
        if (locationClient != null) {
            locationClient.stopLocation();
            // stopLocation ends updates first, then onDestroy frees the SDK client.
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        AppLog.log("on bind");
        // Binding is not supported; the service works only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.log("服务已启动，已带参数");
        // With the default return value the system may restart the service with a null intent; in
        // that case no location is taken.
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            type = intent.getStringExtra("type");
            startLocating();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
