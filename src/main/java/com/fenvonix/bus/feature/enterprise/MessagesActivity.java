/*
 * Lists enterprise-shuttle announcements fetched from the server in a pull-to-refresh list under a
 * two-tab header; tapping an item opens a detail page with its content. onCreate builds the tabs
 * and the adapter, then calls onRefresh, which is also the swipe handler. Both paths run
 * loadMessages, whose success callback swaps the fetched records into the messages field and the
 * adapter together. onItemClick indexes that same field, so it must stay the list the adapter
 * shows. The second tab has no data of its own: switching tabs only swaps the list for the empty
 * view.
 */
package com.fenvonix.bus.feature.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.Announce;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import app.util.GsonUtil;

import app.util.AppUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import api.ApiClient;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

// 消息页面
public class MessagesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Hidden together with the list whenever the empty view is shown.
     */
    @BindView(R.id.swf_message) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_message) RecyclerView rvMessage;
    @BindView(R.id.tab_messages) MagicIndicator tabMessage;
    @BindView(R.id.ll_message_empty) LinearLayout llEmpty;

    private MessageAdapter adapter;
    /**
     * Starts empty and is handed to the adapter; each successful load replaces it with the
     * server's records.
     */
    private List<Announce.ResultBean.RecordsBean> messages = new ArrayList<>();
    /**
     * Drives the indicator's selection when a tab title is clicked, since no pager is attached to
     * move it.
     */
    private FragmentContainerHelper magicHelper = new FragmentContainerHelper();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessagesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enterprise_messages);

        ButterKnife.bind(this);

        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init();

        initTabs();

        refreshLayout.setOnRefreshListener(this);
        adapter = new MessageAdapter(messages);
        adapter.openLoadAnimation(3);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);
        // Forwards to onItemClick, which opens the record at that position.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Loads once on open, through the same path a swipe uses.
        onRefresh();
    }

    private void initTabs() {
        final List<String> titles = new ArrayList<>(2);
        titles.add("公告");
        titles.add("消息");

        final CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TabTitleView titleView = new TabTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the indicator and title styles to this tab; the shown data is not
                        // reloaded.
                        magicHelper.handlePageSelected(index);
                        // Only the first tab shows the list; the other tab shows the empty view
                        if (index == 0) {
                            llEmpty.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels for the current screen: the line
                // is 20 dp wide and 4 dp tall with a 4 dp corner radius.
                indicator.setLineHeight(AppUtils.dpToPx(context, 4.0f));
                indicator.setLineWidth(AppUtils.dpToPx(context, 20.0f));
                indicator.setRoundRadius(AppUtils.dpToPx(context, 4.0f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#29B8FF"));
                return indicator;
            }
        });
        tabMessage.setNavigator(navigator);
        // Attached here so the handlePageSelected calls in the title click listeners update this
        // indicator.
        magicHelper.attachMagicIndicator(tabMessage);
    }

    @OnClick(R.id.enterprise_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enterprise_back:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner for the call from onCreate too, where no swipe started it; both
        // observer callbacks stop it.
        refreshLayout.setRefreshing(true);
        loadMessages();
    }

    private void loadMessages() {
        Map<String, String> args = new HashMap<>(6);
        // The bus id comes from the "enterprise" preferences and falls back to 1 when none is
        // stored. The other arguments are fixed, so only the first page of at most 50 records is
        // requested.
        String busId = String.valueOf(getSharedPreferences("enterprise", Context.MODE_PRIVATE)
                .getInt("id", 1));
        args.put("busId", busId);
        args.put("id", "1");
        args.put("msgType", "all");
        args.put("sendStatus", "1");
        args.put("pageNo", "1");
        args.put("pageSize", "50");
        ApiClient.messageApi().getMessages(args).compose(LifecycleTransformers.bindActivityLifecycle(this)).subscribe(new BaseObserver<String>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                // On failure the spinner stops and the list keeps whatever it showed before.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                refreshLayout.setRefreshing(false);
                // An empty body, a code other than 200, a null result or zero records each end in
                // the empty view instead of the list.
                if (!TextUtils.isEmpty(s)) {
                    Announce announce = GsonUtil.fromJson(s, Announce.class);
                    if (announce.getCode() == 200 && announce.getResult() != null && announce.getResult().getRecords().size() >= 1) {
                        // Stored before setNewData so onItemClick's position lookup reads the same
                        // list the adapter displays.
                        messages = announce.getResult().getRecords();
                        adapter.setNewData(messages);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes messages, which matches the adapter's data only because each load
        // assigns both together; the record's content is passed on as HTML.
        MessageDetailActivity.start(this, messages.get(position).getMsgContent());
    }

    private class TabTitleView extends SimplePagerTitleView {
        public TabTitleView(Context context) {
            super(context);
        }

        /**
         * onEnter and onLeave are left empty, so titles do not blend during a transition. Only
         * onSelected and onDeselected change the look, and they differ only in bold versus normal
         * weight.
         */
        @Override
        public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

        }

        @Override
        public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {

        }

        @Override
        public void onDeselected(int index, int totalCount) {
            setTextSize(18);
            setTextColor(Color.parseColor("#000000"));
            setTypeface(Typeface.DEFAULT);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextSize(18);
            setTextColor(Color.parseColor("#000000"));
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public class MessageAdapter extends BaseQuickAdapter<Announce.ResultBean.RecordsBean, BaseViewHolder> {

        public MessageAdapter(@Nullable List<Announce.ResultBean.RecordsBean> data) {
            // Each row is inflated from item_enterprise_message and filled by convert below.
            super(R.layout.item_enterprise_message, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Announce.ResultBean.RecordsBean item) {
            // Rows show only the abstract and the send time; the full content appears in
            // MessageDetailActivity.
            helper.setText(R.id.tv_enterprise_message_title, item.getMsgAbstract());
            helper.setText(R.id.tv_enterprise_message_time, item.getSendTime());
        }
    }
}
