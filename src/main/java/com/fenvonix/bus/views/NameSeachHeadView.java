/*
 * Runs the station search header of the bus query screen: two editable fields for the boarding and
 * alighting stations, each with a dropdown list, plus a notice bar, a swap action and a route
 * query button. Focusing a field hides the banner, shows that field's list and fetches its history
 * from BusApi. Typing clears the history state and asks the shared SearchHelper to search, and its
 * results come back through setRecords to whichever field has focus. Picking a row fills the field
 * and stores its coordinates, which classQuery sends to searchRoutesByStops; routesCallback then
 * opens ClassBusQueryActivity or LinCustomActivity. The host must call setHandler and
 * setScrollListener before any focus or typing, because those paths call both directly.
 */
package com.fenvonix.bus.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ClassBusQueryActivity;
import com.fenvonix.bus.activitys.menu.LinCustomActivity;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.ListBean;
import com.fenvonix.bus.modles.NameSearchModeler;
import com.fenvonix.bus.modles.NoticeModle;
import com.fenvonix.bus.modles.StationRecordModel;
import com.fenvonix.bus.modles.StationRecord_Clear_Model;
import com.fenvonix.bus.modles.base.ModelBase;

import com.fenvonix.bus.fragments.bus.adapter.StationRecordAdapter;
import adapters.StationRecordListAdapter;

import app.api.BusApi;
import api.UserSession;

import app.util.AppUtils;
import app.util.DialogManager;
import app.util.AppLog;
import app.util.ToastUtils;

import search.SearchHelper;

import callback.ApiCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the search listener for SearchHelper, which delivers results to setRecords, and as a
 * RecordCallback whose item hook does nothing here.
 */
public class NameSeachHeadView extends LinearLayout implements StationRecordAdapter.RecordCallback, SearchHelper.SearchListener {

    /**
     * Every view field is bound by ButterKnife from the layout inflated in initView, so each stays
     * null until that bind has run.
     */
    @BindView(R.id.start_btn_close)
    RelativeLayout startPositionClose;
    @BindView(R.id.start_add)
    MyEditText mStartAddView;
    @BindView(R.id.start_search_list)
    ListView startPositionlistView;
    @BindView(R.id.rl_start_list)
    RelativeLayout nowPositionlayout;

    @BindView(R.id.end_btn_close)
    RelativeLayout endPositionClose;
    @BindView(R.id.rl_end_list)
    RelativeLayout endPositionlayout;

    @BindView(R.id.end_add)
    MyEditText mEndAddView;
    @BindView(R.id.end_search_list)
    ListView endPositionlistView;

    @BindView(R.id.rl_replece)
    RelativeLayout rl_replace;
    @BindView(R.id.btn_classcar_query)
    RelativeLayout query;

    @BindView(R.id.top_banner)
    BannerView banner;
    @BindView(R.id.hot)
    RelativeLayout hot;
    @BindView(R.id.head_tv_recommend)
    TextView tvRecommed;
    @BindView(R.id.rl_start)
    RelativeLayout rl_start;
    @BindView(R.id.marqueeText)
    MarqueeText marqueeText;
    @BindView(R.id.shouye_notice_img)
    ImageView notice_img;
    @BindView(R.id.shouye_notice)
    LinearLayout shouye_notice;
    @BindView(R.id.rl_search_container)
    RelativeLayout rlSearchContainer;
    @BindView(R.id.endViewGroup)
    RelativeLayout endViewGroup;
    /**
     * 上下车站点搜索适配器
     */
    private StationRecordListAdapter startAdapter;
    /**
     * Both adapters are replaced rather than updated when history arrives: the callbacks build a
     * new StationRecordListAdapter and set it on the list, so a reference taken earlier no longer
     * backs the list.
     */
    private StationRecordListAdapter endAdapter;

    /**
     * 搜索帮助类
     */
    private SearchHelper searchHelper;

    /**
     * Names set by a row pick, a swap or a clear; classQuery reads the field texts instead of
     * these.
     */
    public String startStation;
    public String endStation;

    private ScrollListener scrollListener;


    /**
     * Coordinates are held as strings, and an empty string means no position has been chosen;
     * classQuery tests this only for the boarding pair.
     */
    public String startLng; // 上车经度
    public String startLat; // 上车纬度

    public String endLng;
    public String endLat;


    /**
     * Supplied by the host through setHandler; focus changes, typing, picks and refreshFocus send
     * it message 0 or 1, and it is also handed to each adapter.
     */
    Handler handler = null;
    final int startIndex = 0;
    final int endIndex = 1;


    //***********************************/
    //搜索状态 判定
    //***********************************/

    private boolean startSearching = true; // 是否正在搜索上车地点
    /**
     * These flags gate the text watchers. A pick, a swap or a route reply sets them false so the
     * setText that follows does not start a search. afterTextChanged sets them true right after
     * onTextChanged has run, so the next keystroke searches again.
     */
    private boolean endSearching = true; // 是否正在搜索下车地点

    /**
     * Session user id as text, or an empty string with no session; it is read again on every focus
     * gain and sent with the history, delete and route calls.
     */
    private String userId;
    /**
     * Sent unchanged to searchRoutesByStops; it is public and nothing in this class assigns it.
     */
    public String filter = "";

    /**
     * Filled in initView with the located city and coordinates; the history callbacks build their
     * own local entry with the same name instead of using this one.
     */
    StationRecordModel.DataBean currentStation = new StationRecordModel.DataBean();

    //***************************************/
    //上车、下车 站点记录
    //**************************************/

    private StationRecordModel startRecords;
    /**
     * Non-null with rows while the list shows history. The text watchers set these to null once
     * the user types, which is how each onItemClick tells history rows apart from search results.
     */
    private StationRecordModel endRecords;

    private Context context;

    /**
     * Becomes true once the notice request answers, whether it succeeds or fails.
     */
    private boolean noticeLoaded;

    /**
     * Each of the three constructors stores the context and runs initView, so the same setup
     * happens however the view is created.
     */
    public NameSeachHeadView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Fetches the notices and shows only the first one, its text in the marquee and its image
     * beside it. A null or empty list hides the notice bar, while an error leaves the bar as it
     * was.
     */
    public void loadNotice() {
        BusApi.getInstance().getNotice(new ApiCallback<List<NoticeModle.DataEntity>>() {
            @Override
            public void success(List<NoticeModle.DataEntity> data) {
                noticeLoaded = true;
                super.success(data);
                if (data != null && data.size() > 0) {
                    NoticeModle.DataEntity d = data.get(0);

                    shouye_notice.setVisibility(VISIBLE);
                    marqueeText.setText(d.content);
                    new ImageLoader().loadImage(d.imgUrl, notice_img);
                } else {
                    shouye_notice.setVisibility(GONE);
                }


            }

            @Override
            public void error(String errorMsg) {
                noticeLoaded = true;
                super.error(errorMsg);
            }
        });

    }

    public NameSeachHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);

    }

    public NameSeachHeadView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Wires the alighting field. initView creates endAdapter only after this call, so the list
     * starts with no adapter, and setRecords attaches one when it finds none.
     */
    private void initEndSearch() {
        endPositionlistView.setAdapter(endAdapter);

        endPositionClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEndHistory();

            }
        });

        // Consumes Enter so it neither adds a line nor submits anything; every other key passes
        // through.
        mEndAddView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // Gaining focus hides the banner, lets the outer page scroll, switches to the alighting
        // dropdown and requests this user's alighting history. Losing focus sends message 1, hides
        // the keyboard and the list, and shows the banner again.
        mEndAddView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    banner.setVisibility(GONE);
                    scrollListener.setScrollEnabled(true);
                    nowPositionlayout.setVisibility(View.GONE);
                    endPositionlayout.setVisibility(View.VISIBLE);

                    if (UserSession.getSession() != null) {
                        userId = UserSession.getSession().user.getId() + "";
                    } else {
                        userId = "";
                    }
                    StationRecordModel.DataBean bean = new StationRecordModel.DataBean();

                    // History type "1" is the code used for the alighting side and "0" for
                    // boarding; the delete calls use the same codes.
                    BusApi.getInstance().getStationRecord(userId, "1", endStationCallback);


                } else {
                    if (handler != null)
                        handler.sendEmptyMessage(1);
                    DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
                    endPositionlayout.setVisibility(View.GONE);
                    banner.setVisibility(VISIBLE);


                }
            }
        });

        mEndAddView.addTextChangedListener(new EndTextWatcher());

        // Coordinates start empty and are filled only by picking a row or by a swap.
        endLng = "";
        endLat = "";

        endPositionlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 下车点选择

                endSearching = false;

                endPositionlayout.setVisibility(View.GONE);
                banner.setVisibility(VISIBLE);
                refreshFocus();

                if (scrollListener != null) scrollListener.setScrollEnabled(false);
                DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
                // A non-empty endRecords means the list shows history. EndTextWatcher sets it to
                // null as soon as the user types, so otherwise arg2 indexes into the search
                // results the list shows.
                if (endRecords != null && endRecords.data != null && endRecords.data.size() > 0) {
                    endStation = endRecords.data.get(arg2).stations;
                    // History labels may carry a prefix ending in a full-width colon, and taking
                    // the text after indexOf strips it: "当前位置：CityA" becomes "CityA". With no
                    // colon, indexOf gives -1, the +1 makes it 0, and the whole text is kept.
                    endStation = endStation.substring(endStation.indexOf("：") + 1, endStation.length());
                    endLng = endRecords.data.get(arg2).lng;
                    endLat = endRecords.data.get(arg2).lat;
                    mEndAddView.setText(endStation);
                } else {
                    // Search-result branch: the row is read by position from endAdapter, which
                    // setRecords filled with the latest results.
                    endStation = ((StationRecordModel.DataBean) endAdapter.getItem(arg2)).stations;
                    endLng = ((StationRecordModel.DataBean) endAdapter.getItem(arg2)).lng;
                    endLat = ((StationRecordModel.DataBean) endAdapter.getItem(arg2)).lat;
                    mEndAddView.setText(endStation);
                }


                // Puts the cursor after the text just set, so further typing continues at the end.
                Editable endtext = mEndAddView.getText();
                if (endtext instanceof Spannable) {
                    Selection.setSelection(endtext, endtext.length());
                }

            }
        });

    }


    /**
     * Prefills the boarding field with the located city name and puts the cursor after it; the
     * selection is skipped when the name is null or empty.
     */
    private void initStartSearch() {
        mStartAddView.setText(MyApplication.cityName);
        if (MyApplication.cityName != null && !MyApplication.cityName.equals("")) {
            mStartAddView.setSelection(MyApplication.cityName.length());
        }

        startPositionClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStartHistory();

            }
        });

        mStartAddView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // Like the alighting side, except that focus gain sends message 0, and history type "0" is
        // requested.
        mStartAddView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    banner.setVisibility(GONE);
                    scrollListener.setScrollEnabled(true);
                    if (handler != null)
                        handler.sendEmptyMessage(0);
                    endPositionlayout.setVisibility(View.GONE);
                    nowPositionlayout.setVisibility(View.VISIBLE);



                    if (UserSession.getSession() != null) {
                        userId = UserSession.getSession().user.getId() + "";
                    } else {
                        userId = "";
                    }

                    StationRecordModel.DataBean bean = new StationRecordModel.DataBean();

                    // For an anonymous user with a known city, a one-row list with the current
                    // location is shown at once, before getStationRecord replies;
                    // startStationCallback then replaces this adapter.
                    if ((userId == null || userId.equals("")) && MyApplication.cityName != null) {
                        bean.stations = "当前位置：" + MyApplication.cityName;
                        bean.lat = MyApplication.currentLatitude + "";
                        bean.lng = MyApplication.currentLongitude + "";
                        startRecords = new StationRecordModel();
                        startRecords.data = new ArrayList<>();
                        startRecords.data.add(0, bean);
                        startAdapter = new StationRecordListAdapter(context,
                                startRecords.data, handler);
                        startPositionlistView.setAdapter(startAdapter);
                    }


                    BusApi.getInstance().getStationRecord(userId, "0", startStationCallback);


                } else {
                    if (handler != null)
                        handler.sendEmptyMessage(1);
                    DialogManager.hideKeyboard(context);
                    nowPositionlayout.setVisibility(View.GONE);
                    banner.setVisibility(VISIBLE);

                }
            }
        });

        mStartAddView.addTextChangedListener(new StartTextWatcher());

        startLng = "";
        startLat = "";
        startPositionlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
                startSearching = false;
                nowPositionlayout.setVisibility(View.GONE);
                banner.setVisibility(VISIBLE);
                refreshFocus();
                if (scrollListener != null) scrollListener.setScrollEnabled(false);

                // Three cases. History rows are stripped of their label prefix as on the alighting
                // side. A record set with no rows falls back to the device location. Otherwise the
                // row is read from searchHelper.searchResults by position, which assumes that list
                // is in the same order as the rows shown.
                if (startRecords != null && startRecords.data != null && startRecords.data.size() > 0) {
                    startStation = startRecords.data.get(arg2).stations;
                    startStation = startStation.substring(startStation.indexOf("：") + 1, startStation.length());
                    startLng = startRecords.data.get(arg2).lng;
                    startLat = startRecords.data.get(arg2).lat;
                    mStartAddView.setText(startStation);
                } else if (startRecords != null && (startRecords.data == null || startRecords.data.size() == 0)) {
                    startStation = "当前位置：" + MyApplication.cityName;
                    startLng = MyApplication.currentLongitude + "";
                    startLat = MyApplication.currentLatitude + "";
                    mStartAddView.setText(MyApplication.cityName);
                } else {
                    startStation = searchHelper.searchResults.get(arg2).stations;
                    startLng = searchHelper.searchResults.get(arg2).lng;
                    startLat = searchHelper.searchResults.get(arg2).lat;
                    mStartAddView.setText(startStation);
                }

                Editable endtext = mStartAddView.getText();

                if (endtext instanceof Spannable) {
                    Selection.setSelection(endtext, endtext.length());
                }


            }
        });


    }

    private void setBannerVisible(int visibility) {
        if (banner != null) {
            banner.setVisibility(visibility);
        }
    }

    private void setHotVisible(int visibility) {
        if (hot != null) {
            hot.setVisibility(visibility);
        }
    }

    private void setRecommendText(String text) {
        if (tvRecommed != null) {
            tvRecommed.setText(text);
        }
    }

    /**
     * Passed to both deleteStationRecord calls; it only defers to the base completion handling, so
     * nothing in the view reacts to the delete result.
     */
    private ApiCallback completedCallback = new ApiCallback() {
        @Override
        public void completed() {
            super.completed();
        }
    };


    /**
     * 上车点最近记录
     */
    private ApiCallback<List<StationRecordModel.DataBean>> startStationCallback = new ApiCallback<List<StationRecordModel.DataBean>>() {
        // A null or empty history still yields a one-row list holding the current location, so the
        // boarding list always offers at least one row after this reply. Otherwise the server list
        // itself backs both startRecords and the new adapter.
        @Override
        public void success(List<StationRecordModel.DataBean> data) {
            super.success(data);

            StationRecordModel.DataBean currentStation = new StationRecordModel.DataBean();

            startRecords = new StationRecordModel();
            if (data == null || data.size() <= 0) {

                // 显示自己当前定位
                currentStation.stations = "当前位置：" + MyApplication.cityName;
                currentStation.lat = MyApplication.currentLatitude + "";

                currentStation.lng = MyApplication.currentLongitude + "";
                startRecords.data = new ArrayList<StationRecordModel.DataBean>();

                startRecords.data.add(0, currentStation);
                startAdapter = new StationRecordListAdapter(context,
                        startRecords.data, handler);
                startPositionlistView.setAdapter(startAdapter);
            } else {
                startRecords.data = data;
                startAdapter = new StationRecordListAdapter(context, data, handler);
                startPositionlistView.setAdapter(startAdapter);
            }
        }
    };

    private ApiCallback<List<StationRecordModel.DataBean>> endStationCallback = new ApiCallback<List<StationRecordModel.DataBean>>() {
        // Unlike the boarding side, an empty reply leaves endRecords with null data and keeps the
        // current adapter; only a non-empty reply sends message 0 and installs a new adapter over
        // the history.
        @Override
        public void success(List<StationRecordModel.DataBean> data) {
            super.success(data);

            StationRecordModel.DataBean currentStation = new StationRecordModel.DataBean();

            endRecords = new StationRecordModel();
            if (data != null && data.size() > 0) {
                handler.sendEmptyMessage(0);

                endRecords.data = data;
                endAdapter = new StationRecordListAdapter(context, data, handler);
                endPositionlistView.setAdapter(endAdapter);
            }

        }
    };


    /**
     * Answer to classQuery's route search. Whether or not it succeeds, it closes the loading
     * dialog, hides both lists, stops the start search and moves focus off the fields.
     */
    private ApiCallback<List<NameSearchModeler>> routesCallback = new ApiCallback<List<NameSearchModeler>>() {
        @Override
        public void success(List<NameSearchModeler> data) {
            super.success(data);
            DialogManager.dismissLoadingDialog();
            DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
            startSearching = false;
            nowPositionlayout.setVisibility(View.GONE);
            endPositionlayout.setVisibility(View.GONE);
            refreshFocus();

            String start = mStartAddView.getText().toString();
            String end = mEndAddView.getText().toString();

            // No routes found: the user goes to the custom line screen with the typed texts.
            if (data == null || data.isEmpty()) {
                Intent intent = new Intent(context, LinCustomActivity.class);
                intent.putExtra("start", start);
                intent.putExtra("end", end);
                context.startActivity(intent);
                return;
            }

            Intent intent = new Intent(context, ClassBusQueryActivity.class);
            Gson gson = new Gson();

            Type tt = new TypeToken<List<NameSearchModeler>>() {
            }.getType();
            // The TypeToken keeps the generic List<NameSearchModeler> type for Gson, which type
            // erasure would otherwise lose; the result travels as the "list" extra together with
            // the two field texts.
            String s = gson.toJson(data, tt);
            intent.putExtra("list", s);
            intent.putExtra("startStation", start);
            intent.putExtra("endStation", end);
            context.startActivity(intent);
        }

        @Override
        public void error(String errorMsg) {
            super.error(errorMsg);
            DialogManager.dismissLoadingDialog();
            DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
            startSearching = false;
            nowPositionlayout.setVisibility(View.GONE);
            endPositionlayout.setVisibility(View.GONE);
            refreshFocus();
        }
    };


    private ModelBase.OnResult clearCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase modelBase) {
            if (modelBase == null) {
                return;
            }
            StationRecord_Clear_Model clearModel = (StationRecord_Clear_Model) modelBase;

            clearModel.success.equals("true");
        }
    };


    /**
     * Scratch holders that replece uses while swapping the coordinate pairs.
     */
    private String previousStartLng = "";
    private String previousStartLat = "";
    private String previousStation = "";


    /**
     * Takes the lines as a raw JSON string. A null string is ignored without touching the view.
     * The string is parsed only to count the lines and is then passed on unchanged as the "list"
     * extra.
     */
    private ListBean.OnResult listResultCallback = new ListBean.OnResult() {

        @Override
        public void OnListener(String result) {
            if (result == null) {
                return;
            }
            DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
            startSearching = false;
            nowPositionlayout.setVisibility(View.GONE);
            endPositionlayout.setVisibility(View.GONE);
            refreshFocus();
            Type type = new TypeToken<LinkedList<NameSearchModeler>>() {
            }.getType();

            Gson gson = new Gson();
            LinkedList<NameSearchModeler> lineBusArray = gson.fromJson(result,
                    type);

            DialogManager.dismissLoadingDialog();
            String start = mStartAddView.getText().toString();
            String end = mEndAddView.getText().toString();
            // Same routing as routesCallback: any lines go to ClassBusQueryActivity with the raw
            // JSON, and none goes to LinCustomActivity.
            if (lineBusArray.size() > 0) {
                Intent intent = new Intent(context,
                        ClassBusQueryActivity.class);
                intent.putExtra("list", result);
                intent.putExtra("startStation", start);
                intent.putExtra("endStation", end);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LinCustomActivity.class);
                intent.putExtra("start", start);
                intent.putExtra("end", end);
                context.startActivity(intent);
            }


        }

    };

    // 检测文字的输入改变
    class EndTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            endSearching = true;
            nowPositionlayout.setVisibility(View.GONE);

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Searches only while the user is typing in the focused field. Clearing endRecords
            // makes later row clicks read from the adapter, and the coordinates are wiped because
            // the text no longer matches a chosen station.
            if (mEndAddView.hasFocus() && endSearching) {
                endRecords = null;
                handler.sendEmptyMessage(1);
                // 下车点搜索
                searchHelper.search(s.toString(), MyApplication.instance.currentCity);
                banner.setVisibility(GONE);
                endLng = "";
                endLat = "";
            }
        }
    }


    // 监听上车点输入
    class StartTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Same gate as the alighting watcher: a field without focus, or a setText made after a
            // pick or swap, starts no search.
            if (!mStartAddView.hasFocus() || !startSearching) {
                return;
            }
            startRecords = null;
            banner.setVisibility(View.GONE);// 收起常用站点
            handler.sendEmptyMessage(1);
            // 上车点搜索
            String startStation = s.toString();
            int length = startStation.length();
            //取得当前城市
            searchHelper.search(s.toString(), MyApplication.instance.currentCity);
            startLng = "";
            startLat = "";

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            startSearching = true;
            endPositionlayout.setVisibility(View.GONE);
        }
    }


    //更换站点
    @OnClick(R.id.rl_replece)
    protected void replece() {

        // Swaps the two sides: the coordinates go through the previous holders, and the names are
        // read from each field's text. Both search flags go false first, so the two setText calls
        // start no searches. Example: boarding A at (lngA, latA) and alighting B at (lngB, latB)
        // become boarding B at (lngB, latB) and alighting A at (lngA, latA).
        banner.setVisibility(VISIBLE);
        previousStartLng = startLng;
        startLng = endLng;
        endLng = previousStartLng;
        previousStartLat = startLat;
        startLat = endLat;
        endLat = previousStartLat;
        endStation = mStartAddView.getText().toString();
        startStation = mEndAddView.getText().toString();
        startSearching = false;
        endSearching = false;
        mEndAddView.setText(endStation);
        mStartAddView.setText(startStation);
        nowPositionlayout.setVisibility(View.GONE);
        endPositionlayout.setVisibility(View.GONE);
        refreshFocus();
    }

    //查询班车
    @OnClick(R.id.btn_classcar_query)
    protected void classQuery() {


        // Stops when the boarding text is blank, or when both boarding coordinates are empty, as
        // after typing without picking a row. The alighting coordinates are sent as they are.
        final String start = mStartAddView.getText().toString();
        String end = mEndAddView.getText().toString();
        if (!AppUtils.isNotBlank(start)) {
            ToastUtils.showShort("请输入出发地和目的地");
            return;
        }
        // The loading dialog opens before the coordinate check, so that check closes it again on
        // its way out; routesCallback closes it when the reply comes.
        DialogManager.showLoadingDialog(context);

        if(startLng.equals("")&&startLat.equals("")){
            ToastUtils.showShort("请选择上车位置");
            DialogManager.dismissLoadingDialog();
            return;
        }
        BusApi.getInstance().searchRoutesByStops(startLng, startLat, endLng, endLat, start, end, filter, userId, routesCallback);
    }

    @OnClick(R.id.start_btn_close)
    protected void startClean() {

        // Resets the boarding side to no station: empty text, empty coordinates and empty name,
        // list hidden, keyboard closed and outer scrolling locked.
        mStartAddView.setText("");
        startLng = "";
        startLat = "";
        startStation = "";
        banner.setVisibility(VISIBLE);
        refreshFocus();
        nowPositionlayout.setVisibility(View.GONE);
        DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
        scrollListener.setScrollEnabled(false);
    }

    @OnClick(R.id.end_btn_close)
    protected void endClean() {
        // Alighting counterpart of startClean, with the same steps applied to the end fields and
        // list.
        mEndAddView.setText("");
        endLng = "";
        endLat = "";
        endStation = "";
        banner.setVisibility(VISIBLE);
        refreshFocus();
        endPositionlayout.setVisibility(View.GONE);
        DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
        scrollListener.setScrollEnabled(false);
    }


    ///刷新焦点
    public void refreshFocus() {
        // Sends message 1, then moves focus from whichever field holds it to rl_start or
        // endViewGroup by making that group focusable and requesting focus. When the request
        // succeeds, the field's focus-loss branch runs and hides its list and keyboard.
        handler.sendEmptyMessage(1);
        if (mStartAddView.hasFocus()) {
            rl_start.setFocusable(true);
            rl_start.setFocusableInTouchMode(true);
            rl_start.requestFocus();
        } else if (mEndAddView.hasFocus()) {
            endViewGroup.setFocusable(true);
            endViewGroup.setFocusableInTouchMode(true);
            endViewGroup.requestFocus();
        }
    }


    /**
     * Host hook: it is called with true when a field gains focus and with false after a pick, a
     * clear or setIsScroll.
     */
    public interface ScrollListener {
        public void setScrollEnabled(boolean scrollEnabled);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    //初始化搜索视图
    private void initView(Context context) {
        // Order matters here: the layout is inflated and bound before the init methods touch the
        // bound views, and the adapters and SearchHelper are set up only after those methods.
        View rootView = View.inflate(context, R.layout.view_name_seach_top,
                null);

        ButterKnife.bind(this, rootView);

        //设置当前位置停车站点实体（定位城市停车点为当前位置）
        currentStation.stations = "当前位置：" + MyApplication.cityName;
        currentStation.lng = MyApplication.currentLongitude + "";
        currentStation.lat = MyApplication.currentLatitude + "";

        // The layout was inflated with no parent, so its root is attached to this layout here.
        this.addView(rootView);

        initStartSearch();
        initEndSearch();

        //设置登陆用户 userId
        if (UserSession.getSession() != null) {
            userId = UserSession.getSession().user.getId() + "";
        } else {
            userId = "";
        }

        //设置搜索列表相关属性
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // Each list is as wide as the display and as tall as the display minus 200 px for boarding
        // or 250 px for alighting; on a 1920 px tall display that gives 1720 and 1670.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = startPositionlistView
                .getLayoutParams();
        params.width = width;
        params.height = height - 200;
        startPositionlistView.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = endPositionlistView
                .getLayoutParams();
        params2.width = width;
        params2.height = height - 250;
        endPositionlistView.setLayoutParams(params2);

        //设置上车停车点到当前位置
        startLng = MyApplication.currentLongitude + "";
        startLat = MyApplication.currentLatitude + "";
        startStation = MyApplication.cityName;

        // Touching the hot area or either list hides the keyboard; returning false leaves the
        // touch for normal scrolling and clicks.
        if (hot != null)
            hot.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
                    return false;
                }
            });
        startPositionlistView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
                return false;
            }
        });
        endPositionlistView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
                return false;
            }
        });

        // Empty adapters, so that setRecords and the clear methods have an adapter before any
        // history arrives; they are not attached to the lists here.
        startAdapter = new StationRecordListAdapter(context, Collections.emptyList(), handler);
        endAdapter = new StationRecordListAdapter(context, Collections.emptyList(), handler);


        // This view adds itself as a listener on the helper from getInstance, and every search
        // result then arrives in setRecords.
        searchHelper = SearchHelper.getInstance(context);

        searchHelper.addListener(this);
    }


    @Override
    public void setItemClickListener(int position) {

    }

    /**
     * Returns 1 when the boarding field has focus, 0 for the alighting field and -1 for neither;
     * setRecords routes results by this code.
     */
    public Integer getEditTextFoc() {
        if (mStartAddView.hasFocus())
            return 1;

        if (mEndAddView.hasFocus())
            return 0;

        return -1;
    }


    /**
     * 把搜索结果交给当前获得焦点的输入框对应的列表
     */
    @Override
    public void setRecords(List<StationRecordModel.DataBean> records) {


        // Results that arrive while neither field has focus are dropped. Only the alighting branch
        // attaches its adapter when the list has none, because initEndSearch ran before that
        // adapter existed.
        if (getEditTextFoc() == 1) {
            startAdapter.setRecords(records);
        } else if (getEditTextFoc() == 0) {

            // Logs the visibility codes of the alighting panel and list for tracing.
            String text = "结束可见性" + endPositionlayout.getVisibility() +
                    "    listview--------> " + endPositionlistView.getVisibility();
            AppLog.log("搜索完成", text);


            endAdapter.setRecords(records);

            if (endPositionlistView.getAdapter() == null)
                endPositionlistView.setAdapter(endAdapter);
        }
    }

    /**
     * Puts only the city name back in the field; the boarding coordinates keep whatever was last
     * set.
     */
    public void resetStartToLocation() {
        mStartAddView.setText(MyApplication.cityName);
        if (MyApplication.cityName != null && !MyApplication.cityName.equals("")) {
            mStartAddView.setSelection(MyApplication.cityName.length());
        }
    }


    public void setIsScroll(boolean isScroll) {
        if (scrollListener != null) {
            scrollListener.setScrollEnabled(false);
        }

    }

    /**
     * True while either field has focus, which is when a dropdown may be open.
     */
    public boolean getIsScroll() {

        return mStartAddView.hasFocus() || mEndAddView.hasFocus();
    }

    /**
     * Must be called before any focus change, typing or pick, because those paths send messages to
     * this handler.
     */
    public void setHandler(Handler handler) {

        this.handler = handler;
    }


    // 上车站点历史最近浏览（清除）
    public void clearStartHistory() {


        // Empties the boarding list on screen at once, then asks the server to delete history type
        // "0" for userId; nothing here waits for or checks the delete reply.
        if (scrollListener != null) scrollListener.setScrollEnabled(false);
        startAdapter.clear();
        banner.setVisibility(VISIBLE);
        refreshFocus();
        endPositionlayout.setVisibility(View.GONE);
        nowPositionlayout.setVisibility(View.GONE);
        DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
        BusApi.getInstance().deleteStationRecord(userId, "0", completedCallback);

    }

    public void clearEndHistory() {


        // Alighting counterpart of clearStartHistory, with the same steps applied to the end list
        // and history type "1".
        if (scrollListener != null) scrollListener.setScrollEnabled(false);
        endAdapter.clear();
        banner.setVisibility(VISIBLE);
        refreshFocus();
        endPositionlayout.setVisibility(View.GONE);
        nowPositionlayout.setVisibility(View.GONE);
        DialogManager.hideKeyboard(NameSeachHeadView.this.getContext());
        BusApi.getInstance().deleteStationRecord(userId, "1", completedCallback);

    }


    /**
     * True once loadNotice has received any reply, success or error, and false before that or
     * while the request is pending.
     */
    public boolean isNoticeLoaded() {
        return noticeLoaded;
    }
}
