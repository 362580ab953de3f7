/*
 * Builds the regular-bus tab. onCreateView inflates the layout, binds its views with ButterKnife,
 * fills a RecyclerView with ten rows and then requests banners from BusApi. On success, three
 * fixed entries are added to the returned list, and setupBanner hands it to BannerViewPager, which
 * uses a BannerHolder per page to load each image with Glide. The bound view fields are shared by
 * these steps and are cleared in onDestroyView, so the banner callback checks them before use.
 */
package com.fenvonix.bus.feature.home;

import com.bumptech.glide.request.RequestOptions;

import app.api.BusApi;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvonix.bus.R;
import com.fenvonix.bus.modles.BannerModel;
import com.fenvonix.bus.modles.StationRecordModel;
import com.zhpan.bannerview.BannerViewPager;

import com.bumptech.glide.Glide;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

import callback.ApiCallback;

import com.zhpan.bannerview.holder.ViewHolder;

import app.util.AppConstants;
import app.util.AppUtils;

public class RegularBusFragment extends BaseFragment {

    /**
     * Set from the inflated layout by ButterKnife.bind in onCreateView and set back to null by
     * unbind, so it is null before binding and after the view is destroyed.
     */
    @BindView(R.id.banner_view)
    BannerViewPager bannerView;
    @BindView(R.id.rv_regular_bus)
    RecyclerView rvRegularBus;

    /**
     * Configures and starts the banner in one chain. Pages auto-advance every 3000 ms with a 1000
     * ms scroll and sit 10 dp apart, converted to pixels for the current context. create comes
     * last, after every option is set; each page's view comes from createBannerHolder and taps go
     * to onBannerClick.
     */
    private void setupBanner(List<BannerModel.DataBean> bannerList) {
        bannerView.setIndicatorStyle(0)
                .setInterval(3000).setCanLoop(false)
                .setAutoPlay(true).setRoundCorner(5)
                .setPageStyle(2).setPageMargin(AppUtils.dpToPx(getContext(), 10))
                .setRevealWidth(0).setIndicatorSlideMode(3)
                .setIndicatorColor(Color.parseColor("#3166f7"), Color.parseColor("#FFFFFF"))
                .setIndicatorRadius(4).setScrollDuration(1000)
                .setHolderCreator(this::createBannerHolder).setOnPageClickListener(RegularBusFragment::onBannerClick)
                .create(bannerList);
    }

    /**
     * Holds the binding made in onCreateView so onDestroyView can release it; it is null until
     * onCreateView runs.
     */
    Unbinder unbinder;

    /**
     * Attaches an empty Bundle, so getArguments is non-null but holds no keys.
     */
    public static RegularBusFragment newInstance() {
        Bundle args = new Bundle();
        RegularBusFragment fragment = new RegularBusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regular, container, false);
        // Binding must come first, because rvRegularBus and bannerView are null until this call
        // and loadBanners below relies on bannerView.
        unbinder = ButterKnife.bind(this, view);
        // Ten empty records give ten rows; their contents are never read, since convert picks the
        // text by position.
        List<StationRecordModel> list = new ArrayList<>();
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        list.add(new StationRecordModel());
        RegularBusAdapter adapter = new RegularBusAdapter(list);
        adapter.openLoadAnimation(3);

        rvRegularBus.setLayoutManager(new LinearLayoutManager(getContext()));

        rvRegularBus.setAdapter(adapter);

        loadBanners();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls bannerView and rvRegularBus, which makes a banner response arriving afterwards
        // return early.
        unbinder.unbind();
    }

    private ViewHolder createBannerHolder() {
        return new BannerHolder();
    }

    /**
     * Shows a short toast made of a fixed text with the number the banner passes in appended.
     */
    private static void onBannerClick(int option) {
        ToastUtils.showShort("你选中了我" + option);
    }

    public void loadBanners() {
        BusApi.getInstance().getBanners(new ApiCallback<List<BannerModel.DataBean>>() {
            @Override
            public void success(List<BannerModel.DataBean> bannerList) {
                // Returns when onDestroyView has already cleared the bindings, so no banner is
                // built for a destroyed view.
                if (bannerView == null) {
                    return;
                }
                // Appends three fixed banners to the returned list
                BannerModel.DataBean dataBean1 = new BannerModel.DataBean();
                dataBean1.bannerImgUrl = "banner/rnxV2E9gh8Ya2D8-dfIzGUHb.png";
                BannerModel.DataBean dataBean2 = new BannerModel.DataBean();
                dataBean2.bannerImgUrl = "banner/rnxV2E9gh8Ya2D8-dfIzGUHb.png";
                BannerModel.DataBean dataBean3 = new BannerModel.DataBean();
                dataBean3.bannerImgUrl = "banner/rnxV2E9gh8Ya2D8-dfIzGUHb.png";
                // The returned list is changed in place, so it must be mutable. A reply of n
                // banners gives n + 3 pages, and an empty reply still gives 3.
                bannerList.add(dataBean1);
                bannerList.add(dataBean2);
                bannerList.add(dataBean3);
                setupBanner(bannerList);
            }

            @Override
            public void error(String message) {
                // Failures go only to the superclass handler, and setupBanner is not called.
                super.error(message);
            }
        });
    }

    public class RegularBusAdapter extends BaseQuickAdapter<StationRecordModel, BaseViewHolder> {

        public RegularBusAdapter(@Nullable List<StationRecordModel> data) {
            super(R.layout.item_regular_bus, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StationRecordModel item) {
            // Rows alternate by layout position: 0, 2, 4 and so on get the AT06 texts and the sun
            // icon, while 1, 3, 5 get the DW53 texts and the moon icon. With the ten records, that
            // gives five rows of each.
            if (helper.getLayoutPosition() % 2 == 0) {
                helper.setText(R.id.tv_regular_bus_name, "AT06");
                helper.setText(R.id.tv_regular_bus_boarding_time, "07:00");
                helper.setText(R.id.tv_regular_bus_boarding_name, "华龙苑北里北门公交站");
                helper.setText(R.id.tv_regular_bus_getoff_time, "09:03");
                helper.setText(R.id.tv_regular_bus_getoff_name, "大地花园酒店");
                helper.setText(R.id.tv_regular_bus_price, "¥ 5.6");
                helper.setImageResource(R.id.iv_regular_bus_img, R.drawable.ic_small_sun);
            } else {
                helper.setText(R.id.tv_regular_bus_name, "DW53");
                helper.setText(R.id.tv_regular_bus_boarding_time, "18:00");
                helper.setText(R.id.tv_regular_bus_boarding_name, "望京SOHO");
                helper.setText(R.id.tv_regular_bus_getoff_time, "19:05");
                helper.setText(R.id.tv_regular_bus_getoff_name, "惠兰美居");
                helper.setText(R.id.tv_regular_bus_price, "¥ 15.6");
                helper.setImageResource(R.id.iv_regular_bus_img, R.drawable.ic_small_moon);
            }

        }
    }


    /**
     * Supplies each banner page: getLayoutId names the page layout, and onBind fills its
     * banner_image view for one entry.
     */
    public class BannerHolder implements ViewHolder<BannerModel.DataBean> {

        @Override
        public void onBind(View view, BannerModel.DataBean data, int position, int size) {
            ImageView imageView = view.findViewById(R.id.banner_image);
            // The address is whatever AppConstants.getBaseUrl returns for the given string,
            // followed by the entry's relative bannerImgUrl; ic_loading shows until the image
            // arrives.
            Glide.with(imageView)
                    .load(AppConstants.getBaseUrl("https://www.busline.example/transit/app/") + data.bannerImgUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_loading)
                            .override(Integer.MIN_VALUE))
                    .into(imageView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.banner_regular;
        }
    }
}
