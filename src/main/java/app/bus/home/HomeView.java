/*
 * Callbacks the home presenter uses to hand loaded data to the screen. A null argument to
 * showBanners, showHotAreas, showNotices, showShuttleLines or showCommendLine means that request
 * failed.
 */
package app.bus.home;

import mvp.BaseView;

import com.fenvonix.bus.modles.BannerModel;
import com.fenvonix.bus.modles.HomeLineModler;
import com.fenvonix.bus.modles.HotAreaModel;
import com.fenvonix.bus.modles.NameSearchModeler;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.ShuttleLinesModel;
import com.fenvonix.bus.modles.StationRecordModel;

import java.util.List;

public interface HomeView extends BaseView {
    void showSearchResults(List<NameSearchModeler> content);
    /**
     * hasRecords is true only for a non-empty list returned by the server; placeholder, empty and
     * search-result lists arrive with false.
     */
    void showStationRecords(List<StationRecordModel.DataBean> result, boolean hasRecords);
    void showCommendLine(HomeLineModler commendLines);
    void onRefreshComplete();

    void showBanners(List<BannerModel.DataBean> banners);
    void showHotAreas(List<HotAreaModel> hotAreas);
    void showNotices(List<NoticeModle.DataEntity> notices);
    void showShuttleLines(List<ShuttleLinesModel> shuttleLines);
    void onSearchError();
}
