/*
 * Shows two shuttle lists, 上班 and 下班, in a swipeable pager under a tab strip, with an area picker
 * that filters both lists and a scan button that needs the camera permission. onCreateView binds
 * the views, builds the tabs and pager, then requests the area list. A non-empty reply connects
 * the area label to a popup, and picking an entry sends the chosen area id to both child lists
 * through onAreaSelected. The pager adapter writes back the child instances the pager really
 * holds, so those are the ones updated. The scanner opens only once the camera permission is held.
 */
package com.fenvonix.bus.feature.home;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.feature.enterprise.EveningShuttleFragment;
import com.fenvonix.bus.feature.enterprise.MorningShuttleFragment;
import com.fenvonix.bus.feature.enterprise.ScanActivity;
import com.fenvonix.bus.modles.AreaBean;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseFragment;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;

import api.ApiClient;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.util.AppLog;

public class EnterpriseBusFragment extends BaseFragment {
    /**
     * Holds the view bindings made in onCreateView; onDestroyView releases them, and after that
     * every bound view field is null until the next bind.
     */
    Unbinder unbinder;
    /**
     * Both lists are created once with this fragment and handed to the pager adapter, which
     * records the instances it actually shows, so onAreaSelected updates the shown lists.
     */
    private MorningShuttleFragment onDutyFragment = MorningShuttleFragment.newInstance();
    private EveningShuttleFragment offDutyFragment = EveningShuttleFragment.newInstance();

    @BindView(R.id.tab_enterprise)
    MagicIndicator tabEnterprise;
    @BindView(R.id.tv_enterprise_area)
    TextView tvEnterpriseArea;
    @BindView(R.id.rl_enterprise_action)
    RelativeLayout rlEnterpriseAction;
    @BindView(R.id.btn_enterprise_scan)
    ImageView btnEnterpriseScan;
    @BindView(R.id.vp_enterprise)
    ViewPager vpEnterprise;
    /**
     * String.valueOf of the picked AreaBean's id, for example 12 becomes "12"; the same string is
     * passed to both child lists.
     */
    public String areaId;


    /**
     * Opens the scanner at once when the camera permission is already held; otherwise it asks and
     * leaves the launch to onRequestPermissionsResult, which starts the same activity on a grant.
     */
    private void startScan() {
        // 327 is the camera permission request code, handled in onRequestPermissionsResult
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Because this calls the fragment's own requestPermissions rather than the activity's,
            // the answer comes back to this fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 327);
        } else {
            ScanActivity.start(getActivity());
        }

    }


    /**
     * Requests the area list for the stored enterprise customer. On success it either builds the
     * picker or hides the area label. The customer id is read from the "enterprise" preferences
     * under key "id", falls back to 1 when nothing is stored, and is sent as a string next to a
     * fixed id of "1".
     */
    private void loadAreas() {
        Map<String, String> request = new HashMap<>(2);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("enterprise", Context.MODE_PRIVATE);
        int customerId = sharedPreferences.getInt("id", 1);
        request.put("customerId", String.valueOf(customerId));
        request.put("id", "1");

        ApiClient.getService()
                .getAreas(request)
                .compose(LifecycleTransformers.bindFragmentLifecycle(this))
                .subscribe(new BaseObserver<List<AreaBean>>() {
                    @Override
                    public void onSuccess(List<AreaBean> areaBeans) {
                        AppLog.log(areaBeans);
                        // A null list and an empty list both take the else branch, so the label
                        // disappears and no click listener is ever set on it.
                        if (areaBeans != null && areaBeans.size() > 0) {
                            showAreaPicker(areaBeans);
                        } else {
                            tvEnterpriseArea.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base error handling and prints the stack trace. The label
                        // stays visible but has no click listener, because showAreaPicker never
                        // ran.
                        super.onError(e);
                        e.printStackTrace();
                    }
                });


    }

    /**
     * Serves the two child lists in a fixed order: position 0 is the morning list and 1 is the
     * evening list. The casts in instantiateItem depend on this order.
     */
    public class EnterprisePagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseFragment> fragments;

        public EnterprisePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>(2);
            fragments.add(onDutyFragment);
            fragments.add(offDutyFragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // On a restore, FragmentPagerAdapter can return a fragment the child FragmentManager
            // already holds without calling getItem, so the returned item, not the field, is the
            // live page. Position 0 is cast to the morning type and any other position to the
            // evening type.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                onDutyFragment = (MorningShuttleFragment) item;
            } else {
                offDutyFragment = (EveningShuttleFragment) item;
            }
            return item;
        }
    }


    /**
     * Built once for each successful area load and shown from the label's click listener; a later
     * load replaces it.
     */
    BasePopupView areaPopup;

    /**
     * loadAreas calls it with a non-empty list. The label keeps 全部区域 while areaId and the
     * child lists stay unset, until the user picks.
     */
    private void showAreaPicker(List<AreaBean> areas) {
        // Popup entries follow the list order, so the position the popup reports indexes both
        // names and areas: picking the third entry gives position 2 and areas.get(2).
        String[] names = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            AreaBean bean = areas.get(i);
            names[i] = bean.getName();
        }

        areaPopup = new XPopup.Builder(getActivity())
                .hasShadowBg(false)
                .atView(tvEnterpriseArea)
                .asAttachList(names, null,
                        (position, text) -> onAreaSelected(areas, position, text));
        // The listener reads areaPopup at tap time, so it shows the popup from the latest load.
        tvEnterpriseArea.setOnClickListener(v -> areaPopup.show());
    }

    private void initTabs() {
        // A limit of 2 is more than the one other page, so both lists stay created while the user
        // swipes between them.
        vpEnterprise.setOffscreenPageLimit(2);
        // The child FragmentManager makes this fragment the owner of both lists.
        vpEnterprise.setAdapter(new EnterprisePagerAdapter(getChildFragmentManager()));
        // 上下班
        final List<String> titles = new ArrayList<>(2);
        titles.add("上班");
        titles.add("下班");
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16dp width instead of the title's
                // width. The 6dp height and 4dp radius are converted to pixels for the screen
                // density.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#29B8FF"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                EnterpriseTabTitleView tabTitleView = new EnterpriseTabTitleView(getActivity());
                tabTitleView.setText(titles.get(index));
                // Each title's click handler captures its own index, so tapping 下班 passes 1 and
                // moves the pager to the evening list.
                tabTitleView.setOnClickListener(view -> selectTab(index, view));
                return tabTitleView;
            }

            private void selectTab(int index, View view) {
                vpEnterprise.setCurrentItem(index);
            }

        });
        tabEnterprise.setNavigator(commonNavigator);
        // Binding feeds pager scrolls and page changes back to the indicator, so the title styles
        // follow swipes as well as taps.
        ViewPagerHelper.bind(tabEnterprise, vpEnterprise);
    }

    /**
     * Called by the popup with the tapped entry's position and text. It shows the text on the
     * label, keeps the id in areaId and passes it to each child list. The two null checks are
     * separate, so one missing list does not stop the other from being updated.
     */
    private void onAreaSelected(List areas, int position, String text) {
        tvEnterpriseArea.setText(text);
        final AreaBean areaBean = (AreaBean) areas.get(position);
        areaId = String.valueOf(areaBean.getAreaId());
        if (onDutyFragment != null) {
            onDutyFragment.setAreaId(areaId);
        }
        if (offDutyFragment != null) {
            offDutyFragment.setAreaId(areaId);
        }
    }

    public static EnterpriseBusFragment newInstance() {
        Bundle args = new Bundle();
        EnterpriseBusFragment fragment = new EnterpriseBusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initTabs and loadAreas run, since both use the bound fields.
        View view = inflater.inflate(R.layout.fragment_enterprise, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTabs();
        loadAreas();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code goes to the base handler. Only the first result is checked
        // because only the camera was requested. An empty result array, which Android returns when
        // the request is interrupted, counts as a denial and shows the toast.
        if (requestCode == 327) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanActivity.start(getActivity());
            } else {
                ToastUtils.showShort("您拒绝了相机权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.btn_enterprise_scan)
    public void onViewClicked() {
        // Every scan tap goes through startScan, so the permission check runs first.
        startScan();
    }


    /**
     * Title style: onSelected sets 24f bold and onDeselected sets 14f regular, both black. onEnter
     * and onLeave are left empty, so nothing changes partway through a swipe.
     */
    private class EnterpriseTabTitleView extends SimplePagerTitleView {

        public EnterpriseTabTitleView(Context context) {
            super(context);
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        }


        @Override
        public void onSelected(int index, int totalCount) {
            setTextSize(24f);
            setTextColor(Color.parseColor("#000000"));
            setTypeface(Typeface.DEFAULT_BOLD);
        }


        @Override
        public void onDeselected(int index, int totalCount) {
            setTextSize(14f);
            setTextColor(Color.parseColor("#000000"));
            setTypeface(Typeface.DEFAULT);
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

    }

}
