/*
 * Shows a boarding ticket for either a regular order or a shuttle order, and lets the passenger
 * check the bus location or contact customer service. onCreate reads the ticket type and order id
 * from the launching intent, starts the matching detail request, and loads a banner ad at the same
 * time. Whichever detail callback runs fills the shared views and stores the route id. It then
 * requests QR-code info, whose callback saves the customer-service number; it also starts
 * TicketCheckService for the order and shows a one-time boarding tip. The click handler later
 * reads the stored order list and customer-service number, so its buttons act only after those
 * responses arrive, and onDestroy releases the banner ad.
 */
package com.fenvonix.bus.activitys.detail;

import app.api.BusApi;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.feature.route.LineMapActivity;
import com.fenvonix.bus.modles.ErWeiMaInfoModel;
import com.fenvonix.bus.modles.OrderDetailsModel;
import com.fenvonix.bus.modles.ShuttleDetailModel;
import com.fenvonix.bus.service.TicketCheckService;
import com.fenvonix.bus.views.titlebar.TitleBar;

import app.util.ToastUtils;
import app.util.TimeUtils;

import listener.BackClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;

import ads.PangleAdManager;

import callback.ApiCallback;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.List;

public class TicketCheckDetailActivity extends BaseActivity {
    @BindView(R.id.area_order_detail_title)
    TitleBar mTitle;
    @BindView(R.id.tv_ticket_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_ticket_check_time)
    TextView tvTime;
    @BindView(R.id.tv_ticket_check_seat)
    TextView tvSeat;
    @BindView(R.id.gif1)
    SimpleDraweeView gif1;
    @BindView(R.id.tv_ticket_check_route_name)
    TextView tvRouteName;
    @BindView(R.id.tv_ticket_check_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_ticket_sooner_or_later)
    TextView tvSoonerOrLater;
    @BindView(R.id.tv_ticket_check_route_full_name)
    TextView tvRouteFullName;
    @BindView(R.id.tv_ticket_check_first_station_name)
    TextView tvFirstStationName;
    @BindView(R.id.tv_ticket_check_last_station_name)
    TextView tvLastStationName;
    @BindView(R.id.iv_ticket_check_sooner_or_later)
    ImageView ivSoonerOrLater;
    @BindView(R.id.ll_ticket_check_seat)
    LinearLayout llSeat;
    @BindView(R.id.rl_ticket_check_driver)
    RelativeLayout rlDriver;
    @BindView(R.id.btn_ticket_check_bus_location)
    LinearLayout btnTicketCheckBusLocation;
    /**
     * Ticket kind taken from the intent extra "intent_type": 0 selects the order-detail request
     * and 1 the shuttle-detail request. It defaults to 0 when the extra is absent.
     */
    private int ticketType;
    /**
     * Set only by the order-detail callback, so it stays null for shuttle tickets and the
     * bus-location click then does nothing.
     */
    private List<OrderDetailsModel.OrderDetailModel> orderDetails;
    /**
     * Route id from whichever detail response arrived; it is the key for the QR-code info request.
     */
    private String routeId;
    /**
     * Filled by customServiceCallback only with a non-empty value; until then the group button
     * opens no popup.
     */
    private String customServiceNumber;
    @BindView(R.id.banner_container)
    FrameLayout bannerContainer;
    /**
     * Kept so onDestroy can destroy the loaded ad; it stays null if loading failed or returned
     * nothing.
     */
    private TTNativeExpressAd bannerAd;

    /**
     * Starts rendering the loaded express ad and attaches listeners. The rendered view reaches the
     * screen only through onRenderSuccess, which runs once rendering has finished.
     */
    private void showBannerAd(TTNativeExpressAd ad) {
        ad.render();
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - adLoadTime));
                // Clearing first keeps a single ad view in the container even if a render succeeds
                // more than once.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }


            @Override
            public void onAdClicked(View view, int type) {
                Log.e("ExpressView", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("ExpressView", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // On failure the container keeps whatever it already held; only log lines are
                // written.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - adLoadTime));
                Log.e("ExpressView", msg + " code:" + code);
            }
        });
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            return;
        }
        // The download callbacks only log state changes and drive no UI.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.e("ExpressView", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // downloadStarted is a field that is never reset, so the in-progress message is
                // logged once per activity, not once per download.
                if (!downloadStarted) {
                    downloadStarted = true;
                    Log.e("ExpressView", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("ExpressView", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("ExpressView", "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.e("ExpressView", "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.e("ExpressView", "点击安装");
            }
        });
    }

    /**
     * Time at which the load callback ran, used only in the render log lines as elapsed
     * milliseconds; it stays 0 until a load succeeds.
     */
    private long adLoadTime = 0;
    private boolean downloadStarted = false;

    /**
     * Requests one banner ad with an accepted size of 300 by 75 and hands it to showBannerAd.
     * Errors clear the container and show a toast with the SDK code and message.
     */
    private void loadBannerAd() {
        TTAdNative adNative = PangleAdManager.get().createAdNative(this);
        PangleAdManager.get().requestPermissionIfNecessary(this);

        // Cleared before loading so that a stale ad is not left showing while the new request
        // runs.
        bannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 75)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                bannerContainer.removeAllViews();
                ToastUtils.showShort("load error : " + i + ", " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is ignored, which leaves the container empty.
                if (list == null || list.size() == 0) {
                    return;
                }
                bannerAd = list.get(0);
                // 30 * 1000 gives a carousel interval of 30 seconds, expressed in milliseconds.
                bannerAd.setSlideIntervalTime(30 * 1000);
                showBannerAd(bannerAd);
                adLoadTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Fills the ticket from the first shuttle record's order info. Seat, driver and bus-location
     * views are hidden because this path has none of that data, and error does nothing, leaving
     * the placeholders in place.
     */
    private ApiCallback<List<ShuttleDetailModel>> shuttleDetailCallback = new ApiCallback<List<ShuttleDetailModel>>() {
        @Override
        public void success(List<ShuttleDetailModel> models) {
            // Only the first element is read. An empty list leaves the screen unfilled.
            if (models.isEmpty()) {
                return;
            }
            final ShuttleDetailModel.OrderInfoBean info = models.get(0).getOrderInfo();
            routeId = info.getRoutesId() + "";
            tvOrderNumber.setText(String.format("订单编号：%s", info.getOrderNumber()));
            // The built string always has a space after the date, so the span runs from that space
            // to the end. With date D and times 07:30 and 08:30, the text is "D 07:30-08:30" and
            // indices 1 to 13 are coloured #FE8700.
            String time = info.getServiceDate() + " " + info.getFirstTime() + "-" + info.getFinalTime();
            if (!TextUtils.isEmpty(time)) {
                SpannableString ss = new SpannableString(time);
                if (time.contains(" ")) {
                    int start = time.indexOf(" ");
                    int end = time.length();
                    // SPAN_EXCLUSIVE_INCLUSIVE means that text later inserted at the end would
                    // also take the colour.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FE8700")), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvTime.setText(ss);
                } else {
                    tvTime.setText(info.getServiceDate());
                }
            }
            llSeat.setVisibility(View.GONE);

            tvRouteName.setText(info.getBus_number());

            rlDriver.setVisibility(View.GONE);
            int amPm = TimeUtils.getAmPm();
            // The commute label uses AM (0) for 上班 (to work, sun icon) and any other value for 下班
            // (from work, moon icon). In the 下班 branch the text colour is also set, and it is
            // never reset in the other branch.
            if (amPm == 0) {
                tvSoonerOrLater.setBackgroundResource(R.drawable.shape_solid_7cd041_radius3);
                tvSoonerOrLater.setText("上班");
                ivSoonerOrLater.setImageResource(R.drawable.ic_sun);
            } else {
                tvSoonerOrLater.setBackgroundResource(R.drawable.shape_stroke_7cd041_radius3);
                tvSoonerOrLater.setText("下班");
                tvSoonerOrLater.setTextColor(ContextCompat.getColor(TicketCheckDetailActivity.this, R.color.c_7cd041));
                ivSoonerOrLater.setImageResource(R.drawable.ic_moon);
            }
            tvRouteFullName.setText(info.getRouteName());
            tvFirstStationName.setText(info.getUp_station_name());
            tvLastStationName.setText(info.getDown_station_name());
            btnTicketCheckBusLocation.setVisibility(View.GONE);
            // The QR-code request uses the routeId set above, so it must come after that
            // assignment.
            BusApi.getInstance().getQrCodeInfo(routeId, customServiceCallback);
            // The last argument "1" marks a shuttle ticket, matching ticketType 1; the order path
            // passes "0".
            TicketCheckService.start(TicketCheckDetailActivity.this, info.getId(), 1 + "");
            // Called on every successful load, but it shows the tip only while the stored flag is
            // still true.
            showFirstLoadTip();
        }

        @Override
        public void error(String message) {
        }
    };
    /**
     * Fills the ticket from the first order detail, including seat and driver, and keeps the whole
     * list for the bus-location click. A null or empty data list leaves the screen unfilled, and
     * with no error override here, failures go to the base callback.
     */
    private ApiCallback orderDetailCallback = new ApiCallback<OrderDetailsModel>() {
        @Override
        public void success(OrderDetailsModel orderDetails) {
            super.success(orderDetails);
            List<OrderDetailsModel.OrderDetailModel> data = orderDetails.data;
            if (data != null && data.size() > 0) {
                TicketCheckDetailActivity.this.orderDetails = orderDetails.data;
                OrderDetailsModel.OrderDetailModel detailModel = TicketCheckDetailActivity.this.orderDetails.get(0);
                routeId = detailModel.routesId;
                tvOrderNumber.setText(String.format("订单编号：%s", detailModel.orderNumber));
                // Unlike the shuttle path, only the service date is shown, coloured from its first
                // space onward. For example, "D 07:30" colours indices 1 to 7, and a value without
                // a space is shown uncoloured.
                if (!TextUtils.isEmpty(detailModel.serviceDate)) {
                    SpannableString ss = new SpannableString(detailModel.serviceDate);
                    if (detailModel.serviceDate.contains(" ")) {
                        int start = detailModel.serviceDate.indexOf(" ");
                        int end = detailModel.serviceDate.length();
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FE8700")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvTime.setText(ss);
                    } else {
                        tvTime.setText(detailModel.serviceDate);
                    }
                }
                // The seat number gets the 座 (seat) suffix, so 12 shows as "12座".
                tvSeat.setText(String.format("%s座", detailModel.seatNum));

                tvRouteName.setText(detailModel.bus_number);
                tvDriverName.setText(detailModel.driverName);
                int amPm = TimeUtils.getAmPm();
                if (amPm == 0) {
                    tvSoonerOrLater.setBackgroundResource(R.drawable.shape_solid_7cd041_radius3);
                    tvSoonerOrLater.setText("上班");
                    ivSoonerOrLater.setImageResource(R.drawable.ic_sun);
                } else {
                    tvSoonerOrLater.setBackgroundResource(R.drawable.shape_stroke_7cd041_radius3);
                    tvSoonerOrLater.setText("下班");
                    tvSoonerOrLater.setTextColor(ContextCompat.getColor(TicketCheckDetailActivity.this, R.color.c_7cd041));
                    ivSoonerOrLater.setImageResource(R.drawable.ic_moon);
                }
                tvRouteFullName.setText(detailModel.routeName);
                tvFirstStationName.setText(detailModel.up_station_name);
                tvLastStationName.setText(detailModel.down_station_name);
                BusApi.getInstance().getQrCodeInfo(routeId, customServiceCallback);
                // Passes "0" to mark an order ticket, where the shuttle path passes "1".
                TicketCheckService.start(TicketCheckDetailActivity.this, detailModel.id, 0 + "");
                showFirstLoadTip();
            }
        }
    };
    /**
     * Stores the customer-service number from the QR-code info. A null or empty value keeps the
     * previous number, and a failure only shows a 加载失败 (load failed) toast.
     */
    ApiCallback<ErWeiMaInfoModel.DataBean> customServiceCallback = new ApiCallback<ErWeiMaInfoModel.DataBean>() {
        @Override
        public void success(ErWeiMaInfoModel.DataBean dataBean) {
            super.success(dataBean);
            if (dataBean != null && !TextUtils.isEmpty(dataBean.customService)) {
                customServiceNumber = dataBean.customService;
            }
        }

        @Override
        public void error(String message) {
            super.error(message);
            ToastUtils.showShort("加载失败");
        }
    };

    /**
     * Shows the confirm dialog "show this page to the chief attendant to board" once per install,
     * using the isTicketCheckFirstLoad flag in the private rainbowbus preferences. The flag is
     * cleared right after the dialog is shown, not when it is confirmed, so leaving without
     * tapping still counts as seen.
     */
    private void showFirstLoadTip() {
        SharedPreferences rainbowBus = getSharedPreferences("rainbowbus", MODE_PRIVATE);
        boolean isTicketCheckFirstLoad = rainbowBus.getBoolean("isTicketCheckFirstLoad", true);
        if (isTicketCheckFirstLoad) {
            new XPopup.Builder(this)
                    .asConfirm(null, "请向乘务长出示此页面即可乘车",
                            null, "知道了", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }
                            }, null, true)
                    .show();
            SharedPreferences.Editor edit = rainbowBus.edit();
            edit.putBoolean("isTicketCheckFirstLoad", false);
            // apply writes to disk asynchronously, but the in-memory value changes at once, so a
            // second load in the same process also skips the dialog.
            edit.apply();
        }
    }

    /**
     * Centered popup that shows the customer-service number with close and copy buttons. It is
     * static and keeps the context passed in, which it uses for the clipboard and for launching
     * the other app.
     */
    private static class CustomerServicePopup extends CenterPopupView {
        private Context context;
        private String wechatNumber;

        public CustomerServicePopup(@NonNull Context context, String wechatNumber) {
            super(context);
            this.wechatNumber = wechatNumber;
            this.context = context;
        }

        /**
         * dismiss() closes the popup.
         */
        private void onCloseClicked(View v) {
            dismiss();
        }

        /**
         * Copies the number, tries to open the other app, then shows a toast. If the clipboard
         * service is null, none of these happen, but the popup still closes.
         */
        private void copyCustomerWeChat(View v) {
            // 复制微信号
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", wechatNumber);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                openWeChat();
                ToastUtils.showShort("客服微信号已复制到剪贴板");
            }
            dismiss();
        }

        /**
         * Launches the named package's launcher activity by explicit component, and
         * FLAG_ACTIVITY_NEW_TASK lets it start from any context. If the app is missing, the
         * exception is caught and reported by toast, after which the copied toast still follows.
         */
        private void openWeChat() {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("检查到您手机没有安装微信，请安装后使用该功能");
            }
        }

        /**
         * The listeners and the number are set once the popup's layout from getImplLayoutId is
         * available to findViewById.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            findViewById(R.id.btn_popup_group_close).setOnClickListener(this::onCloseClicked);
            findViewById(R.id.btn_popup_group_copy).setOnClickListener(this::copyCustomerWeChat);
            TextView tvName = (TextView) findViewById(R.id.tv_popup_group_name);
            tvName.setText(wechatNumber);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.popup_group;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialised before setContentView, because the layout inflates a
        // SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_ticket_check_detail);
        // ButterKnife.bind needs the content view set first. It fills the @BindView fields and
        // click bindings through the generated binding class.
        ButterKnife.bind(this);
        initTitleBar();
        Intent intent = getIntent();
        ticketType = intent.getIntExtra("intent_type", 0);
        String orderId = intent.getStringExtra("orderId");
        // tb is passed unchanged to whichever detail request runs; it is not interpreted here.
        int tb = intent.getIntExtra("tb", 0);

        // This builds a res: URI pointing at the drawable resource id, so Fresco can load the
        // animated load4 image, played automatically.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.load4)).build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri).setAutoPlayAnimations(true).build();
        gif1.setController(mDraweeController);

        // Any ticketType other than 0 or 1 starts no request, so the screen stays unfilled.
        switch (ticketType) {
            case 0:
                BusApi.getInstance().getOrderDetail(orderId, tb, orderDetailCallback);
                break;
            case 1:
                BusApi.getInstance().getShuttleDetail(orderId, tb, shuttleDetailCallback);
                break;
        }
        // The ad loads independently of the detail request, whatever the ticket type.
        loadBannerAd();
    }

    private void initTitleBar() {
        mTitle.setTitleName("验票");
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setLeftOnClickListener(new BackClickListener(this, "false"));
        mTitle.setLeftBtnRes(R.mipmap.icon_back);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerAd is null when no ad loaded; destroying it releases the SDK resources held for
        // this screen.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * Handles both click bindings set up by the generated binding class. Each branch does nothing,
     * without any message, until the data it needs has arrived.
     */
    @OnClick({R.id.btn_ticket_check_bus_location, R.id.btn_ticket_check_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ticket_check_bus_location:
                if (orderDetails != null && orderDetails.size() > 0) {
                    // This local shadows the field and reads the route from the stored order list
                    // instead.
                    String routeId = orderDetails.get(0).routesId;
                    int amPm = TimeUtils.getAmPm();
                    // "0" is sent in the morning and "1" in the afternoon, matching the 上班/下班 choice
                    // used when the ticket is shown.
                    String onOrDownStatus = "0";
                    if (amPm == 0) {
                        onOrDownStatus = "0";
                    } else {
                        onOrDownStatus = "1";
                    }
                    // The last three arguments are passed as they stand: the fixed string
                    // "cheliagweizhi" and two empty strings.
                    LineMapActivity.start(this, routeId, orderDetails.get(0).up_station_id,
                            orderDetails.get(0).down_station_id, onOrDownStatus,
                            "cheliagweizhi", "", "");
                }
                break;
            case R.id.btn_ticket_check_group:
                if (!TextUtils.isEmpty(customServiceNumber)) {
                    // A new popup is built on each click, using the current number.
                    new XPopup.Builder(this)
                            .asCustom(new CustomerServicePopup(this, customServiceNumber))
                            .show();
                }
                break;
        }
    }
}
