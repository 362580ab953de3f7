/*
 * A home page that shows three child pages, titled 上下班, 摆渡车 and 企业定制, in a swipeable pager under a
 * tab strip, with icons that open the messages and search screens. The constructor creates the
 * three children and the pager adapter takes them, under the child FragmentManager. initTabs binds
 * the tab strip to the pager so taps and swipes move together.
 */
package com.fenvonix.bus.feature.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvonix.bus.R;
import com.fenvonix.bus.feature.enterprise.MessagesActivity;
import com.fenvonix.bus.feature.enterprise.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.tv_home_area)
    TextView tvArea;
    @BindView(R.id.tv_home_messages)
    ImageView btnMessages;
    @BindView(R.id.tv_home_search)
    ImageView btnSearch;
    Unbinder unbinder;
    /**
     * Held only to fill the adapter's list; once the pager exists, the pager and the child
     * FragmentManager decide which instances are shown.
     */
    private RegularBusFragment regularBusFragment;
    private ShuttleBusFragment shuttleBusFragment;
    private EnterpriseBusFragment enterpriseBusFragment;

    @BindView(R.id.tab_home)
    MagicIndicator tabHome;
    @BindView(R.id.vp_home)
    ViewPager viewPager;

    private void initTabs() {
        // A limit of 4 is more than the pages on either side of any selected page, so all three
        // pages stay created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));

        // Titles must keep the adapter's page order, because a tab's index is used as the pager
        // position.
        final List<String> titles = new ArrayList<>(4);
        titles.add("上下班");
        titles.add("摆渡车");
        titles.add("企业定制");
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A fixed 20dp by 4dp line with 4dp rounded corners, converted to pixels for the
                // screen density.
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#09D3FF"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                HomeTabTitleView tabTitleView = new HomeTabTitleView(getActivity());
                tabTitleView.setText(titles.get(index));
                // Tapping a title sets the pager page. The ViewPagerHelper.bind below feeds page
                // changes back to the indicator, which calls the title views' onSelected and
                // onDeselected.
                tabTitleView.setOnClickListener(view -> selectTab(index, view));
                return tabTitleView;
            }

            private void selectTab(int index, View view) {
                viewPager.setCurrentItem(index);
            }

        });
        tabHome.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabHome, viewPager);
    }

    /**
     * When the system recreates this fragment through the no-argument constructor, new children
     * are made again. FragmentPagerAdapter still reuses any page the child FragmentManager
     * restored and calls getItem only for missing ones.
     */
    public HomeFragment() {
        regularBusFragment = RegularBusFragment.newInstance();
        shuttleBusFragment = ShuttleBusFragment.newInstance();
        enterpriseBusFragment = EnterpriseBusFragment.newInstance();
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before initTabs, which uses viewPager and tabHome.
        unbinder = ButterKnife.bind(this, view);
        initTabs();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields and removes the click listeners the binding set.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_home_messages, R.id.tv_home_search})
    public void onViewClicked(View view) {
        // One handler serves both icons, told apart by view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_home_messages:
                MessagesActivity.start(getActivity());
                break;
            case R.id.tv_home_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    /**
     * Returns pages from a fixed three-element list. getItem runs only when the pager has no
     * fragment for a position yet, so these instances are used on first display.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseFragment> fragments;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>(3);
            fragments.add(regularBusFragment);
            fragments.add(shuttleBusFragment);
            fragments.add(enterpriseBusFragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Title style: onSelected sets 20f bold black and onDeselected sets 16f regular in #999999.
     * onEnter and onLeave are left empty, so nothing changes partway through a swipe.
     */
    private class HomeTabTitleView extends SimplePagerTitleView {

        public HomeTabTitleView(Context context) {
            super(context);
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        }


        @Override
        public void onSelected(int index, int totalCount) {
            setTextSize(20f);
            setTextColor(Color.parseColor("#000000"));
            setTypeface(Typeface.DEFAULT_BOLD);
        }


        @Override
        public void onDeselected(int index, int totalCount) {
            setTextSize(16f);
            setTextColor(Color.parseColor("#999999"));
            setTypeface(Typeface.DEFAULT);
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

    }


}
