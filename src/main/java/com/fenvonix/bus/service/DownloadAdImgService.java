/*
 * IntentService that resolves MyApplication.address to a city through BusApi on each start. If the
 * city id is valid and differs from the stored startCity, the service fetches that city's ad list,
 * saves one randomly chosen ad as JSON in UserSession and passes its image URL to AdManager. The
 * lookup result is written to MyApplication.cityCode and startCity; both are set to empty when the
 * city is not served or the lookup fails.
 */
package com.fenvonix.bus.service;

import api.UserSession;
import app.api.BusApi;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.AdListModel;
import com.fenvonix.bus.modles.CityEntity;

import org.greenrobot.eventbus.EventBus;

import app.util.AppLog;
import app.util.ToastUtils;

import ad.AdManager;

import events.CitySelectedEvent;

import java.util.List;
import java.util.Random;

import callback.ApiCallback;

public class DownloadAdImgService extends IntentService {

    public DownloadAdImgService() {
        super("DownloadAdImgService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        AppLog.d("DownloadAdImgService", "========onHandleIntent====");
        // Only starts the asynchronous lookup; the rest happens in cityCallback.
        BusApi.getInstance().getCityByName(MyApplication.address, cityCallback);
    }

    private ApiCallback cityCallback = new ApiCallback<CityEntity>() {
        @Override
        public void success(CityEntity model) {
            super.success(model);
            // A null result or an id of 0 counts as not served: both city fields are emptied and a
            // toast is shown.
            if (model.getResult() != null && model.getResult().getId() != 0) {
                String city = String.valueOf(model.getResult().getId());
                // Ads load only when the city changes: startCity is null, or it differs from the
                // new id. For example, a stored "12" and a looked-up 12 skip the request.
                if (MyApplication.startCity == null) {
                    BusApi.getInstance().getAdList(city, adListCallback);

                } else {
                    if (MyApplication.startCity != null && MyApplication.startCity.equals(city)) {
                        //do nothing
                    } else {
                        BusApi.getInstance().getAdList(city, adListCallback);
                    }

                }
                // Written after the comparison, which must see the previous startCity.
                MyApplication.cityCode = city;
                MyApplication.startCity = city;
            } else {
                MyApplication.cityCode = "";
                MyApplication.startCity = "";
                ToastUtils.showShort("当前城市未开通~");

            }
            // Posted after both branches, so the home page reloads for the city, or says it is not
            // served when the city was cleared.
            EventBus.getDefault().post(new CitySelectedEvent());
        }

        @Override
        public void error(String msg) {
            // Unlike success, a failure posts no CitySelectedEvent.
            super.error(msg);
            MyApplication.cityCode = "";
            MyApplication.startCity = "";
        }
    };

    private ApiCallback adListCallback = new ApiCallback<List<AdListModel>>() {
        @Override
        public void success(List<AdListModel> model) {
            super.success(model);
            if (model != null && model.size() > 0) {
                // nextInt(size) gives 0 to size-1; with 3 ads it picks one of 0, 1 or 2, and that
                // index is used for both the saved ad and the image path.
                int random = new Random().nextInt(model.size());
                AdListModel adListModel = model.get(random);
                String json = new Gson().toJson(adListModel);
                UserSession.saveAdModel(json);
                AdManager.getInstance().showAd(DownloadAdImgService.this, "https://www.transit.example/app/" + model.get(random).imgPath);
            }
        }
    };

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        AppLog.d("DownloadAdImgService", "========onStart====");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        AppLog.d("DownloadAdImgService", "========onStartCommand====");
        // onStart and onStartCommand only log; IntentService then queues the intent for
        // onHandleIntent on its worker thread.
        return super.onStartCommand(intent, flags, startId);
    }
}
