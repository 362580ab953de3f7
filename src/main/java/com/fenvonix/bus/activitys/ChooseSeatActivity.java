/*
 * Runs the seat-booking screen for one bus route: it loads the route's day plans into a calendar
 * grid, lets the rider open a day and pick a seat on a seat map, and collects day-to-seat picks
 * before pricing them and handing off to PayActivity. The shared state is seatMap, which maps a
 * day's index in weekPlan.data to a seat's position in seatList; seatSure, cancelSeat, the
 * manyTicket callbacks and ok() all read it to redraw the calendar and recompute the count and
 * total. A single-day pick goes through onItemClick, a coupon check, a seat-list load and one
 * socket emit per seat change. Week, month and one-key booking instead connect the shared static
 * socket, send a manyTicket request and receive server-allocated seats, which messageHandler and
 * manyTicketCallback turn into seatMap entries. buyType ("0", "1" or "2") selects the discount
 * used in totals, and socket callbacks post to the two Handler fields rather than touching views
 * from the socket thread.
 */
package com.fenvonix.bus.activitys;

import app.api.BusApi;
import api.UserSession;
import callback.ApiCallback;
import app.util.PromptDialogs;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DecimalFormatter;
import app.util.DialogManager;
import app.util.AppLog;
import app.util.MoneyMath;
import app.util.MenuRouter;
import app.util.ToastUtils;

import adapters.CalendarGridAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.modles.CalculateMoneyModel;
import com.fenvonix.bus.modles.CheckTicketCouModel;
import com.fenvonix.bus.modles.IsFirstOrderModel;
import com.fenvonix.bus.modles.ListBean;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.SeatModel;
import com.fenvonix.bus.modles.WeekModel;
import com.fenvonix.bus.modles.WeekPlanModel;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.CalendarGridView;
import com.fenvonix.bus.views.MarqueeText;
import com.fenvonix.bus.views.ImageLoader;
import com.fenvonix.bus.views.titlebar.TitleBar;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Serves as the calendar's OnItemClickListener for day taps and as
 * CalendarGridView.SeatSelectListener for seat taps. The static fields socketClient and buyType
 * are shared by every instance of the class.
 */
public class ChooseSeatActivity extends BaseActivity implements AdapterView.OnItemClickListener, CalendarGridView.SeatSelectListener {
    private boolean monthTicketActive = true;
    // 当前座位有变动时重新加载座位
    private Emitter.Listener seatEventListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.debug("Socket-io       event", args[0].toString());
            if (!"".equals(args[0].toString()) || args[0].toString() != null) {
                // Runs on the socket's event thread, so it only posts message 1; messageHandler
                // then refetches the seats of planId into seatsLoadedCallback.
                messageHandler.sendEmptyMessage(1);
            }
        }
    };
    /**
     * 线路id
     */
    private String routesId;
    /**
     * 路线title
     */
    private String titleName;
    /**
     * 巴士起点id
     */
    private String startStationId;
    /**
     * 巴士起点
     */
    private String startStationName;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 巴士终点id
     */
    private String endStationId;
    /**
     * 巴士终点
     */
    private String endStationName;
    /**
     * 结束时间
     */
    private String endTime;

    /**
     * Copied from the launching intent and forwarded unchanged to PayActivity.
     */
    private String soonerOrLater = "";

    @BindView(R.id.choose_seat_title)
    TitleBar mTitle;

    @BindView(R.id.tv_year_mouth_day)
    TextView mYearMouthDay;

    @BindView(R.id.tv_today)
    TextView mToday;

    @BindView(R.id.tv_week)
    TextView mWeek;

    @BindView(R.id.tv_mouth)
    TextView mMouth;

    @BindView(R.id.calendar)
    GridView mCalendar;

    @BindView(R.id.rl_mouth)
    RelativeLayout rl_mouth;

    @BindView(R.id.tv_all_money)
    TextView mAllMoney;

    /**
     * Shows how many days hold a pick, always written as seatMap.size().
     */
    @BindView(R.id.tv_choose_day)
    TextView mChooseDayView;

    @BindView(R.id.image_load)
    ImageView mLoad;

    /**
     * Seat map view; it reports taps to onSeatSelected once seatLayoutCallback registers this
     * activity as its listener.
     */
    @BindView(R.id.seat)
    CalendarGridView mSeatLayout;

    /**
     * Panel around the seat map, shown by seatLayoutCallback and hidden again by seatSure and
     * huisebg().
     */
    @BindView(R.id.rl_choose)
    RelativeLayout mChoose;

    /**
     * Dim backdrop shown behind the panel; tapping it closes the panel without storing the seat.
     */
    @BindView(R.id.huisebg)
    ImageView huisebg;

    /**
     * Counters for week and month bulk rounds. They are only incremented or reset in
     * messageHandler and are never read here.
     */
    int weekRounds;
    int monthRounds;

    /**
     * Created in initCalendar; each change to seatMap is followed by updateData so the grid shows
     * the current picks.
     */
    private CalendarGridAdapter calendarAdapter;

    /**
     * Set by weekPlanCallback; most handlers dereference it directly, so they expect the plan to
     * have loaded.
     */
    private WeekPlanModel weekPlan;
    /**
     * Last manyTicket reply, parsed in manyTicketListener: seatsInfo lists the allocated days,
     * each with a tempPlanId and a "row_col" sessionId, and noSeatsInfo lists the days that could
     * not be allocated.
     */
    private WeekModel seatInfo;
    /**
     * Result of calculateMoney; goToPay reads the discount and coupon fields from it.
     */
    private CalculateMoneyModel moneyInfo;

    /**
     * 当前选择的日期的position
     */
    public Integer selectedDayIndex;

    private int seatSureStep;

    /**
     * ok() builds this string and orderPlanIds, orderSeats, seatNums and chooseDays in ascending
     * day order, joined by '~' with a trailing '~'. They are cleared after a hand-off to
     * PayActivity, and again when calculateMoney reports a seat that someone else has taken.
     */
    private String ticketMoneys = "";

    private int monthBoughtCount;
    /**
     * Number of days a week ticket covers, parsed from weekTicket.info.ticketCount only when week
     * tickets are on sale, and 0 otherwise. seatSure and cancelSeat compare the pick count with
     * it; their size != 0 test keeps an empty map from matching a count of 0.
     */
    private int weekTicketCount;
    /**
     * True once the server reports a first order. A lone pick costing 1 or more is then shown and
     * ordered at 1 in the totals computed here.
     */
    private boolean firstOrder;

    /**
     * Messages from weekPlan.constraint, shown instead of booking while constraintOpen is true;
     * week() and mouth() choose one by the button's current label.
     */
    private String oneKeyMsg;
    private String weekKeyMsg;

    /**
     * 当前选择的座位的position
     */
    public int selectedSeatIndex = -1;

    /**
     * 折扣率
     */
    public double discountRate = 1.0;

    private String orderPlanIds = "";

    private String orderSeats = "";

    private String seatNums = "";

    /**
     * Keys are day indexes into weekPlan.data and values are positions in seatList. seatList holds
     * the seats of the most recently loaded plan, so ok() reads every day's row_col and seat
     * number from that one list.
     */
    public Map<Integer, Integer> seatMap = new HashMap<>();

    /**
     * Month number as text without a leading zero, set only when bulk seats arrive in month mode;
     * onItemClick compares each day's service_month with it.
     */
    private String currentMonth;

    private String chooseDays = "";

    private String discounts;

    /**
     * Seats of the last loaded plan. seatLayoutCallback and manyTicketCallback clear and refill
     * this list object, while listResultCallback assigns a new one.
     */
    private List<SeatModel> seatList = new ArrayList<>();

    /**
     * Holds "zhoupiao" (week), "yuepiao" (month) or "yijiangoupiao" (one-key). Set by
     * switchDayType and used by messageHandler to decide how to handle a manyTicket reply.
     */
    private String requestType = "";

    /**
     * Network-lost dialog created in onSeatSelected; onStop dismisses it while it is showing.
     */
    private Dialog dialog;

    /**
     * The bulk total is set to two decimals before it is formatted, so the pattern only pads, e.g.
     * 7.5 is shown as 7.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");



    /**
     * Reply to the isFirstOrder request from loadFirstOrderState; firstOrder stays false until it
     * arrives, so totals computed earlier get no first-order cap.
     */
    private ApiCallback firstOrderCallback = new ApiCallback<IsFirstOrderModel>() {
        @Override
        public void success(IsFirstOrderModel model) {
            super.success(model);
            firstOrder = model.isFirstOrder;
        }
    };

    /**
     * Receives the day plans requested by initCalendar. The plan is stored before bindWeekPlan
     * runs because bindWeekPlan reads the weekPlan field as well as its argument; the seat dialog
     * opened in onCreate is dismissed on success and on error.
     */
    private ApiCallback weekPlanCallback = new ApiCallback<WeekPlanModel>() {
        @Override
        public void success(WeekPlanModel model) {
            super.success(model);
            weekPlan = model;

            bindWeekPlan(model);

            DialogManager.dismissSeatDialog();
        }

        @Override
        public void error(String errorMsg) {
            super.error(errorMsg);
            DialogManager.dismissSeatDialog();
        }
    };

    /**
     * Handles the calculateMoney reply sent by ok(). An empty repeatData leads to goToPay;
     * otherwise the order strings are cleared so the next ok() rebuilds them, and seatMap is kept
     * as it is.
     */
    private ApiCallback calculateMoneyCallback = new ApiCallback<CalculateMoneyModel>() {
        @Override
        public void success(CalculateMoneyModel model) {
            super.success(model);

            moneyInfo = model;
            discounts = moneyInfo.discounts;
            if (moneyInfo.repeatData.size() == 0) {
                goToPay();
            } else {
                ToastUtils.showShort("您选择的座位已经被其他乘客抢先购买，请重新选择您的座位");
                ticketMoneys = "";
                orderPlanIds = "";
                orderSeats = "";
                seatNums = "";
                chooseDays = "";
            }
        }
    };

    /**
     * Result of the checkTicketCoupon call made in onItemClick. On completion it loads the chosen
     * day's seats into seatLayoutCallback and shows the seat dialog until they arrive; an error
     * that carries a message is shown in a warning dialog.
     */
    private ApiCallback seatPickCallback = new ApiCallback() {
        @Override
        public void completed() {
            super.completed();
            planId = weekPlan.data.get(selectedDayIndex).id;
            BusApi.getInstance().getSeats(weekPlan.data.get(selectedDayIndex).id, seatLayoutCallback);

            // For a day with no stored pick the flag is set at once, so seatSure stores whatever
            // seat ends up selected and huisebg() releases it.
            if (seatMap.get(selectedDayIndex) == null) {
                seatChanged = true;
            }

            DialogManager.showSeatDialog(ChooseSeatActivity.this);
        }

        @Override
        public void error(String errorMsg) {
            super.error(errorMsg);
            if (!TextUtils.isEmpty(errorMsg)) {
                PromptDialogs.showTicketWarmDialog(ChooseSeatActivity.this, errorMsg);
            }
        }
    };

    // 周票
    private boolean weekTicketActive = true;

    private boolean monthSelectionPending;
    /**
     * Copied from weekPlan.constraint in bindWeekPlan; while it is true the week and month buttons
     * show a message instead of booking.
     */
    private boolean constraintOpen;
    private int constraintStartTime;
    private int constraintEndTime;
    /**
     * Plan id of the day whose seat map is open; seat changes are emitted and listened for under
     * this id as the event name.
     */
    private String planId;
    private boolean seatLoading;
    private boolean allSeatsPicked;

    /**
     * Static reference set in onCreate to the current instance.
     */
    public static ChooseSeatActivity instance;
    /**
     * True while the open seat map holds a selection that seatSure has not yet stored; seatSure
     * stores it and resets the flag.
     */
    private boolean seatChanged = false;

    /**
     * Static socket.io client shared by every instance; each constructor call reassigns it from
     * IO.socket for the same URL, and all emits and listeners here go through it.
     */
    public static Socket socketClient;


    /**
     * Static booking mode: "0" is a single day at full price, "1" a week ticket and "2" a month
     * ticket. Being static, the value carries over to the next instance until switchDayType(0) in
     * onCreate resets it.
     */
    public static String buyType = "0";

    public ChooseSeatActivity() {
        try {
            // If the URL is malformed, the exception is only printed and socketClient keeps its
            // previous value.
            socketClient = IO.socket(AppConstants.getSocketUrl("https://socket.seat-service.example"));
            IO.Options opts = new IO.Options();
            opts.reconnection = true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * ok() sets these to the tilde-joined seats and plan ids with the trailing '~' removed and
     * sends them to calculateMoney; both are null until ok() builds them.
     */
    String seatKeys;
    String planIds;

    /**
     * Redraws the open seat map after a socket seat event (message 1). It uses the day's stored
     * pick when there is one, and otherwise selectedSeatIndex, where -1 means nothing is
     * highlighted.
     */
    private ApiCallback seatsLoadedCallback = new ApiCallback<List<SeatModel>>() {
        @Override
        public void success(List<SeatModel> seatModels) {
            super.success(seatModels);
            mSeatLayout.removeAllViews();


            Integer dayIndex = seatMap.get(selectedDayIndex);
            if (selectedSeatIndex != -1 && dayIndex == null) {
                mSeatLayout.setSeats(seatModels, selectedSeatIndex);
                seatLoading = false;
            } else if (selectedSeatIndex == -1 && dayIndex == null) {
                mSeatLayout.setSeats(seatModels, selectedSeatIndex);
                seatLoading = false;
            } else {
                mSeatLayout.setSeats(seatModels, dayIndex);
                seatLoading = false;
            }

        }
    };

    /**
     * Receives the seats of the first allocated plan after a week, month or one-key request. It
     * rebuilds seatMap from seatInfo.seatsInfo by matching each tempPlanId to a day index and each
     * sessionId to a seat position, dropping entries whose plan is not among the shown days. It
     * then prices the picks, shows the count and total, and reports a partial or empty allocation.
     */
    private ApiCallback manyTicketCallback = new ApiCallback<List<SeatModel>>() {
        @Override
        public void success(List<SeatModel> seatModels) {
            super.success(seatModels);
            // Both counters reach 1 on the first reply after they were reset, and the notice
            // toasts below are shown only then, so later replies do not repeat them.
            loadCountTotal++;
            loadCountSession++;

            seatList.clear();
            seatList.addAll(seatModels);

            seatMap.clear();

            int da = Integer.parseInt(weekPlan.data.get(0).wday);

            for (int i = 0; i < seatInfo.seatsInfo.size(); i++) {
                int w = -1;
                for (int j = 0; j < weekPlan.data.size(); j++) {
                    if (seatInfo.seatsInfo.get(i).tempPlanId.equals(weekPlan.data.get(j).id)) {
                        w = j;
                        break;
                    }
                }
                if (w > -1) {
                    for (int j = 0; j < seatList.size(); j++) {
                        // Example: sessionId "3_2" matches the seat whose row_index is 3 and
                        // col_index is 2.
                        if (seatInfo.seatsInfo.get(i).sessionId.equals(seatList.get(j).row_index + "_" + seatList.get(j).col_index)) {
                            seatMap.put(w, j);
                        }
                    }
                }
            }


            if (buyType.equals("2")) {
                // Takes the month digits from nowMonth and adds one. For "2023-09" the value is
                // "09", then "9", then "10". This is the month that onItemClick allows under a
                // month ticket. For month 12 the result wraps to "1".
                currentMonth = weekPlan.nowMonth.substring(5, 7);
                if (currentMonth.substring(0, 1).equals("0")) {
                    currentMonth = currentMonth.substring(1, 2);
                }
                currentMonth = String.valueOf(Integer.parseInt(currentMonth) % 12 + 1);
            }
            calendarAdapter.updateData(weekPlan, seatMap, seatList);
            mChooseDayView.setText("" + seatMap.size());
            BigDecimal price = new BigDecimal("0.00");
            // Each day costs its getPresentPrice times the week or month discount when buyType
            // selects one and that discount is present, and full price otherwise; e.g. 5 at 0.85
            // gives 4.25.
            for (Map.Entry<Integer, Integer> entry : seatMap.entrySet()) {
                BigDecimal p = new BigDecimal("0.00");
                if (buyType.equals("1") && weekPlan.weekTicket.info.discounts != null) {
                    p = MoneyMath.multiply(weekPlan.data.get(entry.getKey()).getPresentPrice(), weekPlan.weekTicket.info.discounts);
                } else if (buyType.equals("2") && weekPlan.monthTicket.info.discounts != null) {
                    p = MoneyMath.multiply(weekPlan.data.get(entry.getKey()).getPresentPrice(), weekPlan.monthTicket.info.discounts);
                } else {
                    p = new BigDecimal(weekPlan.data.get(entry.getKey()).getPresentPrice());
                }
                String value = p + "";
                // When there are more than four decimals and the fourth is 0, the value is first
                // rounded to four places (mode constant 4 is ROUND_HALF_UP). Example: 1.20000001
                // becomes 1.2000 and then stays 1.20 below, where rounding up directly would have
                // given 1.21.
                if (value.indexOf(".") != -1 && value.substring(value.indexOf("."), value.length()).length() > 5) {
                    if (value.substring(value.indexOf(".") + 4, value.indexOf(".") + 5).equals("0")) {
                        p = p.setScale(4, 4);
                        value = p + "";
                    }
                }

                // The substring drops the last character, so its length equals the number of
                // decimal digits. More than two decimals are rounded up to the next cent, e.g.
                // 2.3333 becomes 2.34.
                if (value.indexOf(".") != -1 && value.substring(value.indexOf("."), value.length() - 1).length() > 2) {
                    p = p.setScale(2,RoundingMode.UP);
                }

                price = p.add(price);

            }

            if (seatMap.size() == 1 && price.doubleValue() >= 1 && firstOrder) {
                price = new BigDecimal(1);
            }
            // goToPay later reads this label back as the order total by dropping its first two
            // characters, so the "￥ " prefix must stay exactly that.
            mAllMoney.setText("￥ " + priceFormat.format(price.setScale(2, RoundingMode.HALF_UP)));

            if (seatMap.size() > 0) {
                // Some requested days could not be allocated, so outside one-key mode the discount
                // is dropped. buyType falls back to "0" and the total shown above is repriced at
                // full price.
                if (seatInfo.noSeatsInfo.size() > 0 && !requestType.equals("yijiangoupiao")) {
                    if (loadCountTotal == 1 || loadCountSession == 1) {
                        ToastUtils.showShort("您已购买过" + seatInfo.noSeatsInfo.size() + "张车次，此次预定将不享受优惠");
                        switchDayType(0);
                    }
                } else if (loadCountTotal == 1 || loadCountSession == 1) {
                    ToastUtils.showShort("已为您分配未购买过日期的座位");
                }
            } else {
                ToastUtils.showShort("无可分配的座位，请检查您是否存在待支付或者已支付的订单");
            }
            // The loading dialog opened in week() or mouth() is closed on both success and error.
            DialogManager.dismissSeatLoadingDialog();
        }

        @Override
        public void error(String errorMsg) {
            super.error(errorMsg);
            DialogManager.dismissSeatLoadingDialog();
        }


    };
    /**
     * A value of 1 marks the first manyTicket reply since a reset. mouth() and switchDayType(0)
     * reset loadCountTotal; week(), the week branch of messageHandler and switchDayType(0 or 1)
     * reset loadCountSession.
     */
    private int loadCountTotal;
    private int loadCountSession;

    /**
     * Handles socket results away from the socket thread. Message 1, from seatEventListener,
     * refetches the open plan's seats. Message 2, from manyTicketListener, picks the booking mode
     * from seatInfo; when any seats were allocated it fetches the first allocated plan's seats
     * into manyTicketCallback, and when none were it toasts and falls back to single-day mode.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                weekRounds = 0;
                BusApi.getInstance().getSeats(planId, seatsLoadedCallback);
            } else if (message.what == 2) {
                if (requestType.equals("zhoupiao")) {
                    weekRounds++;
                    loadCountSession = 0;
                    weekTicketActive = false;
                    monthTicketActive = true;
                    // Any day that could not be allocated drops the selection back to single day,
                    // but the checks below can still set buyType again.
                    if (seatInfo.noSeatsInfo.size() > 0) {
                        DialogManager.dismissSeatLoadingDialog();
                        switchDayType(0);
                        buyType = "0";
                        weekTicketActive = true;
                    }

                    if (seatInfo.seatsInfo.size() > 0) {
                        // Week pricing ("1") is set only when the allocated count equals
                        // weekTicketCount, e.g. 5 of 5 days; 3 of 5 falls back to "0" and
                        // single-day mode. In both cases the allocated seats are loaded into
                        // manyTicketCallback.
                        if (seatInfo.seatsInfo.size() == weekTicketCount) {
                            buyType = "1";
                        } else {
                            buyType = "0";
                            switchDayType(0);
                        }
                        BusApi.getInstance().getSeats(seatInfo.seatsInfo.get(0).tempPlanId, manyTicketCallback);
                    } else if (seatInfo.seatsInfo.size() == 0 && seatInfo.noSeatsInfo.size() > 0) {
                        ToastUtils.showShort("您已存在订单或当天购票次数已达上限");
                        DialogManager.dismissSeatLoadingDialog();
                        switchDayType(0);

                        seatLoading = false;
                    } else if (seatInfo.seatsInfo.size() == 0 && seatInfo.noSeatsInfo.size() == 0) {
                        ToastUtils.showShort("无可分配的座位");
                        DialogManager.dismissSeatLoadingDialog();
                        switchDayType(0);
                        seatLoading = false;
                    }
                } else if (requestType.equals("yuepiao")) {
                    weekRounds = 0;
                    monthRounds++;
                    monthTicketActive = false;
                    weekTicketActive = true;
                    if (seatInfo.noSeatsInfo.size() > 0) {
                        DialogManager.dismissSeatLoadingDialog();
                        switchDayType(0);
                        buyType = "0";
                        monthTicketActive = true;
                    }
                    // Month booking accepts any non-empty allocation at buyType "2", whatever its
                    // size.
                    if (seatInfo.seatsInfo.size() > 0) {
                        buyType = "2";
                        BusApi.getInstance().getSeats(seatInfo.seatsInfo.get(0).tempPlanId, manyTicketCallback);
                    } else if (seatInfo.seatsInfo.size() == 0 && seatInfo.noSeatsInfo.size() > 0) {
                        ToastUtils.showShort("您已存在订单或当天购票次数已达上限");
                        DialogManager.dismissSeatLoadingDialog();
                        switchDayType(0);

                        seatLoading = false;
                    } else if (seatInfo.seatsInfo.size() == 0 && seatInfo.noSeatsInfo.size() == 0) {
                        ToastUtils.showShort("无可分配的座位");
                        DialogManager.dismissSeatLoadingDialog();
                        switchDayType(0);
                        seatLoading = false;
                    }
                } else if (requestType.equals("yijiangoupiao")) {
                    // One-key booking is always priced at full price, so buyType is "0" before any
                    // seats are loaded.
                    buyType = "0";
                    if (seatInfo.seatsInfo.size() > 0) {
                        BusApi.getInstance().getSeats(seatInfo.seatsInfo.get(0).tempPlanId, manyTicketCallback);
                    } else if (seatInfo.seatsInfo.size() == 0 && seatInfo.noSeatsInfo.size() > 0) {
                        ToastUtils.showShort("您已存在订单或当天购票次数已达上限");
                        DialogManager.dismissSeatLoadingDialog();
                        switchDayType(0);

                        seatLoading = false;
                    } else if (seatInfo.seatsInfo.size() == 0 && seatInfo.noSeatsInfo.size() == 0) {
                        ToastUtils.showShort("无可分配的座位");
                        seatLoading = false;
                        switchDayType(0);
                        DialogManager.dismissSeatLoadingDialog();
                    }
                    weekTicketActive = false;
                    monthTicketActive = true;
                }
                // Removes every listener on the routesId event; openSocketForType registers
                // manyTicketListener on it again for the next bulk request.
                socketClient.off(routesId);
            }
        }
    };
    /**
     * lastClickTime and INTERVAL (in milliseconds) feed the tap-interval check at the top of
     * week().
     */
    private long lastClickTime = 0;
    private long INTERVAL = 5000;
    /**
     * ModelBase.OnResult form of firstOrderCallback: a null result is ignored, and isFirstOrder is
     * taken only from a model that reports success.
     */
    private ModelBase.OnResult firstOrderResult = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            if (result == null) {
                return;
            }

            IsFirstOrderModel model = (IsFirstOrderModel) result;
            if (model.success) {
                firstOrder = model.isFirstOrder;
            }
        }
    };
    /**
     * Same handling as calculateMoneyCallback for a ModelBase result, with a null result ignored.
     */
    private ModelBase.OnResult calculateResult = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase result) {
            if (result == null) {
                return;
            }

            moneyInfo = (CalculateMoneyModel) result;
            discounts = moneyInfo.discounts;
            if (moneyInfo.repeatData.size() == 0) {
                goToPay();
            } else {
                ToastUtils.showShort("您选择的座位已经被其他乘客抢先购买，请重新选择您的座位");
                ticketMoneys = "";
                orderPlanIds = "";
                orderSeats = "";
                seatNums = "";
                chooseDays = "";
            }
        }
    };
    /**
     * Opens the seat map for the day chosen in onItemClick. It keeps the seats in seatList, slides
     * the panel up, registers this activity for seat taps, draws the seats and announces the plan
     * on the socket through sendSeatOpen, then fills the booked and free labels.
     */
    private ApiCallback seatLayoutCallback = new ApiCallback<List<SeatModel>>() {
        @Override
        public void success(List<SeatModel> seatModels) {
            super.success(seatModels);
            seatList.clear();
            seatList.addAll(seatModels);

            mChoose.setAnimation(AnimationUtils.loadAnimation(ChooseSeatActivity.this, R.anim.animation_seat_up));
            mChoose.setVisibility(View.VISIBLE);

            mSeatLayout.setOnItemClickListeners(ChooseSeatActivity.this);

            mSeatLayout.removeAllViews();

            Integer dayIndex = seatMap.get(selectedDayIndex);

            if (selectedSeatIndex != -1 && dayIndex == null) {
                mSeatLayout.setSeats(seatModels, selectedSeatIndex);
            } else if (selectedSeatIndex == -1 && dayIndex == null) {
                mSeatLayout.setSeats(seatModels, selectedSeatIndex);
            } else {
                mSeatLayout.setSeats(seatModels, dayIndex);
            }

            sendSeatOpen();

            // Booked counts seats whose isLock is "true"; free is the total minus booked minus
            // seats whose seatNum is "0", e.g. 40 seats with 12 locked and 2 numbered "0" gives
            // 26.
            int yiyudingCount = 0;
            int AllCount = seatList.size();
            int yisala = 0;
            for (int i = 0; i < seatList.size(); i++) {
                if (seatList.get(i).isLock.equals("true")) {
                    yiyudingCount++;
                }
                if (seatList.get(i).seatNum.equals("0")) {
                    yisala += 1;
                }
            }
            tv_yiyuding.setText("已预订" + yiyudingCount);
            tv_weiyuding.setText("" + (AllCount - yiyudingCount - yisala));

            huisebg.setVisibility(View.VISIBLE);
            huisebg.setAlpha(80);

            DialogManager.dismissSeatDialog();

        }
    };

    /**
     * Changes only local state and the calendar; no socket or server call is made.
     */
    private void clearSeats() {
        seatMap.clear();
        calendarAdapter.updateData(weekPlan, seatMap, seatList);
    }

    /**
     * Reads the extras written by start(). routesId falls back to the "id" extra when "routesId"
     * is absent.
     */
    private void readIntentExtras() {
        titleName = getIntent().getStringExtra("TitleName");
        startStationId = getIntent().getStringExtra("startId");
        startStationName = getIntent().getStringExtra("startName");
        startTime = getIntent().getStringExtra("startTime");
        endStationId = getIntent().getStringExtra("endId");
        endStationName = getIntent().getStringExtra("endName");
        endTime = getIntent().getStringExtra("endTime");
        soonerOrLater = getIntent().getStringExtra("soonerOrLater");
        if (getIntent().getStringExtra("routesId") != null) {
            routesId = getIntent().getStringExtra("routesId");
        } else {
            routesId = getIntent().getStringExtra("id");
        }
    }

    /**
     * Reached from both the title bar's back arrow and the hardware back key. When any pick is
     * stored it asks the server to delete the selected seats, and it finishes without waiting for
     * that reply.
     */
    private void exitPage() {
        if (seatMap.size() > 0) {
            BusApi.getInstance().deleteSelectedSeats(new ApiCallback() {
                @Override
                public void completed() {
                    super.completed();

                }
            });
        }

        finish();
    }

    private class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            exitPage();
        }
    }

    /**
     * Builds the launch intent; the names argument is stored as the "routesId" extra, which
     * readIntentExtras reads first.
     */
    public static void start(Context context,
                             String names,
                             String titleName,
                             String startId,
                             String startName,
                             String startTime,
                             String endId,
                             String endName,
                             String endTime,
                             String soonerOrLater) {
        Intent intent = new Intent(context, ChooseSeatActivity.class);
        intent.putExtra("routesId", names);
        intent.putExtra("TitleName", titleName);
        intent.putExtra("startId", startId);
        intent.putExtra("startName", startName);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endId", endId);
        intent.putExtra("endName", endName);
        intent.putExtra("endTime", endTime);
        intent.putExtra("soonerOrLater", soonerOrLater);
        context.startActivity(intent);
    }

    /**
     * Called from a connect listener once the socket is up. It sends "open" with the route id as
     * planId, emits delSelectSeatsInfo, and then sends a manyTicket request with an empty
     * aDataSeat list, listening on the routesId event for the reply. Type 1 asks for "1" when a
     * week ticket can be bought and "0" when not, type 2 asks for "2", and any other type sends no
     * type key.
     */
    private void openSocketForType(int type) {
        // Clearing the routesId listeners first leaves only one manyTicketListener on that event.
        socketClient.off(routesId);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("planId", routesId);
        paramsMap.put("pId", UserSession.getInstance().user.getId() + "");
        JSONObject soketJson = new JSONObject(paramsMap);
        socketClient.emit("open", soketJson);
        socketClient.emit("delSelectSeatsInfo", "");
        Map<String, Object> paramsMap1 = new HashMap<>();
        paramsMap1.put("routesId", routesId);
        if (type == 1) {
            if (weekPlan.weekTicket.canBuy.equals("false")) {
                paramsMap1.put("type", "0");
            } else {
                paramsMap1.put("type", "1");
            }
        } else if (type == 2) {
            paramsMap1.put("type", String.valueOf(2));
        }
        String[] dates = {};
        paramsMap1.put("aDataSeat", dates);
        paramsMap1.put("passengerId", UserSession.getInstance().user.getId() + "");
        JSONObject soketJson1 = new JSONObject(paramsMap1);
        socketClient.emit("manyTicket", soketJson1);

        socketClient.on(routesId, manyTicketListener);
    }

    /**
     * Connects the socket, listens for seat changes on the planId event and sends "open" for the
     * plan. If the day has no stored pick but a seat is already selected, that seat is emitted as
     * taken with an empty oldSeats, in the same payload shape onSeatSelected uses.
     */
    private void sendSeatOpen() {
        socketClient.connect();
        socketClient.on(planId, seatEventListener);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("planId", planId);
        paramsMap.put("pId", UserSession.getInstance().user.getId() + "");
        JSONObject soketJson = new JSONObject(paramsMap);
        socketClient.emit("open", soketJson);


        if (seatMap.get(selectedDayIndex) == null) {
            if (selectedSeatIndex != -1) {
                Map<String, String> paramsMap1 = new HashMap<>();
                paramsMap1.put("passengerId", UserSession.getInstance().user.getId() + "");
                paramsMap1.put("oldSeats", "");
                paramsMap1.put("seats", seatList.get(selectedSeatIndex).row_index + "_" + seatList.get(selectedSeatIndex).col_index);
                JSONObject soketJson1 = new JSONObject(paramsMap1);
                socketClient.emit(planId, soketJson1);
            }
        }
    }

    /**
     * The grid stays empty until weekPlanCallback passes the loaded plan to updateData.
     */
    private void initCalendar() {
        calendarAdapter = new CalendarGridAdapter(this);
        mCalendar.setAdapter(calendarAdapter);
        mCalendar.setOnItemClickListener(this);
        BusApi.getInstance().getWeekPlans(routesId, weekPlanCallback);
    }

    private void initTitleBar() {
        mTitle.setTitleName("座位预定");
        mTitle.setLeftVisibility(View.VISIBLE);
        // The back arrow goes through exitPage, as the back key does, so stored picks are deleted
        // on the server before the screen finishes.
        mTitle.setLeftOnClickListener(new BackClickListener());
        mTitle.setRightVisibility(View.INVISIBLE);

        mLoad.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_down));
    }

    /**
     * Applies a loaded plan to the screen, and an empty plan ends the activity. Otherwise it
     * starts the notice and first-order requests and copies the booking constraint. The week
     * button is labelled "周次" with its discount when week tickets are on sale and "一键购票" when they
     * are not, and the month button is hidden unless month tickets are on sale.
     */
    private void bindWeekPlan(WeekPlanModel model) {
        ArrayList<WeekPlanModel.DayPlan> data = model.data;

        if (data == null || data.size() <= 0) {
            ToastUtils.showShort("暂无该班次");
            finish();
            return;
        }


        // Both requests run only after a non-empty plan, so a route with no days never sends them.
        loadNotices();
        loadFirstOrderState();


        if (weekPlan.constraint != null) {
            constraintOpen = weekPlan.constraint.isOpen;
            constraintStartTime = weekPlan.constraint.startTime;
            constraintEndTime = weekPlan.constraint.endTime;
            oneKeyMsg = weekPlan.constraint.oneKeyMsg;
            weekKeyMsg = weekPlan.constraint.weekKeyMsg;
        }

        if (weekPlan.weekTicket.canBuy.equals("false")) {
            mWeek.setText("一键购票");
            tv_zhou_zhekou.setVisibility(View.GONE);
        } else {
            mWeek.setText("周次");
            weekTicketCount = Integer.parseInt(weekPlan.weekTicket.info.ticketCount);
            tv_zhou_zhekou.setVisibility(View.VISIBLE);
            if (weekPlan.weekTicket.info.discounts != null && !weekPlan.weekTicket.info.discounts.equals("1")) {
                // A discount is a fraction, and multiplying by ten gives the 折 figure, e.g. 0.85
                // becomes 8.5 and is shown before "折" in the format DecimalFormatter gives it.
                String zhekou = DecimalFormatter.formatPrice((Double.parseDouble(weekPlan.weekTicket.info.discounts) * 10));
                tv_zhou_zhekou.setText(zhekou + "折");
                tv_zhou_zhekou.setVisibility(View.VISIBLE);
            } else {
                tv_zhou_zhekou.setVisibility(View.GONE);
            }
        }

        if (weekPlan.monthTicket.canBuy.equals("false")) {
            rl_mouth.setVisibility(View.GONE);
        } else {
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < weekPlan.data.size(); i++) {
                if (weekPlan.data.get(i).service_month.equals(currentMonth) && !weekPlan.data.get(i).moreTicket.equals("")) {
                    monthBoughtCount++;
                }
            }
            rl_mouth.setVisibility(View.VISIBLE);
            if (weekPlan.monthTicket.info.discounts != null && !weekPlan.monthTicket.info.discounts.equals("1")) {
                String zhekou = DecimalFormatter.formatPrice((Double.parseDouble(weekPlan.monthTicket.info.discounts) * 10));
                tv_yue_zhekou.setText(zhekou + "折");
                tv_yue_zhekou.setVisibility(View.VISIBLE);
            } else {
                tv_yue_zhekou.setVisibility(View.GONE);
            }
        }

        // The header shows nowMonth as sent; the month parsing in the seat callbacks expects its
        // month digits at positions 5 and 6, as in "2023-09".
        mYearMouthDay.setText(weekPlan.nowMonth);

        calendarAdapter.updateData(weekPlan, seatMap, seatList);
    }


    /**
     * Single-day button: it does nothing when already selected; otherwise it switches to
     * single-day mode, drops all picks and resets the count and total labels.
     */
    @OnClick(R.id.tv_today)
    protected void today() {
        if (mToday.isSelected()) {
            return;
        }
        ticketTypeIndex = 0;
        switchDayType(0);
        clearSeats();
        mChooseDayView.setText("0");
        mAllMoney.setText("￥ 0.00");
    }


    /**
     * Week or one-key button. An open constraint blocks it with a message. Otherwise it clears the
     * picks, shows the loading dialog and connects the socket; connectListener sends the request
     * once connected, and uiHandler switches the mode when the reply arrives.
     */
    @OnClick(R.id.tv_week)
    protected void week() {
        if (System.currentTimeMillis() - lastClickTime <= INTERVAL) {
            lastClickTime = System.currentTimeMillis();
            return;
        }
        if (constraintOpen) {
            if (mWeek.getText().toString().equals("一键购票")) {
                Toast.makeText(this, oneKeyMsg, Toast.LENGTH_LONG).show();
            } else if (mWeek.getText().toString().equals("周次")) {
                Toast.makeText(this, weekKeyMsg, Toast.LENGTH_LONG).show();
            }
            seatLoading = false;
            return;
        }

        if (weekPlan == null || weekPlan.weekTicket == null) {
            return;
        }

        if (mWeek.isSelected()) {
            return;
        }

        // manyTicketListener passes this index to uiHandler, which switches to this mode when the
        // reply arrives.
        ticketTypeIndex = 1;
        seatLoading = true;

        seatMap.clear();
        calendarAdapter.updateData(weekPlan, seatMap, seatList);

        loadCountSession = 0;
        if (socketClient != null) {
            // Reuses the loading dialog that DialogManager still holds, and creates one otherwise.
            if (DialogManager.seatLoadingDialog == null) {
                DialogManager.showSeatLoadingDialog(this);
            } else if (!DialogManager.seatLoadingDialog.isShowing()) {
                DialogManager.seatLoadingDialog.show();
            }
            socketClient.connect();
            socketClient.on("connect", connectListener);
            socketClient.on("reconnect", connectListener);
            // Errors or a disconnect close the loading dialog through errorListener and uiHandler.
            registerErrorListeners();
        }

    }

    /**
     * Month counterpart of week(): the same constraint check and socket start, with
     * monthConnectListener sending a type 2 request.
     */
    @OnClick(R.id.tv_mouth)
    protected void mouth() {
        if (constraintOpen) {
            if (mMouth.getText().toString().equals("一键购票")) {
                Toast.makeText(this, oneKeyMsg, Toast.LENGTH_LONG).show();
            } else if (mMouth.getText().toString().equals("月次")) {
                Toast.makeText(this, weekKeyMsg, Toast.LENGTH_LONG).show();
            }
            monthSelectionPending = false;
            return;
        }

        if (mMouth.isSelected()) {
            return;
        }

        ticketTypeIndex = 2;
        seatMap.clear();
        calendarAdapter.updateData(weekPlan, seatMap, seatList);
        loadCountTotal = 0;
        if (socketClient != null) {
            if (DialogManager.seatLoadingDialog == null) {
                DialogManager.showSeatLoadingDialog(this);
            } else if (!DialogManager.seatLoadingDialog.isShowing()) {
                DialogManager.seatLoadingDialog.show();
            }
            socketClient.connect();
            socketClient.on("connect", monthConnectListener);
            socketClient.on("reconnect", monthConnectListener);
            registerErrorListeners();
        }
    }

    /**
     * Fires on connect or reconnect after week(). Calling off() with no arguments drops every
     * listener, this one and the error listeners included, so it fires once before
     * openSocketForType registers only the reply listener.
     */
    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.debug("ChooseSeatActivity", "周票Socket 连接成功....");
            if (socketClient != null) {
                socketClient.off();
            }
            openSocketForType(1);
        }
    };

    /**
     * Removes only the week connect listeners and then requests month seats; its own listener and
     * the error listeners stay registered.
     */
    private Emitter.Listener monthConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.debug("Socket-io   month    event", args.toString());
            if (socketClient != null) {
                socketClient.off("connect", connectListener);
                socketClient.off("reconnect", connectListener);
            }
            openSocketForType(2);
        }
    };

    /**
     * Sets the button selection, buyType, requestType and discount for mode 0 (single day), 1
     * (week or one-key) or 2 (month). Mode 0 also resets both reply counters and reprices the
     * current picks at full price. Mode 1 is refused with a message while a constraint is open.
     * Modes 1 and 2 only prepare state, because the seats arrive through the socket.
     */
    private void switchDayType(int type) {
        if (type == 0) {//一天
            mToday.setSelected(true);
            mWeek.setSelected(false);
            mMouth.setSelected(false);
            buyType = "0";
            weekTicketActive = true;
            monthTicketActive = true;
            loadCountTotal = 0;
            loadCountSession = 0;

            double price = 0;
            for (Map.Entry<Integer, Integer> entry : seatMap.entrySet()) {
                price += Double.parseDouble(weekPlan.data.get(entry.getKey()).getPresentPrice());
            }
            // Double sum rounded to cents and printed without padding, e.g. 3.5 plus 4.25 shows "￥
            // 7.75" and 7 shows "￥ 7.0".
            mAllMoney.setText("￥ " + (double) Math.round(price * 100) / 100);
            if (seatMap.size() == 1 && price >= 1 && firstOrder) {
                price = 1.0;
            }
            // The label is written again after the first-order cap and replaces the first text.
            mAllMoney.setText("￥ " + (double) Math.round(price * 100) / 100);
            seatLoading = false;
        } else if (type == 1) {//周次

            if (constraintOpen) {
                if (mWeek.getText().toString().equals("一键购票")) {
                    Toast.makeText(this, oneKeyMsg, Toast.LENGTH_LONG).show();
                } else if (mWeek.getText().toString().equals("周次")) {
                    Toast.makeText(this, weekKeyMsg, Toast.LENGTH_LONG).show();
                }
                seatLoading = false;
                return;
            }

            mToday.setSelected(false);
            mWeek.setSelected(true);
            loadCountSession = 0;
            mMouth.setSelected(false);
            weekTicketActive = false;
            monthTicketActive = true;
            if (weekPlan != null) {
                // canBuy is compared as a string; any value other than "true" means one-key at
                // full price.
                if (weekPlan.weekTicket.canBuy.equals("true")) {
                    buyType = "1";
                    // When a week discount is present, discountRate keeps its current value.
                    if (weekPlan.weekTicket.info.discounts == null) {
                        discountRate = 1;
                    }
                    loadCountSession = 0;
                    requestType = "zhoupiao";
                } else {
                    buyType = "0";
                    discountRate = 1;
                    loadCountSession = 0;
                    requestType = "yijiangoupiao";
                }
            }
        } else if (type == 2) {//月次
            mToday.setSelected(false);
            mWeek.setSelected(false);
            mMouth.setSelected(true);
            weekTicketActive = true;
            monthTicketActive = false;
            buyType = "2";
            // Month mode reads monthTicket directly, so it expects a loaded plan.
            if (weekPlan.monthTicket.info.discounts != null) {
                discountRate = Double.parseDouble(weekPlan.monthTicket.info.discounts);
            } else {
                discountRate = 1;
            }
            loadCountTotal = 0;
            requestType = "yuepiao";
        }
    }

    private int ticketTypeIndex = 0;//0一天 1周次 2月次

    /**
     * 接受manyTicket消息
     */
    private Emitter.Listener manyTicketListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.debug("manyTicketMessage", "座位---------------->" + args[0].toString() + "");
            if (args.length > 0 && !"".equals(args[0].toString()) || args[0].toString() != null) {
                // Runs on the socket thread. It first posts message 1 to uiHandler to switch to
                // the tapped mode, then parses the reply and posts message 2 to messageHandler
                // when manyTicket is "true". Both handlers are created with the activity and share
                // its thread's queue, so the mode switch is handled first.
                Message msg1 = new Message();
                msg1.what = 1;
                msg1.arg1 = ticketTypeIndex;
                uiHandler.sendMessage(msg1);
                try {
                    // seatInfo is written on the socket thread and read on the main thread in
                    // messageHandler.
                    seatInfo = new Gson().fromJson(args[0].toString(), WeekModel.class);
                    if (seatInfo.manyTicket.equals("true")) {
                        messageHandler.sendEmptyMessage(2);
                    } else {
                        AppLog.warn("TAG", "服务器有问题......");
                    }
                } catch (Exception e) {
                    AppLog.warn("TAG", "异常......");
                    e.printStackTrace();
                }
            }
            // After every reply, parsed or not, the client sends myDisconnect and disconnects; the
            // next bulk tap connects again.
            if (socketClient != null) {
                socketClient.emit("myDisconnect", "0");
                socketClient.disconnect();
            }
        }
    };

    /**
     * 撤销已选座位
     */

    public void cancelSeat(int position) {
        // Releases one day's stored seat: it opens that day's plan on the socket, emits the seat
        // as oldSeats with an empty seats value, stops listening for that plan and removes the
        // pick. The mode then falls back to single day, week mode is restored when the remaining
        // picks are exactly weekTicketCount adjacent days, and the total is recomputed.
        socketClient.connect();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("planId", weekPlan.data.get(position).id);
        paramsMap.put("pId", UserSession.getInstance().user.getId() + "");
        JSONObject soketJson = new JSONObject(paramsMap);
        socketClient.emit("open", soketJson);

        Map<String, String> paramsMap1 = new HashMap<>();
        paramsMap1.put("passengerId", UserSession.getInstance().user.getId() + "");
        // The seat position is read before the pick is removed below, so the position passed in
        // must have a stored pick.
        paramsMap1.put("oldSeats", seatList.get(seatMap.get(position)).row_index + "_" + seatList.get(seatMap.get(position)).col_index);
        paramsMap1.put("seats", "");
        JSONObject soketJson1 = new JSONObject(paramsMap1);
        socketClient.emit(weekPlan.data.get(position).id, soketJson1);


        socketClient.off(weekPlan.data.get(position).id, seatEventListener);
        seatMap.remove(position);

        selectedSeatIndex = -1;
        discountRate = 1;
        switchDayType(0);
        calendarAdapter.updateData(weekPlan, seatMap, seatList);
        mChooseDayView.setText("" + seatMap.size());
        if (seatMap.size() != 0 && seatMap.size() == weekTicketCount) {
            int[] arrNums = new int[weekTicketCount];
            int i = 0;
            for (Map.Entry<Integer, Integer> entry : seatMap.entrySet()) {
                arrNums[i] = entry.getKey();
                i++;
            }
            Arrays.sort(arrNums);
            // After sorting, the days are adjacent when last minus first equals the count minus
            // one, e.g. days 3, 4, 5, 6 and 7 give 7 - 3 = 4 for a count of 5.
            if (arrNums[weekTicketCount - 1] - arrNums[0] == weekTicketCount - 1 || arrNums[weekTicketCount - 1] - arrNums[0] < 0) {
                allSeatsPicked = true;
                switchDayType(1);
            }
        }

        // This total uses doubles; a price with more than two decimals is rounded up to the cent,
        // e.g. 4.125 becomes 4.13.
        double price = 0;
        for (Map.Entry<Integer, Integer> entry : seatMap.entrySet()) {
            Double p = 0.0;
            if (buyType.equals("1") && weekPlan.weekTicket.info.discounts != null) {
                p = Double.parseDouble(weekPlan.data.get(entry.getKey()).getPresentPrice()) * Double.parseDouble(weekPlan.weekTicket.info.discounts);
            } else if (buyType.equals("2") && weekPlan.monthTicket.info.discounts != null) {
                p = Double.parseDouble(weekPlan.data.get(entry.getKey()).getPresentPrice()) * Double.parseDouble(weekPlan.monthTicket.info.discounts);
            } else {
                p = Double.parseDouble(weekPlan.data.get(entry.getKey()).getPresentPrice());
            }
            String value = p + "";
            if (value.substring(value.indexOf("."), value.length() - 1).length() > 2) {
                p = new BigDecimal(p).setScale(2, RoundingMode.UP).doubleValue();
            }
            price += p;
        }
        if (seatMap.size() == 1 && price >= 1 && firstOrder) {
            price = 1.0;
        }
        mAllMoney.setText("￥ " + (double) Math.round(price * 100) / 100);
    }

    /**
     * 选择日期
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first wday grid positions are skipped, so position minus wday indexes weekPlan.data,
        // e.g. with wday 3 position 5 is day 2 and positions 0 to 2 do nothing. Month mode accepts
        // only days of currentMonth, other modes only days whose isEnable is "1", and days with an
        // empty id are ignored. A valid tap records the day and plan and asks for a coupon check,
        // whose callback opens the seat map.
        int da = Integer.parseInt(weekPlan.data.get(0).wday);
        if (position >= da) {
            // 月次
            if (buyType.equals("2")) {
                Calendar calendar = Calendar.getInstance();
                if (!weekPlan.data.get(position - da).id.equals("") && weekPlan.data.get(position - da).service_month.equals(currentMonth)) {
                    selectedDayIndex = position - da;
                    planId = weekPlan.data.get(position - da).id;
                    BusApi.getInstance().checkTicketCoupon(UserSession.getInstance().user.getId() + "", planId, seatPickCallback);
                }
            } else {
                if (!weekPlan.data.get(position - da).id.equals("") && weekPlan.data.get(position - da).isEnable.equals("1")) {
                    selectedDayIndex = position - da;
                    planId = weekPlan.data.get(position - da).id;
                    BusApi.getInstance().checkTicketCoupon(UserSession.getInstance().user.getId() + "", planId, seatPickCallback);
                }
            }
        }
    }

    /**
     * 取消座位选择
     */

    @OnClick(R.id.huisebg)
    protected void huisebg() {
        // Tapping the backdrop closes the seat map without storing anything. A seat chosen in this
        // session is released with an empty seats value, myDisconnect is sent, and any pick
        // already stored for the day is kept.
        huisebg.setVisibility(View.GONE);
        mChoose.setVisibility(View.GONE);
        if (seatChanged) {
            if (selectedSeatIndex != -1) {
                Map<String, String> paramsMap1 = new HashMap<>();
                paramsMap1.put("passengerId", UserSession.getInstance().user.getId() + "");
                paramsMap1.put("oldSeats", seatList.get(selectedSeatIndex).row_index + "_" + seatList.get(selectedSeatIndex).col_index);
                paramsMap1.put("seats", "");
                JSONObject soketJson1 = new JSONObject(paramsMap1);
                socketClient.emit(weekPlan.data.get(selectedDayIndex).id, soketJson1);
            }
        }
        selectedSeatIndex = -1;
        socketClient.emit("myDisconnect", "0");
    }

    /**
     * 选择座位
     */
    @Override
    public void onSeatSelected(int oldIndex, int newIndex) {
        // Called by the seat view with the previous and new positions. With a connection it emits
        // to the plan's event a swap from the old seat to the new one and marks the selection
        // changed; the old seat is the previous tap, else the day's stored seat, else none.
        // Without a connection it shows the disconnected dialog and keeps selectedSeatIndex.
        if (AppUtils.isNetworkConnected(this)) {
            selectedSeatIndex = newIndex;

            Map<String, String> paramsMap1 = new HashMap<>();
            paramsMap1.put("passengerId", UserSession.getInstance().user.getId() + "");

            if (oldIndex == -1) {
                if (seatMap.get(selectedDayIndex) != null) {
                    paramsMap1.put("oldSeats", seatList.get(seatMap.get(selectedDayIndex)).row_index + "_" + seatList.get(seatMap.get(selectedDayIndex)).col_index);
                } else {
                    paramsMap1.put("oldSeats", "");
                }
            } else {
                paramsMap1.put("oldSeats", seatList.get(oldIndex).row_index + "_" + seatList.get(oldIndex).col_index);
            }
            paramsMap1.put("seats", seatList.get(newIndex).row_index + "_" + seatList.get(newIndex).col_index);
            JSONObject soketJson1 = new JSONObject(paramsMap1);
            Log.d("ChooseSeatActivity", "onClick:   当前json----------->>>>" + soketJson1);
            socketClient.emit(planId, soketJson1);
            seatChanged = true;
        } else {
            dialog = PromptDialogs.createDuanwangDialog(this);
            dialog.show();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed for every action, but only the first down event (repeat count 0) runs
        // exitPage, so holding the key or releasing it does not exit twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                exitPage();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 确定座位选择
     */
    @OnClick(R.id.bt_confirm)
    protected void seatSure() {
        // Confirms the open seat map. A changed selection is stored for the day; outside month
        // mode the picks then decide between week and single-day mode, and the calendar and total
        // are redrawn. The panel closes, myDisconnect is sent and selectedSeatIndex returns to -1
        // for the next day.
        seatSureStep = 0;
        mChoose.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_seat_down));
        mChoose.setVisibility(View.GONE);
        if (seatChanged) {
            if (selectedSeatIndex != -1) {
                // Overwrites any earlier pick for the same day, so a day holds at most one seat.
                seatMap.put(selectedDayIndex, selectedSeatIndex);
            }
        }
        seatChanged = false;
        mChooseDayView.setText("" + seatMap.size());
        if (!buyType.equals("2")) {
            if (seatMap.size() != 0 && seatMap.size() == weekTicketCount) {
                int[] arrNums = new int[weekTicketCount];
                int i = 0;
                for (Map.Entry<Integer, Integer> entry : seatMap.entrySet()) {
                    arrNums[i] = entry.getKey();
                    i++;
                }
                Arrays.sort(arrNums);
                // Same adjacent-day test as in cancelSeat: weekTicketCount picks on consecutive
                // day indexes switch to week mode.
                if (arrNums[weekTicketCount - 1] - arrNums[0] == weekTicketCount - 1 || arrNums[weekTicketCount - 1] - arrNums[0] < 0) {
                    allSeatsPicked = true;
                    switchDayType(1);
                }
            } else {
                allSeatsPicked = false;
                monthTicketActive = false;

                // A one-key session keeps its mode when the count does not match; other modes drop
                // to single day.
                if (!requestType.equals("yijiangoupiao")) {
                    switchDayType(0);
                    buyType = "0";
                }
            }
        }
        calendarAdapter.updateData(weekPlan, seatMap, seatList);

        BigDecimal price = new BigDecimal("0.00");
        for (Map.Entry<Integer, Integer> entry : seatMap.entrySet()) {
            BigDecimal p = new BigDecimal("0.00");
            if (buyType.equals("1") && weekPlan != null && weekPlan.weekTicket != null && weekPlan.weekTicket.info.discounts != null) {
                p = MoneyMath.multiply(weekPlan.data.get(entry.getKey()).getPresentPrice(), weekPlan.weekTicket.info.discounts);
            } else if (buyType.equals("2") && weekPlan != null && weekPlan.monthTicket != null && weekPlan.monthTicket.info.discounts != null) {
                p = MoneyMath.multiply(weekPlan.data.get(entry.getKey()).getPresentPrice(), weekPlan.monthTicket.info.discounts);
            } else {
                p = new BigDecimal(weekPlan.data.get(entry.getKey()).getPresentPrice());
            }
            String value = p + "";
            if (!TextUtils.isEmpty(value) && value.length() > 0 && value.indexOf(".") != -1 && value.substring(value.indexOf("."), value.length() - 1).length() > 2) {
                // ROUND_UP is the legacy constant for RoundingMode.UP, so any extra decimal raises
                // the last cent.
                p = p.setScale(2, BigDecimal.ROUND_UP);
            }
            price = price.add(p);
        }

        if (seatMap.size() == 1 && price.doubleValue() > 1 && firstOrder) {
            price = new BigDecimal("1.0");
        }
        // Printed straight from the BigDecimal; starting the sum at 0.00 keeps at least two
        // decimals, e.g. a single 5 prints "5.00", while the first-order cap prints "1.0".
        mAllMoney.setText("￥ " + price);
        huisebg.setVisibility(View.GONE);
        socketClient.emit("myDisconnect", "0");
        selectedSeatIndex = -1;
    }

    /**
     * 确认订单并计算金额
     */

    @OnClick(R.id.bt_ok)
    protected void ok() {
        // Sorts the picks by day index and builds the tilde-joined order strings and the
        // full-price sum from them, then sends these with buyType to calculateMoney, whose
        // callback continues to payment. With no picks it only shows a toast.
        seatKeys = null;
        planIds = null;
        ticketMoneys = "";
        orderPlanIds = "";
        orderSeats = "";
        seatNums = "";
        chooseDays = "";
        if (seatMap.size() > 0) {
            BigDecimal bigDecimal = new BigDecimal("0.00");
            Map<Integer, Integer> sortedMap = new TreeMap<Integer, Integer>();
            int[] arrNums = new int[seatMap.size()];
            int i = 0;
            for (Map.Entry<Integer, Integer> entry : seatMap.entrySet()) {
                arrNums[i] = entry.getKey();
                i++;
            }
            Arrays.sort(arrNums);
            for (int j = 0; j < arrNums.length; j++) {
                sortedMap.put(arrNums[j], seatMap.get(arrNums[j]));
            }


            for (Map.Entry<Integer, Integer> entry : sortedMap.entrySet()) {
                ticketMoneys += weekPlan.data.get(entry.getKey()).getPresentPrice() + "~";
                orderPlanIds += weekPlan.data.get(entry.getKey()).id + "~";
                String seats = seatList.get(entry.getValue()).row_index + "_" + seatList.get(entry.getValue()).col_index;
                orderSeats += seats + "~";
                seatNums += seatList.get(entry.getValue()).seatNum + "~";

                chooseDays += weekPlan.data.get(entry.getKey()).service_date + "~";

                // The amount sent is the full-price sum, not the discounted total shown on screen;
                // buyType is sent along with it.
                bigDecimal = bigDecimal.add(new BigDecimal(weekPlan.data.get(entry.getKey()).getPresentPrice()));
            }

            // Drops the trailing '~', e.g. "1_2~1_3~" becomes "1_2~1_3"; the order strings keep
            // theirs for PayActivity.
            seatKeys = orderSeats.substring(0, orderSeats.length() - 1);
            planIds = orderPlanIds.substring(0, orderPlanIds.length() - 1);

            // First-order cap: for a single pick costing 1 or more, both the amount sent and
            // ticketMoneys become 1.0.
            if (seatMap.size() == 1 && bigDecimal.doubleValue() >= 1 && firstOrder) {
                ticketMoneys = "1.0";
                bigDecimal = new BigDecimal(ticketMoneys);
            }
            BusApi.getInstance().calculateMoney(UserSession.getInstance().user.getId() + "", routesId, bigDecimal + "", seatMap.size() + "", seatKeys, planIds, buyType, calculateMoneyCallback);
        } else {
            ToastUtils.showShort("您还未选择座位!");
        }
    }

    private void goToPay() {
        // Passes the route, chosen plans, seats, prices, dates, buyType and the coupon data from
        // moneyInfo to PayActivity, then disconnects the socket and clears the order strings.
        // seatMap is left unchanged.
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("routesId", routesId);
        intent.putExtra("TitleName", titleName);
        intent.putExtra("startId", startStationId);
        intent.putExtra("startName", startStationName);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endId", endStationId);
        intent.putExtra("endName", endStationName);
        intent.putExtra("endTime", endTime);
        intent.putExtra("planId", orderPlanIds);
        intent.putExtra("orderSeats", orderSeats);
        intent.putExtra("ticketMoneys", ticketMoneys);
        intent.putExtra("seatNum", seatNums);
        intent.putExtra("chooseDay", chooseDays);
        intent.putExtra("buyTicketType", buyType);
        intent.putExtra("discounts", moneyInfo.discounts);
        intent.putExtra("couponCount", moneyInfo.couponCount);
        intent.putExtra("couponName", moneyInfo.couponName);
        intent.putExtra("couponPrice", moneyInfo.couponPrice);
        intent.putExtra("expireTime", moneyInfo.expireTime);
        intent.putExtra("couponType", moneyInfo.couponType);
        intent.putExtra("couponRoute", moneyInfo.couponRoute);
        intent.putExtra("couponDay", moneyInfo.couponDay);
        // discountRate as text, e.g. "0.85" or "1.0".
        intent.putExtra("zhekou", "" + discountRate);
        intent.putExtra("soonerOrLater", soonerOrLater);
        intent.putExtra("orderId", "");
        intent.putExtra("bs", "0");
        intent.putExtra("isFirstOrderr", firstOrder);
        // Removes the "￥ " prefix (2 characters). For "￥ 12.50" that gives
        // "12.50".
        intent.putExtra("allmoney",
                mAllMoney.getText().toString().substring(2));
        startActivity(intent);
        socketClient.emit("myDisconnect", "0");
        socketClient.disconnect();
        ticketMoneys = "";
        orderPlanIds = "";
        orderSeats = "";
        seatNums = "";
        chooseDays = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_seat);
        ButterKnife.bind(this);

        instance = this;

        // With the isOld extra set to "1", the screen only shows an overlay whose touches are
        // consumed and whose button opens MainActivity and finishes; nothing else is set up on
        // that path.
        if (getIntent().getStringExtra("isOld") != null && getIntent().getStringExtra("isOld").equals("1")) {
            three_img.setVisibility(View.VISIBLE);

            this.three_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(ChooseSeatActivity.this, MainActivity.class);
                    ChooseSeatActivity.this.startActivity(intent);

                    // The overlay is hidden one second later by a delayed post, while finish()
                    // runs at once.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            three_img.setVisibility(View.GONE);
                        }
                    }, 1000);
                    finish();
                }
            });
            return;
        }

        // Otherwise it reads the extras, builds the title bar, shows the loading dialog and
        // requests the plan.
        readIntentExtras();
        initTitleBar();

        DialogManager.showSeatDialog(this);
        initCalendar();

        Emitter.Listener seatEventListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.debug("Socket-io       event", args.toString());
            }
        };

        // Runs before the plan arrives; with seatMap still empty, its pricing loop never reads
        // weekPlan.
        switchDayType(0);
    }


    @Override
    protected void onDestroy() {
        // Drops the dialog references held by DialogManager and clears messageHandler's queue, so
        // no queued seat handling runs after the screen is gone. It then disconnects the socket
        // when a route id was set.
        super.onDestroy();

        DialogManager.seatLoadingDialog = null;
        DialogManager.seatDialog = null;
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);

        if (socketClient != null && routesId != null && !routesId.equals("")) {
            socketClient.off(routesId);
            socketClient.emit("myDisconnect", "0");
            socketClient.disconnect();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the network dialog when it is showing, so it is not left open while the screen
        // is stopped.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Message 1 switches to the mode in msg.arg1, which is the ticketTypeIndex at reply time;
     * message 2, posted by errorListener, closes the loading dialog and disconnects.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            switch (i) {
                case 1: {
                    switchDayType(msg.arg1);
                }
                break;
                case 2: {
                    DialogManager.dismissSeatLoadingDialog();
                    if (socketClient != null) {
                        socketClient.emit("myDisconnect", "0");
                        socketClient.disconnect();
                    }
                }
                break;

                default:
                    break;
            }
        }
    };


    /**
     * Shared by every connection error and disconnect event. It removes all listeners and posts
     * message 2, because the dialog must be closed on the main thread, not the socket thread.
     */
    private Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (socketClient != null) {
                socketClient.off();
            }
            uiHandler.sendEmptyMessage(2);
        }
    };

    private void registerErrorListeners() {
        // Also registered for "reconnect", which week() and mouth() register their connect
        // listeners for as well.
        socketClient.on("connect_error", errorListener);
        socketClient.on("connect_timeout", errorListener);
        socketClient.on("disconnect", errorListener);
        socketClient.on("error", errorListener);
        socketClient.on("reconnect_error", errorListener);
        socketClient.on("reconnect", errorListener);
        socketClient.on("reconnect_attempt", errorListener);
        socketClient.on("reconnect_failed", errorListener);
    }


    @OnClick(R.id.tv_back_ticket)
    protected void tv_back_ticket() {
        MenuRouter.startMenuActivity(this, 6);
    }


    /**
     * ModelBase form of seatPickCallback: on success it loads the day's seats and opens the seat
     * dialog, and otherwise it shows the server's message.
     */
    private ModelBase.OnResult checkTicketResult = new ModelBase.OnResult(){
        @Override
        public void OnListener(ModelBase result) {
            if(result == null){
                return;
            }

            CheckTicketCouModel model = (CheckTicketCouModel) result;
            if(model.success){
                planId = weekPlan.data.get(selectedDayIndex).id;
                BusApi.getInstance().getSeats(weekPlan.data.get(selectedDayIndex).id, seatLayoutCallback);

                if (seatMap.get(selectedDayIndex) == null) {
                    seatChanged = true;
                }

                DialogManager.showSeatDialog(ChooseSeatActivity.this);
            } else {
                PromptDialogs.showTicketWarmDialog(ChooseSeatActivity.this, model.msg);
            }
        }

    };

    /**
     * Takes the seat list as a JSON string and rebuilds seatMap in the same way as
     * manyTicketCallback. It assigns a new seatList object instead of refilling the existing one,
     * and it clears seatLoading.
     */
    private ListBean.OnResult listResultCallback = new ListBean.OnResult(){
        @Override
        public void OnListener(String value) {
            if (value == null) {
                return;
            }

            loadCountTotal++;
            loadCountSession++;

            // The TypeToken keeps the generic type, so Gson builds a LinkedList of SeatModel
            // rather than a list of maps.
            Type listType = new TypeToken<LinkedList<SeatModel>>() {
            }.getType();
            Gson gson = new Gson();
            seatList = gson.fromJson(value, listType);
            seatMap.clear();

            int da = Integer.parseInt(weekPlan.data.get(0).wday);

            for (int i = 0; i < seatInfo.seatsInfo.size(); i++) {
                int w = -1;
                for (int j = 0; j < weekPlan.data.size(); j++) {
                    if (seatInfo.seatsInfo.get(i).tempPlanId.equals(weekPlan.data.get(j).id)) {
                        w = j;
                        break;
                    }
                }
                if (w > -1) {
                    for (int j = 0; j < seatList.size(); j++) {
                        if (seatInfo.seatsInfo.get(i).sessionId.equals(seatList.get(j).row_index + "_" + seatList.get(j).col_index)) {
                            seatMap.put(w, j);
                        }
                    }
                }
            }

            if (buyType.equals("2")) {
                currentMonth = weekPlan.nowMonth.substring(5, 7);
                if (currentMonth.substring(0, 1).equals("0")) {
                    currentMonth = currentMonth.substring(1, 2);
                }
                currentMonth = String.valueOf(Integer.parseInt(currentMonth) + 1);
            }
            calendarAdapter.updateData(weekPlan, seatMap, seatList);
            seatLoading = false;
            mChooseDayView.setText("" + seatMap.size());
            BigDecimal price = new BigDecimal("0.00");
            for (Map.Entry<Integer, Integer> entry : seatMap.entrySet()) {
                BigDecimal p = new BigDecimal("0.00");
                if (buyType.equals("1") && weekPlan.weekTicket.info.discounts != null) {
                    p = MoneyMath.multiply(weekPlan.data.get(entry.getKey()).getPresentPrice(), weekPlan.weekTicket.info.discounts);
                } else if (buyType.equals("2") && weekPlan.monthTicket.info.discounts != null) {
                    p = MoneyMath.multiply(weekPlan.data.get(entry.getKey()).getPresentPrice(), weekPlan.monthTicket.info.discounts);
                } else {
                    p = new BigDecimal(weekPlan.data.get(entry.getKey()).getPresentPrice());
                }
                String value2 = p + "";

                if (value2.substring(value2.indexOf("."), value2.length()).length() > 5) {
                    if (value2.substring(value2.indexOf(".") + 4, value2.indexOf(".") + 5).equals("0")) {
                        p = p.setScale(4, 4);
                        value2 = p + "";
                    }
                }

                if (value2.substring(value2.indexOf("."), value2.length() - 1).length() > 2) {
                    p = p.setScale(2, RoundingMode.UP);
                }
                price = p.add(price);

            }

            if (seatMap.size() == 1 && price.doubleValue() >= 1 && firstOrder) {
                price = new BigDecimal(1);
            }
            mAllMoney.setText("￥ " + price.setScale(2, RoundingMode.HALF_UP));

            if (seatMap.size() > 0) {
                if (seatInfo.noSeatsInfo.size() > 0 && !requestType.equals("yijiangoupiao")) {
                    if (loadCountTotal == 1 || loadCountSession == 1) {
                        ToastUtils.showShort("您已购买过" + seatInfo.noSeatsInfo.size() + "张车次，此次预定将不享受优惠");
                        buyType = "0";
                    }
                } else if (loadCountTotal == 1 || loadCountSession == 1) {
                    ToastUtils.showShort("已为您分配未购买过日期的座位");
                }
            } else {
                ToastUtils.showShort("无可分配的座位，请检查您是否存在待支付或者已支付的订单");
            }

            DialogManager.dismissSeatLoadingDialog();
        }
    };

    /**
     * Overlay views used on the isOld path of onCreate.
     */
    @BindView(R.id.tree_line)
    RelativeLayout three_img;
    @BindView(R.id.tree)
    ImageView three;
    /**
     * Booked and free counters, filled by seatLayoutCallback.
     */
    @BindView(R.id.tv_yiyuding)
    TextView tv_yiyuding;
    @BindView(R.id.tv_weiyuding)
    TextView tv_weiyuding;

    /**
     * Discount badges for the month and week buttons, set in bindWeekPlan.
     */
    @BindView(R.id.tv_yue_zhekou)
    TextView tv_yue_zhekou;
    @BindView(R.id.tv_zhou_zhekou)
    TextView tv_zhou_zhekou;
    /**
     * Notice bar filled by loadNotices.
     */
    @BindView(R.id.choose_notice)
    LinearLayout choose_notice;
    @BindView(R.id.choose_marqueeText)
    MarqueeText marqueeText;
    @BindView(R.id.choose_notice_img)
    ImageView choose_img;

    /**
     * 加载公告
     */
    private void loadNotices() {
        // Shows only the first notice's text and image, and hides the bar when there are none; an
        // error leaves the bar as the layout set it.
        BusApi.getInstance().getNotice(new ApiCallback<List<NoticeModle.DataEntity>>() {
            @Override
            public void success(List<NoticeModle.DataEntity> dataEntities) {
                super.success(dataEntities);
                if (dataEntities == null || dataEntities.size() <= 0) {
                    choose_notice.setVisibility(View.GONE);
                    return;
                }

                choose_notice.setVisibility(View.VISIBLE);
                marqueeText.setText(dataEntities.get(0).content);
                ImageLoader loader = new ImageLoader();
                loader.load(dataEntities.get(0).imgUrl, choose_img);
            }
            @Override
            public void error(String errorMsg) {
                super.error(errorMsg);
            }
        });
    }

    /**
     * 加载首单状态
     */
    private void loadFirstOrderState() {
        // Requested only after a non-empty plan has loaded, and firstOrder stays false until the
        // reply arrives.
        BusApi.getInstance().isFirstOrder("" + UserSession.getInstance().user.getId(), "", routesId, firstOrderCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
