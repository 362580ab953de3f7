/*
 * Builds each request the bus app sends to its server. Each public method fills a fresh string map
 * of form fields, appends an endpoint path to baseUrl, and passes both to one ApiClient method.
 * Some calls also pass a response class, a Gson Type or a reply field name. Replies reach the
 * caller through the ApiCallback it supplied, or through OpenIdCallback in checkOpenId. One shared
 * BusApi comes from getInstance and holds the single ApiClient; refreshToken replaces that client
 * with one built with the session token. Nearly every request carries the user id under pId,
 * usually from getCurrentUserId, which gives an empty string when nobody is logged in; a few
 * methods read the session directly and need a login.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.AdListModel;
import com.fenvonix.bus.modles.AppIstoreturnModel;
import com.fenvonix.bus.modles.AppPayReq;
import com.fenvonix.bus.modles.ApplineCustomizedListModel;
import com.fenvonix.bus.modles.AreaQueryModeler;
import com.fenvonix.bus.modles.BannerModel;
import com.fenvonix.bus.modles.BatchDeleteOrdersModel;
import com.fenvonix.bus.modles.BusStatusModle;
import com.fenvonix.bus.modles.CalculateMoneyModel;
import com.fenvonix.bus.modles.Check;
import com.fenvonix.bus.modles.CheckTicketEntity;
import com.fenvonix.bus.modles.CityEntity;
import com.fenvonix.bus.modles.CityModel;
import com.fenvonix.bus.modles.ErWeiMaInfoModel;
import com.fenvonix.bus.modles.GetChargeStateModel;
import com.fenvonix.bus.modles.GetInfoByIdModel;
import com.fenvonix.bus.modles.GetOrderStateModel;
import com.fenvonix.bus.modles.GetPlanIdByRoutesIdModel;
import com.fenvonix.bus.modles.HomeLineModler;
import com.fenvonix.bus.modles.HotAreaModel;
import com.fenvonix.bus.modles.InfoModle;
import com.fenvonix.bus.modles.IsFirstOrderModel;
import com.fenvonix.bus.modles.LineCustomModeler;
import com.fenvonix.bus.modles.LineDetailsModel;
import com.fenvonix.bus.modles.MQTTInfoBean;
import com.fenvonix.bus.modles.MyCouponsModeler;
import com.fenvonix.bus.modles.MyMoneyModel;
import com.fenvonix.bus.modles.MyOrderModel;
import com.fenvonix.bus.modles.NameSearchModeler;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.OrderDetailsModel;
import com.fenvonix.bus.modles.PayResultModel;
import com.fenvonix.bus.modles.PlanInfoEntity;
import com.fenvonix.bus.modles.SeatModel;
import com.fenvonix.bus.modles.ShuttleDetailModel;
import com.fenvonix.bus.modles.ShuttleLinesModel;
import com.fenvonix.bus.modles.ShuttleOrderModel;
import com.fenvonix.bus.modles.ShuttlePayReq;
import com.fenvonix.bus.modles.ShuttleStationModel;
import com.fenvonix.bus.modles.StationRecordModel;
import com.fenvonix.bus.modles.UpdateDriverModel;
import com.fenvonix.bus.modles.User;
import com.fenvonix.bus.modles.UserModel;
import com.fenvonix.bus.modles.Verified;
import com.fenvonix.bus.modles.Version;
import com.fenvonix.bus.modles.WeekPlanModel;
import com.fenvonix.bus.modles.WxPayResultModel;
import com.umeng.analytics.AnalyticsConfig;

import api.UserSession;
import callback.ApiCallback;
import app.util.AppConstants;
import app.util.AppLog;
import net.rentarex.ApiClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method builds a new parameter map per call, so the only state shared between calls is the
 * static instance and the httpClient field; MyApplication and UserSession values are read fresh
 * each time.
 */
public class BusApi {

    /**
     * Set by the first getInstance call and never reset, so the object and its client stay for as
     * long as the class stays loaded.
     */
    private static BusApi instance;
    /**
     * Not final because refreshToken swaps it for a newly built client; every later request and
     * cancelPendingRequests use whichever client the field holds at that moment.
     */
    private ApiClient httpClient;
    /**
     * Passed to AppConstants.getBaseUrl when baseUrl is initialised. It ends with a slash because
     * endpoint paths such as r/cities are joined to baseUrl by plain string concatenation.
     */
    static final String DEFAULT_BASE_URL = "https://www.bus-service.example/transit/app/";
    // Start of every request address: the base_url setting, read once when BusApi is made.
    private final String baseUrl = AppConstants.getBaseUrl(DEFAULT_BASE_URL);

    // Logger TAG
    private static final String TAG = "VolleyService";

    /**
     * Private, so the only way to get an instance is getInstance. The first client is built
     * without setParams, so no token entry exists until refreshToken runs.
     */
    private BusApi() {
        // 初始化 ApiClient
        httpClient = new ApiClient.Builder()
                .build();
    }

    // 获取 VolleyService 共享实例（单例模式）
    public static BusApi getInstance() {
        // Lazy creation: the first call constructs the object, and every later call returns that
        // same one.
        if (instance == null) {
            instance = new BusApi();
        }
        return instance;
    }

    // 取消所有请求
    public void cancelPendingRequests() {
        // Only the client currently in httpClient is asked to cancel. A client that refreshToken
        // replaced is no longer referenced here.
        httpClient.cancelAll();
    }

    // 使用当前登录 token 重新创建 ApiClient
    public void refreshToken() {
        // The token is read once, at this moment; if the session's token changes later,
        // refreshToken has to run again for new requests to carry it.
        Map<String, String> headers = new HashMap<>();
        headers.put("token", UserSession.getToken());
        // The client is rebuilt rather than changed in place, so only requests issued after this
        // assignment go through the client holding the token map.
        httpClient = new ApiClient.Builder()
                .setParams(headers)
                .build();
    }

    /**
     * 获取所有城市信息
     */
    public void getCities(ApiCallback<ArrayList<CityModel>> callback) {
        // postTyped gets a Gson TypeToken Type because a plain Class cannot express the generic
        // ArrayList<CityModel>. The other list-returning calls below use the same pattern with
        // their own element types.
        Map<String, String> params = new HashMap<>();
        params.put("pId", getCurrentUserId());

        Type type = new TypeToken<ArrayList<CityModel>>() {}.getType();
        httpClient.postTyped(
                baseUrl + "r/cities",
                params,
                type,
                callback
        );
    }

    /**
     * 获取常用线路
     */
    public void getHomeLines(String location, String x, String y, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", location);
        params.put("x", x);
        params.put("y", y);
        // A null MyApplication.cityCode is sent as an empty string rather than left out.
        // getNotice, getBanners, queryRoutesByArea and getShuttleRecommendations use the same
        // fallback.
        params.put("city", MyApplication.cityCode != null ? MyApplication.cityCode : "");

        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "r/common",
                params,
                HomeLineModler.class,
                callback
        );
    }

    /**
     * 根据订单ID获取信息
     */
    public void getInfoById(String orderId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "dl/getInfoById",
                params,
                GetInfoByIdModel.class,
                callback
        );
    }

    /**
     * 检查 openid 是否为空
     */
    public void checkOpenId(final String orderNum, final OpenIdCallback callback) {
        // The orderNum argument is logged and then passed as the pId of getPersonInfo; openid is
        // read from the person record that request returns.
        AppLog.log(TAG, "getOpenIdIsEmpty: "+orderNum);
        getPersonInfo(orderNum, new ApiCallback<List<InfoModle.DataEntity>>() {

            @Override
            public void success(List<InfoModle.DataEntity> data) {
                super.success(data);
                // Only the first list element is examined, so an empty data list throws
                // IndexOutOfBoundsException here. TextUtils.isEmpty treats both null and "" as
                // empty, so either gives hasOpenId false.
                boolean hasOpenId = !TextUtils.isEmpty(data.get(0).openid);
                // openid is forwarded unchanged, so on this success path openId can be null when
                // hasOpenId is false, while the error path below passes "".
                String openId = data.get(0).openid;
                callback.onResult(hasOpenId, openId);
            }

            @Override
            public void error(String message) {
                super.error(message);
                // Any request failure is reported as "no openid", so a caller cannot tell a failed
                // lookup from a record without one.
                callback.onResult(false, "");
            }
        });
    }

    // 定义回调接口
    public interface OpenIdCallback {
        /**
         * hasOpenId is true only after a successful lookup whose first record has a non-null,
         * non-empty openid; openId is that value.
         */
        void onResult(boolean hasOpenId, String openId);
    }


    /**
     * 退出登录
     */
    public void logout(ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Only the user id is sent; with no session it goes out as an empty string rather than the
        // call being skipped.
        params.put("pId", getCurrentUserId());

        httpClient.postWithKey(
                baseUrl + "ph/logout",
                params,
                callback
        );
    }

    /**
     * 获取个人信息
     */
    public void getPersonInfo(String pId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Here pId is the caller's argument, not getCurrentUserId, so the record fetched is
        // whichever id the caller passes in.
        params.put("pId", pId);

        httpClient.getWithHeaders(
                baseUrl + "person/getInfo",
                params,
                InfoModle.class,
                callback
        );
    }

    /**
     * 检查订单是否可退票
     */
    public void isToReturn(String id, String pid, String orderNum, String buyType, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pid", pid);
        params.put("orderNum", orderNum);
        params.put("buyType", buyType);
        // Both pid (from the argument) and pId (from the session) are sent. HashMap keys are
        // case-sensitive, so these are two separate entries.
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "dl/app_isToReturn",
                params,
                AppIstoreturnModel.class,
                callback
        );
    }

/**
     * 获取我的余额
     */
    public void getMoneyInfo(String id, String pageIndex, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The account id goes under id and the page under page, both as strings, with no range
        // check on pageIndex here.
        params.put("id", id);
        params.put("page", pageIndex);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "p/app_getMoneyInfo",
                params,
                MyMoneyModel.class,
                callback
        );
    }

    /**
     * 账号注销
     */
    public void requestCancellation(String mobile, String memo, ApiCallback<Check> callback) {
        Map<String, String> params = new HashMap<>();
        // Starts account cancellation with the mobile number and a free-text reason under content.
        // verifyCancellationCode then sends the same mobile with a randomNumber to ph/canclecode.
        params.put("pId", getCurrentUserId());
        params.put("mobile", mobile);
        params.put("content", memo);

        httpClient.getWithHeaders(
                baseUrl + "ph/cancle",
                params,
                Check.class,
                callback
        );
    }

    /**
     * 账号注销验证码校验
     */
    public void verifyCancellationCode(String mobile, String randomNumber, ApiCallback<Check> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pId", getCurrentUserId());
        params.put("mobile", mobile);
        params.put("randomNumber", randomNumber);

        httpClient.getWithHeaders(
                baseUrl + "ph/canclecode",
                params,
                Check.class,
                callback
        );
    }


    /**
     * 获取订单列表
     */
    public void getOrderList(String openId, String isPaid, String pageIndex, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        // isPaid is sent under the key searchOrder, and its value is passed through unchanged.
        params.put("searchOrder", isPaid);
        params.put("page", pageIndex);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "ow/app_orderList",
                params,
                MyOrderModel.class,
                callback
        );
    }

    /**
     * 搜索路线
     */
    public void searchRoutes(String currentLongitude, String currentLatitude,
                             String placeLongitude, String placeLatitude,
                             String oName, String dName,
                             String soonerOrLater, String routesId, ApiCallback callback) {
        // Coordinates and station names travel as the strings given. searchRoutesByStops fills
        // exactly the same keys for the same endpoint, so equal arguments give identical requests
        // from either method.
        Map<String, String> params = new HashMap<>();
        params.put("olng", currentLongitude);
        params.put("olat", currentLatitude);
        params.put("dlng", placeLongitude);
        params.put("dlat", placeLatitude);
        params.put("originStations", oName);
        params.put("destinationStations", dName);
        params.put("soonerOrLater", soonerOrLater);
        params.put("id", routesId);
        params.put("pId", getCurrentUserId());

        Type type = new TypeToken<List<NameSearchModeler>>() {}.getType();
        httpClient.postTyped(
                baseUrl + "r/routesSearch",
                params,
                type,
                callback
        );
    }

    /**
     * 获取通知信息
     */
    public void getNotice(ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pId", getCurrentUserId());
        params.put("city", MyApplication.cityCode != null ? MyApplication.cityCode : "");

        httpClient.getWithHeaders(
                baseUrl + "r/getNotice",
                params,
                NoticeModle.class,
                callback
        );
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(String orderId, int orderType, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", orderId);
        // orderType becomes the tb field through String.valueOf; for example, 2 is sent as "2".
        params.put("tb", String.valueOf(orderType));
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "dl/app_orderDetail",
                params,
                OrderDetailsModel.class,
                callback
        );
    }

    /**
     * 根据线路ID获取planId
     */
    public void getPlanIdByRouteId(String routesId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("routesId", routesId);
        params.put("pId",getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "vp/getPlanIdByRoutesId",
                params,
                GetPlanIdByRoutesIdModel.class,
                callback
        );
    }

    /**
     * 根据Id查询二维码
     */
    public void getQrCodeInfo(String qrId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("routeId", qrId);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "r/getQrByUrl",
                params,
                ErWeiMaInfoModel.class,
                callback
        );
    }

    /**
     * 线路定制
     */
    public void getLineCustomizedList(ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // id is filled from the session the same way getCurrentUserId does, so id and pId carry
        // the same user id, and both are empty when nobody is logged in.
        if (UserSession.getCurrent() != null) {
            params.put("id", UserSession.getCurrent().user.getId()+ "");
        } else {
            params.put("id", "");
        }
        params.put("pId", getCurrentUserId());

        Type type = new TypeToken<List<ApplineCustomizedListModel>>() {}.getType();
        httpClient.postTyped(
                baseUrl + "li/app_lineCustomizedList",
                params,
                type,
                callback
        );
    }

    /**
     * 首次乘车
     */
    public void isFirstOrder(String id, String orderNum, String routeId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("orderId", orderNum);
        params.put("routeId", routeId);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "ow/app_getIsFirstOrder",
                params,
                IsFirstOrderModel.class,
                callback
        );
    }

    /**
     * 客户线路
     */
    public void submitLineCustomized(String homeStation, String workStation,
                                     String goHomeTime, String goOnWorkTime, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Same id rule as getLineCustomizedList: the session user id, or "" without a session. The
        // four address and time strings are sent as given.
        if (UserSession.getCurrent() != null) {
            params.put("id", UserSession.getCurrent().user.getId()+ "");
        } else {
            params.put("id", "");
        }
        params.put("homeAddress", homeStation);
        params.put("companyAddress", workStation);
        params.put("homeTime", goHomeTime);
        params.put("companyTime", goOnWorkTime);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "li/app_lineCustomized",
                params,
                LineCustomModeler.class,
                callback
        );
    }

    /**
     * 线路详情信息获取
     */
    public void getRouteCoaches(String routesId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("routesId", routesId);
        params.put("pId", getCurrentUserId());

        // The reply is read as List<LineDetailsModel> through the TypeToken Type handed to
        // postTyped.
        Type type = new TypeToken<List<LineDetailsModel>>() {}.getType();
        httpClient.postTyped(
                baseUrl + "r/routesShuttleCoachs",
                params,
                type,
                callback
        );
    }



    /**
     * 提交意见反馈
     */
    public void submitFeedback(String mobile, String pId, String suggestion, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mobile);
        params.put("mobile", pId);
        params.put("content", suggestion);
        params.put("pId", getCurrentUserId());

        // The two nulls are passed for requestWithKeyAndHeaders' type and key arguments; the same call shape is
        // used by deleteSelectedSeats and checkTicketCoupon.
        httpClient.requestWithKeyAndHeaders(
                baseUrl + "feedback/app_saveOve",
                params,
                null,
                null,
                callback
        );
    }

    /**
     * 获取优惠券列表
     */
    public void getCouponList(String id, String routesId, String soonerOrLater, String pageIndex, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Besides the page number, routesId and soonerOrLater go along with the id, all as plain
        // strings.
        params.put("id", id);
        params.put("routesId", routesId);
        params.put("soonerOrLater", soonerOrLater);
        params.put("page", pageIndex);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "co/app_couponList",
                params,
                MyCouponsModeler.class,
                callback
        );
    }

    /**
     * 获取本周计划
     */
    public void getWeekPlans(String routeId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("routeId", routeId);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "p/searchPlanDates3",
                params,
                WeekPlanModel.class,
                callback
        );
    }

    /**
     * 随机验证码校验
     */
    public void verifyRandomCode(String phoneNumber, String code, String flag, final ApiCallback<UserModel> callback) {
        Map<String, String> params = new HashMap<>();
        // Reads the session directly rather than through getCurrentUserId. This call therefore
        // needs a logged-in user; with getCurrent() returning null, this line throws
        // NullPointerException before any request is made.
        params.put("pId", UserSession.getCurrent().user.getId() + "");
        params.put("mobile", phoneNumber);
        params.put("randomNumber", code);
        params.put("id", flag);

        // Only the "user" field of the response is parsed, as a User, and handed to the callback
        // inside a UserModel.
        httpClient.requestWithKey(
                baseUrl + "ph/app_getrandomNumber",
                params,
                User.class,
                "user",
                new ApiCallback<User>() {
                    // Adapts the User-typed reply to the UserModel callback the caller supplied by
                    // wrapping it in a new UserModel; errors pass straight through with their
                    // message.
                    @Override
                    public void success(User user) {
                        callback.success(new UserModel(user));
                    }

                    @Override
                    public void error(String msg) {
                        callback.error(msg);
                    }
                }
        );
    }

    /**
     * 身份证验证
     */
    public void verifyIdCard(String cardId, String realname, ApiCallback<Verified> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pId", getCurrentUserId());
        params.put("cardNo", cardId);
        params.put("realName", realname);

        httpClient.getWithHeaders(
                baseUrl + "person/idCardInfo",
                params,
                Verified.class,
                callback
        );
    }

    /**
     * 删除已选座位
     */
    public void deleteSelectedSeats(ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Only pId is sent, read straight from the session. As in verifyRandomCode, this line
        // throws NullPointerException when there is no session.
        params.put("pId", UserSession.getCurrent().user.getId() + "");

        httpClient.requestWithKeyAndHeaders(
                baseUrl + "p/delSelectSeatsInfo",
                params,
                null,
                null,
                callback
        );
    }

    /**
     * 根据计划ID获取座位信息
     */
    public void getSeats(String planId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("planId", planId);
        params.put("pId", getCurrentUserId());

        // The planId selects the plan, and the reply is read as List<SeatModel> through the
        // TypeToken Type.
        Type type = new TypeToken<List<SeatModel>>() {}.getType();
        httpClient.postTyped(
                baseUrl + "b/getBusSeatsWechat",
                params,
                type,
                callback
        );
    }

    /**
     * 获取城市信息
     */
    public void getCityByName(String city, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cityName", city);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "r/getCityByName",
                params,
                CityEntity.class,
                callback
        );
    }

    /**
     * 检查车票优惠
     */
    public void checkTicketCoupon(String couponId, String planId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The coupon id goes under id and the plan under planId. The call shape matches
        // submitFeedback: no type and no key are given to requestWithKeyAndHeaders.
        params.put("id", couponId);
        params.put("planId", planId);
        params.put("pId", getCurrentUserId());

        httpClient.requestWithKeyAndHeaders(
                baseUrl + "p/app_checkTicketCou",
                params,
                null,
                null,
                callback
        );
    }

    /**
     * 根据站点搜索路线
     */
    public void searchRoutesByStops(String currentLongitude, String currentLatitude,
                                    String placeLongitude, String placeLatitude,
                                    String oName, String dName,
                                    String soonerOrLater, String id, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("olng", currentLongitude);
        params.put("olat", currentLatitude);
        params.put("dlng", placeLongitude);
        params.put("dlat", placeLatitude);
        params.put("originStations", oName);
        params.put("destinationStations", dName);
        params.put("soonerOrLater", soonerOrLater);
        params.put("id", id);
        params.put("pId", getCurrentUserId());

        Type type = new TypeToken<List<NameSearchModeler>>() {}.getType();
        httpClient.postTyped(
                baseUrl + "r/routesSearch",
                params,
                type,
                callback
        );
    }

    /**
     * 获取线路的计划列表
     */
    public void getPlanLists(String routesId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pId", getCurrentUserId());
        // The routesId argument is sent under the key routeId.
        params.put("routeId", routesId);

        Type type = new TypeToken<List<PlanInfoEntity>>() {}.getType();
        httpClient.postTyped(
                baseUrl + "p/getPlanLists",
                params,
                type,
                callback
        );
    }

    /**
     * 支付车票
     */
    public void payTicket(AppPayReq req, ApiCallback<WxPayResultModel> callback) {
        Map<String, String> params = new HashMap<>();
        // Each AppPayReq field is copied under the key of the same name. HashMap accepts null
        // values, so a field left null goes into the map as null instead of being dropped.
        params.put("dates", req.dates);
        params.put("ticketMoneys", req.ticketMoneys);
        params.put("couponCount", req.couponCount);
        params.put("couponPrice", req.couponPrice);
        params.put("couponName", req.couponName);
        params.put("couponDay", req.couponDay);
        params.put("couponRoute", req.couponRoute);
        params.put("couponType", req.couponType);
        params.put("isFavorable", req.isFavorable);
        params.put("orderId", req.orderId);
        params.put("bs", req.bs);
        params.put("planId", req.planId);
        params.put("passengerId", req.passengerId);
        params.put("orderSeats", req.orderSeats);
        params.put("seatNum", req.seatNum);
        params.put("coupon", req.coupon);
        params.put("planNum", req.planNum);
        params.put("surplus", req.surplus);
        params.put("routesId", req.routesId);
        params.put("name", req.name);
        params.put("total", req.total);
        params.put("startId", req.startId);
        params.put("startName", req.startName);
        params.put("startTime", req.startTime);
        params.put("endId", req.endId);
        params.put("endName", req.endName);
        params.put("endTime", req.endTime);
        params.put("buyTicketType", req.buyTicketType);
        params.put("discounts", req.discounts);
        params.put("couponId", req.couponId);
        params.put("soonerOrLater", req.soonerOrLater);
        // pId comes from the session, not from req, so paying needs a logged-in user or this line
        // throws NullPointerException.
        params.put("pId", UserSession.getCurrent().user.getId() + "");

        httpClient.getWithHeaders(
                baseUrl + "p/appPay",
                params,
                WxPayResultModel.class,
                callback
        );
    }

    /**
     * 查询充值状态
     */
    public void getChargeState(String outTradeNo, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNumber", outTradeNo);
        params.put("pId", getCurrentUserId());

        // Unlike the neighbouring status lookups, which use getWithHeaders, this one goes through
        // getTyped with GetChargeStateModel.
        httpClient.getTyped(
                baseUrl + "p/app_getChargeState",
                params,
                GetChargeStateModel.class,
                callback
        );
    }

    /**
     * 按区域查询线路
     */
    public void queryRoutesByArea(String location, String soonerOrLater,
                                  String placeLatitude, String placeLongitude,
                                  String stationName, String stationId,
                                  String pageIndex, String flag, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // area, the destination coordinates, page and nearest are copied from the arguments; flag
        // is what fills nearest.
        params.put("area", location);
        params.put("soonerOrLater", soonerOrLater);
        params.put("dlng", placeLatitude);
        params.put("dlat", placeLongitude);
        // Origin coordinates are sent only when currentCity is non-null, equals
        // MyApplication.address, and both stored coordinates are non-zero. Example: matching city
        // names with latitude 31.2 and longitude 0 still sends empty olng and olat. Empty strings
        // are always put in rather than omitting the keys.
        if (MyApplication.currentCity != null && MyApplication.currentCity.equals(MyApplication.address)) {
            if (MyApplication.currentLatitude != 0 && MyApplication.currentLongitude != 0) {
                params.put("olng", "" + MyApplication.currentLatitude);
                params.put("olat", "" + MyApplication.currentLongitude);
            } else {
                params.put("olng", "");
                params.put("olat", "");
            }
        } else {
            params.put("olng", "");
            params.put("olat", "");
        }
        params.put("destinationStations", stationName);
        params.put("stationName", stationId);
        params.put("page", pageIndex);
        params.put("nearest", flag);
        params.put("pId", getCurrentUserId());
        params.put("city", MyApplication.cityCode != null ? MyApplication.cityCode : "");
        // Logs the complete parameter map, pId included, at debug level under TAG.
        Log.d(TAG, "getAreaQuery: "+params);

        httpClient.getWithHeaders(
                baseUrl + "r/routesByArea",
                params,
                AreaQueryModeler.class,
                callback
        );
    }

    /**
     * 获取订单状态
     */
    public void getOrderState(String orderNumber, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Looks the order up by orderNumber, the same key getChargeState uses for its trade
        // number.
        params.put("orderNumber", orderNumber);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "p/app_getOrderState",
                params,
                GetOrderStateModel.class,
                callback
        );
    }

    /**
     * 退票
     */
    public void returnTicket(String passengerId, String id, String money, String ticketMoney,
                             String orderSeats, String planId, String orderNum, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("passengerId", passengerId);
        params.put("id", id);
        params.put("money", money);
        params.put("ticketMoney", ticketMoney);
        params.put("orderSeats", orderSeats);
        params.put("planId", planId);
        params.put("orderNum", orderNum);
        // Needs a session: the id is read straight from UserSession, so a null session throws here
        // before the request is made.
        params.put("pId", UserSession.getCurrent().user.getId() + "");

        // No response class is passed to getSimple, unlike the getWithHeaders calls around it.
        httpClient.getSimple(
                baseUrl + "dl/returnTicket",
                params,
                callback
        );
    }

    /**
     * 获取轮播信息
     */
    public void getBanners(ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pId", getCurrentUserId());
        params.put("city", MyApplication.cityCode != null ? MyApplication.cityCode : "");

        httpClient.getWithHeaders(
                baseUrl + "r/getsBanners",
                params,
                BannerModel.class,
                callback
        );
    }

    /**
     * 汽车状态
     */
    public void getBusStatus(String planId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("planId", planId);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "r/getBusStatus",
                params,
                BusStatusModle.class,
                callback
        );

    }

    /**
     * 获取热门区域
     */
    public void getHotAreas(String cityCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The city sent comes from MyApplication.cityCode, or "1" when that is null or empty,
        // since TextUtils.isEmpty covers both cases.
        cityCode = TextUtils.isEmpty(MyApplication.cityCode) ? "1" : MyApplication.cityCode;
        params.put("city", cityCode);
        params.put("pId", getCurrentUserId());
        // isAll is fixed at "0" on every call.
        params.put("isAll", "0");

        Type type = new TypeToken<List<HotAreaModel>>() {}.getType();
        httpClient.postTyped(
                baseUrl + "r/areaIndex",
                params,
                type,
                callback
        );
    }

    /**
     * 获取广告列表
     */

    public void getAdList(String city, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Unlike getBanners, city comes from the argument, and a null argument is put into the map
        // as null.
        params.put("city", city);
        params.put("pId", getCurrentUserId());

        Type type = new TypeToken<List<AdListModel>>() {}.getType();
        httpClient.postTyped(
                baseUrl + "ad/adList",
                params,
                type,
                callback
        );
    }

    /**
     * 获取版本信息
     */

    public void checkVersion(Context context, ApiCallback<Version> callback) {
        Map<String, String> params = new HashMap<>();
        // The only request in this class without pId. It carries the app version name and the
        // analytics channel, both read from the given context.
        String version = AppConstants.getAppVersionName(context);
        params.put("version", version);
        String channel = AnalyticsConfig.getChannel(context);
        params.put("channel", channel);

        // TypeToken is used even though Version is not generic; getWithKey takes a Type and reads
        // the "version" field.
        Type type = new TypeToken<Version>() {}.getType();

        httpClient.getWithKey(
                baseUrl + "version/aClient",
                params,
                type,
                "version",
                callback
        );
    }

    /**
     * MQTT broker and topic of a bus's positions (tracking.BusLocationLoader); the reply carries
     * them in its "data" field.
     */
    public void getMqttInfo(String deviceId, ApiCallback<MQTTInfoBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("pId", getCurrentUserId());

        httpClient.requestWithKey(
                baseUrl + "bus/mqttInfo",
                params,
                MQTTInfoBean.class,
                "data",
                callback
        );
    }

    /**
     * 获取用户ID
     */
    public String getCurrentUserId() {
        // Returns the session user's id as a string, for example 42 gives "42". It returns "" when
        // getCurrent() is null, so methods using it do not throw for lack of a session.
        if (UserSession.getCurrent() != null) {
            return UserSession.getCurrent().user.getId() + "";
        } else {
            return "";
        }
    }

    /**
     * 领取优惠券码
     */

    public void receiveCouponCode(String code, ApiCallback callback) {
        // fetchRaw gets only the address, the map and the callback, with no type or class;
        // checkShuttlePay and deleteShuttleOrders use the same call.
        Map<String, String> params = new HashMap<>();
        params.put("pId", getCurrentUserId());
        params.put("couponCode", code);

        httpClient.fetchRaw(
                baseUrl + "co/receiveCodeCoupons",
                params,
                callback
        );
    }

    /**
     * 上传头像图片（Base64）
     */
    public void uploadImage(String imgData, String pId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The whole Base64 image travels as one form value. pId comes from the argument rather
        // than the session.
        params.put("imgData", imgData);
        params.put("pId", pId);

        httpClient.requestSimple(
                baseUrl + "person/upload64",
                params,
                callback
        );
    }

    /**
     * 计算金额
     */

    public void calculateMoney(String shuttle, String routeId, String weMoney, String numberUrl,
                               String planId, String id, String buyTicketType, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Keys follow the server's field names rather than the argument names, so check the key,
        // not the parameter name, when changing what is sent.
        params.put("id", shuttle);
        params.put("routesId", routeId);
        params.put("money", weMoney);
        params.put("counts", numberUrl);
        params.put("seatsId", planId);
        params.put("planIds", id);
        params.put("buyTicketType", buyTicketType);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "p/calculateMoney",
                params,
                CalculateMoneyModel.class,
                callback
        );
    }

    /**
     * 设置个人信息
     */
    public void setPersonInfo(String pId, String homeAddress, String companyAddress,
                              String homeTime, String companyTime, String nickName, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // pId comes from the argument. All six values go through requestSimple with no response
        // type.
        params.put("pId", pId);
        params.put("homeAddress", homeAddress);
        params.put("companyAddress", companyAddress);
        params.put("homeTime", homeTime);
        params.put("companyTime", companyTime);
        params.put("nickName", nickName);

        httpClient.requestSimple(
                baseUrl + "person/setInfo",
                params,
                callback
        );
    }

    /**
     * 验票并更新
     */

    public void checkTicket(String type, String inforId, String checkTicketLocation,
                            String longitude, String latitude, ApiCallback<CheckTicketEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("checkTicketLocation", checkTicketLocation);
        params.put("id", inforId);
        // x carries the longitude argument and y the latitude argument.
        params.put("x", longitude);
        params.put("y", latitude);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "ow/app_checkTicketAndUpdate",
                params,
                CheckTicketEntity.class,
                callback
        );
    }

    /**
     * 清空某个站点的搜索记录
     */
    public void deleteStationRecord(String userId, String search_data, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Shares the r/delStaionRecord endpoint with deleteAllStationRecords. Here id is the
        // caller's userId, and search_data fills upOrDown.
        params.put("id", userId);
        params.put("upOrDown", search_data);
        params.put("pId", getCurrentUserId());

        httpClient.requestSimple(
                baseUrl + "r/delStaionRecord",
                params,
                callback
        );
    }

    /**
     * 清空所有站点搜索记录
     */

    public void deleteAllStationRecords(String upOrDown, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Same endpoint as deleteStationRecord, but id is set to the current user id, so id and
        // pId hold the same value.
        params.put("id", getCurrentUserId());
        params.put("upOrDown", upOrDown);
        params.put("pId", getCurrentUserId());

        httpClient.requestSimple(
                baseUrl + "r/delStaionRecord",
                params,
                callback
        );
    }

    /**
     * 获取搜索记录
     */

    public void getStationRecord(String userId, String upOrDown, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("upOrDown", upOrDown);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "r/getStaionRecord",
                params,
                StationRecordModel.class,
                callback
        );
    }

    /**
     * 司机评价
     */

    public void updateDriver(String driver_id, String good, String lower, String driver,
                             String evaluate_tb, String lineId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // lower is sent under bad and driver under evaluation; tb and id come from evaluate_tb and
        // lineId.
        params.put("driverId", driver_id);
        params.put("good", good);
        params.put("bad", lower);
        params.put("evaluation", driver);
        params.put("tb", evaluate_tb);
        params.put("id", lineId);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "singed/updateDriver",
                params,
                UpdateDriverModel.class,
                callback
        );
    }

    /**
     * 批量删除订单列表
     */
    public void batchDeleteOrders(final String type, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // type is sent as flag. deleteShuttleOrders sends the same key to the shuttle endpoint.
        params.put("flag", type);
        params.put("pId", getCurrentUserId());

        httpClient.getWithHeaders(
                baseUrl + "ow/app_batchDeleteOrders",
                params,
                BatchDeleteOrdersModel.class,
                callback
        );
    }

    /**
     * 充值
     */
    public void rechargeMoney(String money, String orderId, ApiCallback<WxPayResultModel.ResultBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", money);
        params.put("moneyc", orderId);
        // Needs a session for pId. requestWithKey reads only the reply's "result" field, as a
        // WxPayResultModel.ResultBean described by the TypeToken Type.
        params.put("pId", UserSession.getCurrent().user.getId() + "");

        Type type = new TypeToken<WxPayResultModel.ResultBean>() {}.getType();
        httpClient.requestWithKey(
                baseUrl + "p/moneyRecharge",
                params,
                type,
                "result",
                callback
        );
    }

    /**
     * 检查接驳车支付
     */

    public void checkShuttlePay(int i, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The int id becomes a string by concatenation; for example, 7 is sent as "7".
        params.put("spId", "" + i);
        params.put("pId", getCurrentUserId());

        httpClient.fetchRaw(
                baseUrl + "shuttlebus/checkPay",
                params,
                callback
        );
    }

    /**
     * 支付接驳车
     */

    public void payShuttle(ShuttlePayReq req, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // pId comes from req, not the session, and req.stationId is sent under upStationId.
        params.put("spId", req.spId);
        params.put("pId", req.pId);
        params.put("payMoney", req.payMoney);
        params.put("openId", req.openId);
        params.put("upStationId", req.stationId);
        params.put("downStationId", req.downStationId);
        params.put("upStationName", req.upStationName);
        params.put("downStationName", req.downStationName);

        // requestRaw takes the Type before the map, the reverse of postTyped's order; the reply is
        // read as List<PayResultModel>.
        Type type = new TypeToken<List<PayResultModel>>() {}.getType();
        httpClient.requestRaw(
                baseUrl + "shuttlebus/appPay",
                type,
                params,
                callback
        );
    }

    /**
     * 获取订单列表(接驳)
     */
    public void getShuttleOrders(int mPage, String orderType, ApiCallback<List<ShuttleOrderModel>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pId", getCurrentUserId());
        params.put("orderType", orderType);
        // The page number is concatenated into a string; for example, 2 becomes "2".
        params.put("page", "" + mPage);

        Type type = new TypeToken<List<ShuttleOrderModel>>() {}.getType();
        httpClient.requestRaw(
                baseUrl + "shuttlebus/getOrederList",
                type,
                params,
                callback
        );
    }

    /**
     * 删除订单(接驳)
     */
    public void deleteShuttleOrders(String type, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("flag", type);
        params.put("pId", getCurrentUserId());

        httpClient.fetchRaw(
                baseUrl + "shuttlebus/deleteOreders",
                params,
                callback
        );
    }

    /**
     * 获取接驳车订单详情
     */
    public void getShuttleDetail(String orderId, int orderSource, ApiCallback<List<ShuttleDetailModel>> callback) {
        Map<String,String> params = new HashMap<>();
        // orderSource is sent as isArchived, so 0 becomes "0" and 1 becomes "1".
        params.put("isArchived",""+orderSource);
        params.put("orderId",orderId);
        params.put("pId",getCurrentUserId());

        Type type = new TypeToken<List<ShuttleDetailModel>>(){}.getType();
        httpClient.requestRaw(
                baseUrl + "shuttlebus/getOrederInfo",
                type,
                params,
                callback
        );
    }

    /**
     * 获取接驳线路站点信息
     */
    public void getShuttleStations(int routesId, ApiCallback<List<ShuttleStationModel>> callback) {
        Map<String, String> params = new HashMap<>();
        // The int route id is sent as a string under shuttleRouteId.
        params.put("shuttleRouteId", "" + routesId);
        params.put("pId", getCurrentUserId());

        Type type = new TypeToken<List<ShuttleStationModel>>() {}.getType();
        httpClient.requestRaw(
                baseUrl + "shuttlebus/shuttleRoutesInfo",
                type,
                params,
                callback
        );
    }

    /**
     * 获取推荐接驳线路
     */

    public void getShuttleRecommendations(double longitude, double latitude, ApiCallback<List<ShuttleLinesModel>> callback) {
        Map<String, String> params = new HashMap<>();
        // With no session the method returns before any request is made, and the callback is never
        // called, so the caller receives neither success nor error.
        if (TextUtils.isEmpty(getCurrentUserId())) {
            return;
        }
        params.put("pId", getCurrentUserId());
        // Coordinates go out through String.valueOf(double); for example, 121.5 becomes "121.5".
        params.put("uplng", String.valueOf(longitude));
        params.put("uplat", String.valueOf(latitude));
        params.put("city", MyApplication.cityCode != null ? MyApplication.cityCode : "");

        Type type = new TypeToken<List<ShuttleLinesModel>>() {}.getType();
        httpClient.requestRaw(
                baseUrl + "shuttlebus/recommendRecords",
                type,
                params,
                callback
        );
    }
}
