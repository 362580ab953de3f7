/*
 * Drives the home screen. refresh starts four requests at once: banners, hot areas, notices, and
 * either the recommended line or the shuttle lines depending on the tab. Each request, whether it
 * succeeds or fails, reports to onRequestFinished, which tells the view the refresh is over once
 * four have finished. The refreshing flag and pendingCount are the state those callbacks share,
 * and reset clears both. Station records, route search and station keyword search are handled
 * separately, and keyword results come back later through the listener method setRecords.
 */
package app.bus.home;

import app.api.BusApi;
import api.UserSession;
import callback.ApiCallback;
import search.SearchHelper;
import com.fenvonix.bus.activitys.mvpbase.BasePresenter;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.AppLog;

import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.BannerModel;
import com.fenvonix.bus.modles.HomeLineModler;
import com.fenvonix.bus.modles.HotAreaModel;
import com.fenvonix.bus.modles.NameSearchModeler;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.ShuttleLinesModel;
import com.fenvonix.bus.modles.StationRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页所有数据接口的加载逻辑
 */
public class HomePresenter extends BasePresenter<HomeView> implements SearchHelper.SearchListener {

  /**
   * How many of the four refresh requests have finished, counted from 0; it goes back to 0 when
   * the fourth arrives or on reset.
   */
  private volatile int pendingCount = 0;
  /**
   * Set by refresh and cleared after the fourth finish or by reset; while it is set, further
   * refresh calls are ignored and finishes are counted.
   */
  private boolean refreshing = false;
  private SearchHelper locationManager = SearchHelper.getInstance(MyApplication.getAppContext());


  public HomePresenter() {
    // Registering here is what routes the results of searchStations into setRecords.
    locationManager.addListener(this);
  }

  @Override
  protected void reset() {
    super.reset();
    refreshing = false;
    pendingCount = 0;
  }


  /**
   * Called once per load, from onComplete or onError. Finishes that arrive outside a refresh are
   * ignored, and the < 4 check keeps the count from passing 4. Example: banners, hot areas and
   * notices complete (count 3), then the recommended line fails (count 4); the view is told, and
   * the count and flag are cleared.
   */
  private void onRequestFinished() {
    // 四个请求都结束后通知刷新完成，并重置刷新状态
    if (refreshing && pendingCount < 4) {
      pendingCount++;
      AppLog.log("updateRefreshState", String.valueOf(pendingCount));
      if (pendingCount == 4) {
        view.onRefreshComplete();
        pendingCount = 0;
        refreshing = false;
      }
    }
  }

  private void loadBanners() {
    // There is no observeOn here, so the view is called on the thread the API callback uses.
    HomeBusModel.getInstance().getBanners().subscribe(new Observer<List<BannerModel.DataBean>>() {
      @Override public void onError(Throwable e) {
        // On failure the view gets null for this section instead of data.
        if (view != null) view.showBanners(null);
        onRequestFinished();
      }

      @Override public void onNext(List<BannerModel.DataBean> result) {
        if (view != null) view.showBanners(result);

      }

      @Override public void onSubscribe(Disposable rxDisposable) {

      }

      @Override public void onComplete() {
        // The finish is counted on completion rather than in onNext, so a request is counted once
        // whether it succeeds or fails.
        onRequestFinished();
      }
    });
  }

  private void loadHotAreas() {
    HomeBusModel.getInstance().getHotAreas().subscribe(new Observer<List<HotAreaModel>>() {
      @Override public void onError(Throwable e) {
        if (view != null) view.showHotAreas(null);
        onRequestFinished();
      }

      @Override public void onNext(List<HotAreaModel> result) {
        if (view != null) view.showHotAreas(result);

      }

      @Override public void onSubscribe(Disposable rxDisposable) {

      }

      @Override public void onComplete() {
        onRequestFinished();
      }
    });
  }

  private void loadNotices() {
    HomeBusModel.getInstance().getNotices().subscribe(new Observer<List<NoticeModle.DataEntity>>() {
      @Override public void onError(Throwable e) {
        if (view != null) view.showNotices(null);
        onRequestFinished();
      }

      @Override public void onNext(List<NoticeModle.DataEntity> result) {
        if (view != null) view.showNotices(result);

      }

      @Override public void onSubscribe(Disposable rxDisposable) {

      }

      @Override public void onComplete() {
        onRequestFinished();
      }
    });
  }

  public void loadShuttleLines(double lat, double lng) {
    HomeBusModel.getInstance().getShuttleLines(lat, lng).subscribe(new Observer<List<ShuttleLinesModel>>() {
      @Override public void onError(Throwable e) {
        if (view != null) view.showShuttleLines(null);
        onRequestFinished();
      }

      @Override public void onNext(List<ShuttleLinesModel> result) {
        if (view != null) view.showShuttleLines(result);

      }

      @Override public void onSubscribe(Disposable rxDisposable) {

      }

      @Override public void onComplete() {
        onRequestFinished();
      }
    });

  }

  public void loadCommendLine(double lat, double lng) {
    // Results are delivered on the Android main thread before they reach the view.
    HomeBusModel.getInstance().getCommendLine(lat, lng).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HomeLineModler>() {
      @Override public void onError(Throwable throwable) {

        if (view != null) view.showCommendLine(null);
        onRequestFinished();
      }

      @Override public void onNext(final HomeLineModler mCommandResponses) {
        if (view != null) view.showCommendLine(mCommandResponses);

      }

      @Override public void onSubscribe(Disposable rxDisposable) {

      }

      @Override public void onComplete() {
        onRequestFinished();
      }
    });
  }

  public void refresh(double lat, double lng, int curTabPosition) {
    // While a refresh is in progress this call does nothing, until four requests have finished or
    // reset runs.
    if (refreshing) return;
    refreshing = true;
    loadBanners();
    loadHotAreas();
    loadNotices();
    // Tab 0 loads the recommended line and any other tab loads the shuttle lines, so four requests
    // are counted either way.
    if (curTabPosition == 0) {
      loadCommendLine(lat, lng);
    } else {
      loadShuttleLines(lat, lng);
    }
    // Logged out, the API sends none of these and never answers, so the refresh ends here.
    if (UserSession.getInstance() == null) {
      reset();
      view.onRefreshComplete();
    }
  }

  public void loadStationRecords(final int upOrDown) {
    HomeBusModel.getInstance().getStationRecords(upOrDown).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<StationRecordModel.DataBean>>() {
      @Override public void onSuccess(List<StationRecordModel.DataBean> result) {
        // A non-empty server list is shown with hasRecords set to true; an empty list falls
        // through to the placeholder branch.
        if (result.size() > 0) {
          (view).showStationRecords(result, true);
        } else {
          List<StationRecordModel.DataBean> nullResult = new ArrayList<>();
          // Only the boarding records (0) get a placeholder entry, built from the app's stored
          // coordinates and city name. The alighting records get an empty list.
          if (upOrDown == 0) {
            StationRecordModel.DataBean logAddress = new StationRecordModel.DataBean();
            logAddress.lat = String.valueOf(MyApplication.currentLatitude);
            logAddress.lng = String.valueOf(MyApplication.currentLongitude);
            logAddress.stations = "当前位置：" + MyApplication.cityName;
            nullResult.add(logAddress);
          }
          (view).showStationRecords(nullResult, false);

        }
      }

      // Errors are ignored, so the view keeps whatever records it last showed.
      @Override public void onError(Throwable e) {

      }

      @Override public void onSubscribe(Disposable rxDisposable) {

      }
    });
  }

  public void clearStationRecords(final int upOrDown) {
    // The records for this direction are deleted first. The list is reloaded only from completed(),
    // after the delete call returns.
    BusApi.getInstance().deleteAllStationRecords(String.valueOf(upOrDown), new ApiCallback() {
      @Override public void completed() {
        super.completed();
        loadStationRecords(upOrDown);
      }
    });
  }

  public void searchLines(String startLng, String startLat, String endLng, String endLat, String startName, String endName) {

    // In each pair longitude comes before latitude, and the seventh argument is sent empty. The
    // user id is read without a null check, so a logged-in user is required.
    BusApi.getInstance().searchRoutesByStops(startLng,
        startLat,
        endLng,
        endLat,
        startName,
        endName,
        "",
        String.valueOf(UserSession.getInstance().user.getId()),
        new ApiCallback<List<NameSearchModeler>>() {
          @Override public void success(List<NameSearchModeler> result) {
            super.success(result);
            (view).showSearchResults(result);
          }

          @Override public void error(String result) {
            super.error(result);
            (view).onSearchError();
          }
        });
  }

  public void searchStations(String keyword) {
    // The results arrive later through setRecords, not as a return value.
    locationManager.search(keyword, MyApplication.currentCity);
  }

  @Override
  public void setRecords(List<StationRecordModel.DataBean> stations) {
    // Search results are shown with hasRecords false, the same flag used for the placeholder list.
    if (view != null) view.showStationRecords(stations, false);
  }
}
