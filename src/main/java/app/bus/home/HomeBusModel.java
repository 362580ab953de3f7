/*
 * Wraps the home-screen calls of the callback-based BusApi as RxJava sources. Each method returns
 * a cold Observable or Single that issues one request when subscribed. The callback's success
 * becomes a value plus completion, and its error becomes onError. No scheduler is applied here, so
 * values arrive on whatever thread the API callback runs on, and callers choose where to observe.
 * The recommended-line and station-record requests also read the current user id from UserSession,
 * and getInstance hands out one shared instance.
 */
package app.bus.home;

import app.api.BusApi;
import api.UserSession;
import callback.ApiCallback;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.fenvonix.bus.modles.BannerModel;
import com.fenvonix.bus.modles.HomeLineModler;
import com.fenvonix.bus.modles.HotAreaModel;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.ShuttleLinesModel;
import com.fenvonix.bus.modles.StationRecordModel;

import java.util.List;

/**
 * 首页各数据接口的Rx封装
 */
public class HomeBusModel  {
    /**
     * Created by the first getInstance call and reused afterwards; the null check and the
     * assignment take no lock.
     */
    private static HomeBusModel instance;

    public static HomeBusModel getInstance() {
        if (instance == null) {
            instance = new HomeBusModel();
        }
        return instance;
    }

    /**
     * 推荐线路
     */
    public Observable<HomeLineModler> getCommendLine(final double lat, final double lng){
        // Nothing is requested until subscription, and each new subscriber starts its own request.
        return Observable.create(new ObservableOnSubscribe<HomeLineModler>() {
            @Override
            public void subscribe(ObservableEmitter<HomeLineModler> emitter) {
                BusApi api=BusApi.getInstance();
                // Stays empty when there is no session or no logged-in user, so the request is
                // still sent, just without an id.
                String user_id= "";
                if(UserSession.getInstance()!=null && UserSession.getInstance().user!=null)
                {
                    user_id = UserSession.getInstance().user.getId()+"";
                }
                // Each axis is handled on its own: a coordinate of exactly 0 is sent as an empty
                // string, and any other value as its decimal text. For example, lat 0.0 with lng
                // 121.5 sends "" and "121.5".
                api.getHomeLines(user_id, lat == 0 ? "" : String.valueOf(lat), lng == 0 ? "" : String.valueOf(lng), new ApiCallback<HomeLineModler>() {
                    @Override
                    public void success(HomeLineModler result) {
                        super.success(result);
                        emitter.onNext(result);
                        // Completing right after the single value is what lets the presenter count
                        // this request as finished.
                        emitter.onComplete();
                    }

                    @Override
                    public void error(String result) {
                        super.error(result);
                        // The server's error text is dropped, so subscribers only see this fixed
                        // message.
                        emitter.onError(new Throwable("MainBusModel:getCommendData"));
                    }

                });
            }
        });
    }

    /**
     * 轮播图
     */
    public Observable<List<BannerModel.DataBean>> getBanners(){
        return Observable.create(new ObservableOnSubscribe<List<BannerModel.DataBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BannerModel.DataBean>> emitter) {
                BusApi.getInstance().getBanners(new ApiCallback<List<BannerModel.DataBean>>() {
                    @Override
                    public void success(List<BannerModel.DataBean> result) {
                        // Unlike the other callbacks here, success does not call super.success
                        // before emitting.
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                    @Override
                    public void error(String result) {
                        super.error(result);
                        emitter.onError(new Throwable("MainBusModel:getBannerData"));
                    }
                });
            }
        });
    }


    /**
     * 热门区域
     */
    public Observable<List<HotAreaModel>> getHotAreas(){
        return Observable.create(new ObservableOnSubscribe<List<HotAreaModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HotAreaModel>> emitter) {
                BusApi.getInstance().getHotAreas("1", new ApiCallback<List<HotAreaModel>>() {
                    @Override
                    public void success(List<HotAreaModel> result) {
                        super.success(result);

                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void error(String result) {
                        super.error(result);
                        emitter.onError(new Throwable("MainBusModel:getHotAreaData"));
                    }
                });
            }
        });
    }


    /**
     * 公告信息
     */
    public Observable<List<NoticeModle.DataEntity>> getNotices(){
        return Observable.create(new ObservableOnSubscribe<List<NoticeModle.DataEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<NoticeModle.DataEntity>> emitter) {
                BusApi.getInstance().getNotice(new ApiCallback<List<NoticeModle.DataEntity>>() {
                    @Override
                    public void success(List<NoticeModle.DataEntity> result) {
                        super.success(result);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void error(String result) {
                        super.error(result);
                        emitter.onError(new Throwable("MainBusModel:getCommendData"));
                    }
                });
            }
        });
    }

    /**
     * 班线车
     */
    public Observable<List<ShuttleLinesModel>> getShuttleLines(final double lat, final double lng){
        return Observable.create(new ObservableOnSubscribe<List<ShuttleLinesModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShuttleLinesModel>> emitter) {
                // BusApi takes longitude first, so the two values are passed in the reverse of
                // this method's parameter order.
                BusApi.getInstance().getShuttleRecommendations(lng, lat, new ApiCallback<List<ShuttleLinesModel>>() {
                    @Override
                    public void success(List<ShuttleLinesModel> result) {
                        super.success(result);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void error(String result) {
                        super.error(result);
                        // Here the error text from the API is kept as the Throwable's message.
                        emitter.onError(new Throwable(result));
                    }
                });
            }
        });
    }




    /**
     * 获得乘车记录
     */
    public Single<List<StationRecordModel.DataBean>> getStationRecords(final int upOrDown){
        // A Single, because exactly one list or one error is expected, with no separate
        // completion.
        return  Single.create(new SingleOnSubscribe<List<StationRecordModel.DataBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<StationRecordModel.DataBean>> emitter) {
                // Needs a session with a logged-in user, because the id is read without the
                // empty-string fallback used by getCommendLine. upOrDown is sent as its decimal
                // text.
                BusApi.getInstance().getStationRecord(UserSession.getInstance().user.getId()+"", String.valueOf(upOrDown), new ApiCallback<List<StationRecordModel.DataBean>>() {
                    @Override
                    public void success(List<StationRecordModel.DataBean> result) {
                        super.success(result);
                        emitter.onSuccess(result);
                    }

                    @Override
                    public void error(String result) {
                        super.error(result);
                        emitter.onError(new Throwable(result));
                    }
                });
            }
        });
    }

}
