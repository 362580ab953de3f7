/*
 * Lets the user choose a start and an end station, shows their saved station history in a dropdown
 * under the focused field, and runs a route search that opens either a route list screen or a
 * custom-line screen. It also shows shuttle lines that arrive as an EventBus event, keeping only
 * the recommended runs for the current half of the day, and opens a payment screen when a buyable
 * run is tapped. The start and end coordinate strings are shared state: typing clears them, and
 * picking an item, swapping fields or filling the current location sets them. The route search
 * sends them. Lifecycle order matters: onAttach stores the context and registers with EventBus,
 * and onCreateView must build the adapters before any callback or focus handler runs, because all
 * of them clear those adapters.
 */
package com.fenvonix.bus.fragments;

import app.api.BusApi;
import api.UserSession;
import base.BaseFragment;
import callback.ApiCallback;
import events.ShuttleLinesEvent;
import app.util.DialogManager;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ClassBusQueryActivity;
import com.fenvonix.bus.activitys.menu.LinCustomActivity;
import com.fenvonix.bus.activitys.ShuttlePayActivity;
import com.fenvonix.bus.adapter.SearchAdapter;
import com.fenvonix.bus.adapter.ShuttleAdapter;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.AddressBean;
import com.fenvonix.bus.modles.ListBean;
import com.fenvonix.bus.modles.NameSearchModeler;
import com.fenvonix.bus.modles.ShuttleLinesModel;
import com.fenvonix.bus.modles.ShuttleModel;
import com.fenvonix.bus.modles.StationRecordModel;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.MyEditText;
import com.fenvonix.bus.views.My_ListView;

import adapters.StationRecordListAdapter;

import ui.recycler.EmptyStateAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Receives taps on shuttle runs through ShuttleAdapter.OnItemClickListener; the listener is set in
 * onCreateView.
 */
public class ShuttleFragment extends BaseFragment implements ShuttleAdapter.OnItemClickListener {

    @BindView(R.id.rl_search_list)
    RelativeLayout rlSearchList;

    @BindView(R.id.shuttle_ll_jiazaizhong)
    LinearLayout llLoading;

    @BindView(R.id.shuttle_search_list)
    My_ListView searchList;

    @BindView(R.id.btn_classcar_query)
    RelativeLayout rlQuery;

    @BindView(R.id.shuttle_btn_close)
    RelativeLayout rlBtnClose;

    @BindView(R.id.view_rl_search)
    RelativeLayout rlSearch;

    @BindView(R.id.rl_start_clean)
    RelativeLayout rlStartClean;

    @BindView(R.id.rl_end_clean)
    RelativeLayout rlEndClean;

    @BindView(R.id.rl_clean_his)
    RelativeLayout rlCleanHis;

    @BindView(R.id.rl_start)
    RelativeLayout rlStart;

    @BindView(R.id.endViewGroup)
    RelativeLayout rlEnd;

    @BindView(R.id.rl_replece)
    RelativeLayout rlPlace;

    @BindView(R.id.start_add)
    MyEditText etStartStation;

    @BindView(R.id.end_add)
    MyEditText etEndStation;

    @BindView(R.id.shuttle_list)
    RecyclerView shuttleList;

    /**
     * The dropdown adapters and the shuttle adapter are created in onCreateView, and every
     * callback below depends on them being non-null.
     */
    private SearchAdapter searchAdapter;
    private ShuttleAdapter shuttleAdapter;
    /**
     * Assigned in onAttach and used to build adapters, hide the keyboard and start activities.
     */
    private Context context;

    private List<ShuttleModel> shuttleModels = new ArrayList();

    private StationRecordListAdapter historyAdapter;
    /**
     * This same list object is handed to historyAdapter when it is created, but the history
     * callbacks may later point this field at the server's list, so they call setRecords
     * afterwards to keep the adapter in step.
     */
    List<StationRecordModel.DataBean> historyRecords = new ArrayList<>();

    /**
     * Assigned only in showHistory, so it is null until a station field has gained focus at least
     * once, and an empty string when there is no user session.
     */
    private String userId;
    /**
     * An empty string (or null before any assignment) means the field's text was typed by hand and
     * has no picked location. The values are sent as-is with the route search.
     */
    private String startLng;
    private String startLat;
    private String endLng;
    private String endLat;

    /**
     * Passed to StationRecordListAdapter; its handleMessage adds nothing beyond the default
     * handling.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    private ModelBase.OnResult stationRecordCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase ret) {

            // The cast assumes the result passed in is a StationRecordModel.
            StationRecordModel modelDataBaseList = (StationRecordModel) ret;

            if (modelDataBaseList.data.size() > 0) {
                historyRecords = modelDataBaseList.data;
                historyAdapter.setRecords(modelDataBaseList.data);

                if (rlCleanHis.getVisibility() == View.GONE) {
                    rlCleanHis.setVisibility(View.VISIBLE);
                }

            } else {

                // With no saved records, a current-location entry is put first. It uses the
                // "当前位置：" prefix that onSearchItemClick later splits off on the full-width colon.
                StationRecordModel.DataBean bean = new StationRecordModel.DataBean();
                bean.stations = "当前位置：" + MyApplication.cityName;
                bean.lat = MyApplication.currentLatitude + "";
                bean.lng = MyApplication.currentLongitude + "";
                historyRecords.add(0, bean);
                historyAdapter.setRecords(historyRecords);
            }

            searchList.setAdapter(historyAdapter);

        }
    };

    /**
     * Once records are gone, both dropdowns are emptied and history is reloaded for the focused
     * field; when the start field lacks focus, the end field is assumed.
     */
    private ModelBase.OnResult resetCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase ret) {
            historyAdapter.clear();
            searchAdapter.clear();

            DialogManager.hideKeyboard(context);

            if (etStartStation.hasFocus()) {
                showHistory(etStartStation);
            } else {
                showHistory(etEndStation);
            }

        }
    };

    /**
     * Parses the raw JSON reply as a list of NameSearchModeler. A non-empty list opens
     * ClassBusQueryActivity with the JSON passed through unchanged; an empty list opens
     * LinCustomActivity. The two targets use different extra keys for the same start and end
     * texts.
     */
    private ListBean.OnResult lineQueryCallback = new ListBean.OnResult() {
        @Override
        public void OnListener(String json) {

            resetSearchState();
            hideLoading();

            // The anonymous TypeToken subclass keeps the generic element type, which Gson needs
            // because of erasure.
            Type type = new TypeToken<LinkedList<NameSearchModeler>>() {
            }.getType();

            final LinkedList resultDataBeen = new Gson().fromJson(json, type);

            // The texts are read after resetSearchState, which clears focus but leaves the text
            // unchanged.
            final String start = etStartStation.getText().toString();
            final String end = etEndStation.getText().toString();

            if (resultDataBeen.size() > 0) {
                Intent intent = new Intent(context, ClassBusQueryActivity.class);
                intent.putExtra("list", json);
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

    /**
     * Runs after the server has deleted the records for one station type; it empties the dropdowns
     * and reloads history for the focused field, so the list shows what remains. On error only the
     * base handling runs and the list is left as it was.
     */
    private ApiCallback cleanCallback = new ApiCallback() {
        @Override
        public void completed() {
            super.completed();

            historyAdapter.clear();
            searchAdapter.clear();

            DialogManager.hideKeyboard(context);

            if (etStartStation.hasFocus()) {
                showHistory(etStartStation);
            } else {
                showHistory(etEndStation);
            }

        }

        @Override
        public void error(String s) {
            super.error(s);
        }
    };

    private EmptyStateAdapter emptyViewAdapter;

    /**
     * On success, a non-empty list replaces historyRecords and shows the clear-history button. A
     * null or empty list instead puts a current-location entry first, so the dropdown always has
     * something to pick.
     */
    private ApiCallback historyCallback = new ApiCallback<List<StationRecordModel.DataBean>>() {
        @Override
        public void success(List<StationRecordModel.DataBean> dataBeen) {
            super.success(dataBeen);
            if (dataBeen != null && dataBeen.size() > 0) {
                historyRecords = dataBeen;
                historyAdapter.setRecords(dataBeen);

                if (rlCleanHis.getVisibility() == View.GONE) {
                    rlCleanHis.setVisibility(View.VISIBLE);
                }

            } else {

                StationRecordModel.DataBean bean = new StationRecordModel.DataBean();
                bean.stations = "当前位置：" + MyApplication.cityName;
                bean.lat = MyApplication.currentLatitude + "";
                bean.lng = MyApplication.currentLongitude + "";
                historyRecords.add(0, bean);
                historyAdapter.setRecords(historyRecords);
            }

            // Setting the adapter again makes the ListView rebuild its rows from the new records.
            searchList.setAdapter(historyAdapter);
        }
    };

    /**
     * Handles the route search started in onSearch. The typed list is turned back into JSON for
     * the intent extra, so ClassBusQueryActivity gets the same "list" string that
     * lineQueryCallback passes. Both outcomes first undo the dropdown and focus state and hide the
     * loading view.
     */
    private ApiCallback searchCallback = new ApiCallback<List<NameSearchModeler>>() {
        @Override
        public void success(List<NameSearchModeler> dataBeans) {
            super.success(dataBeans);

            resetSearchState();
            hideLoading();

            final String start = etStartStation.getText().toString();
            final String end = etEndStation.getText().toString();

            if (dataBeans.size() > 0) {
                Intent intent = new Intent(context, ClassBusQueryActivity.class);
                intent.putExtra("list", new Gson()
                        .toJson(dataBeans, (new TypeToken<List<NameSearchModeler>>() {
                        }.getType())));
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

        // On failure only the UI state is restored and nothing is opened; any error message is
        // left to the base callback.
        @Override
        public void error(String s) {
            super.error(s);
            resetSearchState();
            hideLoading();
        }
    };

    /**
     * Hides the keyboard, empties and hides the dropdown and the clear-history button, then takes
     * focus off whichever field has it. The field's container is made focusable in touch mode so
     * that it can take the focus instead of an edit field. Clearing focus also triggers
     * onFoucsSearch with false, which hides the same views again.
     */
    private void resetSearchState() {
        DialogManager.hideKeyboard(context);

        historyAdapter.clear();
        searchAdapter.clear();
        rlSearchList.setVisibility(View.GONE);
        rlCleanHis.setVisibility(View.GONE);

        if (etStartStation.hasFocus()) {
            etStartStation.clearFocus();
            rlStart.setFocusable(true);
            rlStart.setFocusableInTouchMode(true);
        } else if (etEndStation.hasFocus()) {
            etEndStation.clearFocus();
            rlEnd.setFocusable(true);
            rlEnd.setFocusableInTouchMode(true);
        }
    }

    /**
     * Views are bound by this point, so the start field can be filled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fillCurrentLocation();
    }

    /**
     * Runs only when a city name is known. The text is set before the coordinates are assigned,
     * because onStartEndTextChanged clears the coordinates of a focused start field.
     */
    private void fillCurrentLocation() {
        if (!TextUtils.isEmpty(MyApplication.cityName)) {
            etStartStation.setText(MyApplication.cityName);
            startLng = String.valueOf(MyApplication.currentLongitude);//当前经度
            startLat = String.valueOf(MyApplication.currentLatitude);//当前纬度
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static ShuttleFragment newInstance() {
        Bundle args = new Bundle();

        ShuttleFragment fragment = new ShuttleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registration here is paired with unregistration in onDetach, so ShuttleLinesEvent posts
     * reach this fragment only while it is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Station type "0" is used for the start field and "1" for the end field, chosen by the view
     * id. The clear-history button stays hidden until records arrive in historyCallback. Without a
     * session userId is "", and a current-location entry is shown at once when a city name exists.
     * The record request is sent in every case, even with an empty userId.
     */
    private void showHistory(View view) {

        historyAdapter.clear();
        searchAdapter.clear();

        historyRecords.clear();

        if (rlSearchList.getVisibility() == View.GONE) {
            rlSearchList.setVisibility(View.VISIBLE);
        }

        if (rlCleanHis.getVisibility() == View.VISIBLE) {
            rlCleanHis.setVisibility(View.GONE);
        }

        String stationType;

        if (view.getId() == R.id.start_add) {
            stationType = "0";
        } else {
            stationType = "1";
        }

        if (UserSession.getCurrent() != null) {
            userId = (UserSession.getCurrent().user.getId()) + "";
        } else {
            userId = "";
        }

        if (userId == null || userId.equals("")) {
            if (MyApplication.cityName != null) {
                StationRecordModel.DataBean bean = new StationRecordModel.DataBean();
                bean.stations = "当前位置：" + MyApplication.cityName;
                bean.lat = MyApplication.currentLatitude + "";
                bean.lng = MyApplication.currentLongitude + "";
                historyRecords.add(0, bean);
                historyAdapter.setRecords(historyRecords);
                searchList.setAdapter(historyAdapter);
            }
        }

        BusApi.getInstance().getStationRecord(userId, stationType, historyCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds the views, then wraps shuttleAdapter in EmptyStateAdapter so that layout_line_empty is
     * shown when there are no lines. The change notifications in refreshShuttleList go to this
     * wrapper.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shuttle_bus, container, false);

        ButterKnife.bind(this, view);

        shuttleAdapter = new ShuttleAdapter(context);
        searchAdapter = new SearchAdapter(context);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        shuttleList.setLayoutManager(layoutManager);
        emptyViewAdapter = new EmptyStateAdapter(shuttleAdapter);
        emptyViewAdapter.setEmptyLayoutRes(R.layout.layout_line_empty);
        shuttleList.setAdapter(emptyViewAdapter);

        // historyAdapter starts out backed by the historyRecords list itself, so the in-place
        // clear and add in showHistory act on the adapter's data.
        historyAdapter = new StationRecordListAdapter(context, historyRecords, handler);
        searchList.setAdapter(historyAdapter);

        shuttleAdapter.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clearing a field also clears its coordinates. setText("") fires onStartEndTextChanged, which
     * may reload history for a focused field, and resetSearchState then closes the dropdown.
     */
    @OnClick({R.id.rl_end_clean, R.id.rl_start_clean})
    public void cleanStartEdit(View view) {
        switch (view.getId()) {
            case R.id.rl_start_clean:
                startLng = "";
                startLat = "";
                etStartStation.setText("");
                break;
            case R.id.rl_end_clean:
                endLng = "";
                endLat = "";
                etEndStation.setText("");
                break;
            default:
                break;
        }

        resetSearchState();
    }

    /**
     * Swaps both texts and both coordinate pairs. The coordinates are assigned after setText
     * because the text watcher clears the focused field's pair. Example: start "A" (1,2) and end
     * "B" (3,4) become start "B" (3,4) and end "A" (1,2).
     */
    @OnClick(R.id.rl_replece)
    public void replaceStation() {
        String temp = etStartStation.getText().toString();
        String temp2 = etEndStation.getText().toString();
        String tempLng = startLng;
        String tempLat = startLat;
        String tempLng2 = endLng;
        String tempLat2 = endLat;
        etStartStation.setText(temp2);
        etEndStation.setText(temp);
        startLng = tempLng2;
        startLat = tempLat2;
        endLng = tempLng;
        endLat = tempLat;

        resetSearchState();
    }

    /**
     * Both fields must have text; the coordinates may still be empty when a name was typed by
     * hand. The result, including hiding the loading view, is handled by searchCallback.
     */
    @OnClick(R.id.btn_classcar_query)
    public void onSearch() {
        if (TextUtils.isEmpty(etStartStation.getText())) {
            ToastUtils.showShort("请输入起点位置");
            return;
        }

        if (TextUtils.isEmpty(etEndStation.getText())) {
            ToastUtils.showShort("请输入终点位置");
            return;
        }

        showLoading("");
        BusApi.getInstance().searchRoutes(
                startLng, startLat,
                endLng, endLat,
                etStartStation.getText().toString(),
                etEndStation.getText().toString(),
                "0", userId, searchCallback

        );

    }

    /**
     * Editing the focused field drops its coordinates, since the text no longer matches a picked
     * place; setText into an unfocused field keeps them. Empty text reloads that field's history,
     * while non-empty text only hides the clear-history button.
     */
    @OnTextChanged({R.id.start_add, R.id.end_add})
    public void onStartEndTextChanged(CharSequence s) {
        if (etStartStation.hasFocus()) {
            startLng = "";
            startLat = "";
        } else if (etEndStation.hasFocus()) {
            endLng = "";
            endLat = "";
        }

        historyAdapter.clear();
        searchAdapter.clear();

        if (s.length() == 0) {

            if (etStartStation.hasFocus()) {
                showHistory(etStartStation);
            } else if (etEndStation.hasFocus()) {
                showHistory(etEndStation);
            }

        } else {

            if (rlCleanHis.getVisibility() == View.VISIBLE) {
                rlCleanHis.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gaining focus opens the history dropdown for that field; losing focus hides the keyboard and
     * the dropdown.
     */
    @OnFocusChange({R.id.start_add, R.id.end_add})
    public void onFoucsSearch(View view, boolean isFoucs) {

        if (isFoucs) {
            showHistory(view);
        } else {
            DialogManager.hideKeyboard(getContext());

            rlSearchList.setVisibility(View.GONE);
            rlCleanHis.setVisibility(View.GONE);
        }

    }

    /**
     * The station type follows focus in the same way as in showHistory ("0" for start, otherwise
     * "1"). The list is refreshed afterwards by cleanCallback.
     */
    @OnClick(R.id.rl_clean_his)
    public void cleanHistory() {

        String stationType;

        if (etStartStation.hasFocus()) {
            stationType = "0";
        } else {
            stationType = "1";
        }

        BusApi.getInstance().deleteStationRecord(userId, stationType, cleanCallback);
    }

    /**
     * The position is read from whichever dropdown adapter holds items, and a non-empty history
     * adapter takes precedence over search results. For history the place name is the second piece
     * after splitting on the full-width colon, e.g. "当前位置：X" gives "X". The text is set before the
     * coordinates so that the text watcher does not wipe them.
     */
    @OnItemClick(R.id.shuttle_search_list)
    public void onSearchItemClick(int position) {

        String point = "";
        String lng = "";
        String lat = "";

        final int size = searchAdapter.getCount();

        if (size > 0) {
            point = ((AddressBean) searchAdapter.getItem(position)).getTitle();
            lng = String.valueOf(((AddressBean) searchAdapter.getItem(position)).getLongitude());
            lat = String.valueOf(((AddressBean) searchAdapter.getItem(position)).getLatitude());
        }

        if (historyAdapter.getCount() > 0) {
            point = ((StationRecordModel.DataBean) historyAdapter.getItem(position)).stations.split("：")[1];

            lng = ((StationRecordModel.DataBean) historyAdapter.getItem(position)).lng;
            lat = ((StationRecordModel.DataBean) historyAdapter.getItem(position)).lat;
        }

        if (etStartStation.hasFocus()) {
            etStartStation.setText(point);
            startLat = lat;
            startLng = lng;
        } else if (etEndStation.hasFocus()) {
            etEndStation.setText(point);
            endLng = lng;
            endLat = lat;
        }

        resetSearchState();
    }

    /**
     * Shows the list in place of the loading view and uses only the first line model, and only
     * when it has at least one used or recommended run. Recommended runs are kept by the hour in
     * the first two characters of their start time: hour 12 or less in the morning, more than 12
     * in the afternoon. For example, "12:30" is kept at 10 AM but dropped in the afternoon, and
     * "08:00" is dropped in the afternoon.
     */
    @Subscribe
    public void refreshShuttleList(ShuttleLinesEvent event) {
        llLoading.setVisibility(View.GONE);
        shuttleList.setVisibility(View.VISIBLE);

        if (event.getLines() != null && event.getLines().size() > 0
                && (event.getLines().get(0).getShuttleUseds().size() > 0
                || event.getLines().get(0).getShuttleRecommend().size() > 0)) {
            //获取当前系统时间
            long currentTime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTime);
            int flag = calendar.get(Calendar.AM_PM);
            List<ShuttleLinesModel.ShuttleRecommendBean> sBeL = new ArrayList<>();
            //对上午|下午发车的班次进行遍历
            for (ShuttleLinesModel.ShuttleRecommendBean sB : event.getLines().get(0).shuttleRecommend) {
                int timeTemp = Integer.parseInt(sB.getStartTime().substring(0, 2));
                if (timeTemp <=12 && flag == Calendar.AM) {
                    sBeL.add(sB);
                }
                if(timeTemp>12&& flag== Calendar.PM){
                    sBeL.add(sB);
                }
            }
            //覆盖原来的数据源
            event.getLines().get(0).shuttleRecommend = sBeL;
            shuttleAdapter.setLinesModel(event.getLines().get(0));
            emptyViewAdapter.notifyDataSetChanged();
        } else {
            // A null model makes the wrapper show its empty layout.
            shuttleAdapter.setLinesModel(null);
            emptyViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The position is resolved to either a used run or a recommended run by the adapter. Only runs
     * whose buy flag equals 1 go on to payment; any other value shows the "不在可售时间内" toast. The
     * present price is sent under both "price" and "present_price", and the snpId under the key
     * "spId".
     */
    @Override
    public void onItemClick(int position) {
        String serviceDate = "";
        String startStation = "";
        String endStation = "";
        String price = "";
        int snpId = 0;
        int routerId = 0;

        if (shuttleAdapter.isUsedPosition(position)) {
            ShuttleLinesModel.ShuttleUsedsBean bean = shuttleAdapter.getUsedBean(position);
            if (bean.getIsEableBuy() != 1) {
                ToastUtils.showShort("不在可售时间内");
                return;
            }

            serviceDate = bean.getServiceDate();
            startStation = bean.getStartStationName();
            endStation = bean.getEndStationName();
            price = bean.getPresentPrice();
            snpId = bean.getSnpId();
            routerId = bean.getRoutesId();
        } else {
            ShuttleLinesModel.ShuttleRecommendBean bean = shuttleAdapter.getRecommendBean(position);
            if (bean.getIsEableBuy() != 1) {
                ToastUtils.showShort("不在可售时间内");
                return;
            }

            serviceDate = bean.getServiceDate();
            startStation = bean.getStartStationName();
            endStation = bean.getEndStationName();
            price = bean.getPresentPrice();
            snpId = bean.getSnpId();
            routerId = bean.getRoutesId();
        }

        Intent intent = new Intent(getActivity(), ShuttlePayActivity.class);
        intent.putExtra("service_date", serviceDate);
        intent.putExtra("start_station", startStation);
        intent.putExtra("end_station", endStation);
        intent.putExtra("price", price);
        intent.putExtra("present_price", price);
        intent.putExtra("spId", snpId);
        intent.putExtra("routerId", routerId);
        startActivity(intent);
    }
}
