/*
 * Builds the enterprise home: a two-page ViewPager of morning and evening shuttle fragments under
 * a MagicIndicator tab strip, and the company name from the "enterprise" preferences. It also
 * wires buttons for the drawer popup, messages, search and a camera-guarded scan. After setup it
 * fetches the company's areas. Picking an area from the popup list writes areaId and pushes it to
 * both fragments. For that to work, the fragment fields must point at the fragments the pager
 * actually attached.
 */
package com.fenvonix.bus.feature.enterprise;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.modles.AreaBean;
import com.fenvonix.bus.modles.UserModel;
import com.lxj.xpopup.XPopup;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import api.UserSession;
import app.network.BaseObserver;
import app.network.LifecycleTransformers;
import app.util.ToastUtils;

/**
 * 企业主页: the enterprise's morning and evening routes (上班/下班) for the picked area, with the
 * drawer (name, mobile, logo, feedback, about us, logout), messages, search and the sign-in scan.
 */
public class EnterpriseHomeActivity extends BaseActivity {

    /**
     * Page titles; their count sets the page count of both the pager adapter and the tab strip.
     */
    private static final String[] TITLES = {"上班", "下班"};

    /** The picked area's id; null until an area is picked. EveningShuttleFragment reads it. */
    public String areaId;

    /**
     * Created up front so onAreaSelected has targets before the pager attaches them;
     * instantiateItem may swap in other instances.
     */
    private MorningShuttleFragment morningFragment = MorningShuttleFragment.newInstance();
    private EveningShuttleFragment eveningFragment = EveningShuttleFragment.newInstance();
    private TextView tvArea;

    public static void start(Context context) {
        Intent intent = new Intent(context, EnterpriseHomeActivity.class);
        // Coming back from the sign-in screens returns to the home already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_home);
        // The "enterprise" preferences hold the company's name, mobile and id. They are read here,
        // in showDrawer and in loadAreas, with an empty string or 1 as the default.
        SharedPreferences enterprise = getSharedPreferences("enterprise", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_enterprise_home_name)).setText(enterprise.getString("name", ""));
        tvArea = findViewById(R.id.tv_enterprise_home_area);

        findViewById(R.id.iv_enterprise_home_drawer).setOnClickListener(v -> showDrawer());
        findViewById(R.id.iv_enterprise_home_messages).setOnClickListener(v -> MessagesActivity.start(this));
        findViewById(R.id.iv_enterprise_home_search).setOnClickListener(
                v -> startActivity(new Intent(this, SearchActivity.class)));
        findViewById(R.id.iv_enterprise_home_scan).setOnClickListener(v -> startScan());

        initTabs();
        // The area label only gets its click handler once this request succeeds.
        loadAreas();
    }

    private void showDrawer() {
        UserModel model = UserSession.getUserModel();
        // Falls back to an empty name when there is no session, no user or no nickname.
        String name = model != null && model.user != null && model.user.getNickname() != null ? model.user.getNickname() : "";
        String mobile = getSharedPreferences("enterprise", Context.MODE_PRIVATE).getString("mobile", "");
        new XPopup.Builder(this).asCustom(new EnterpriseDrawerPopup(this, name, mobile)).show();
    }

    private void initTabs() {
        ViewPager viewPager = findViewById(R.id.vp_enterprise_home);
        MagicIndicator indicator = findViewById(R.id.tab_enterprise_home);
        // With only two pages this keeps both fragments alive, so switching tabs does not recreate
        // them and lose their area.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem is only asked for pages the FragmentManager does not already hold.
                return position == 0 ? morningFragment : eveningFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore the FragmentManager hands back the fragments it kept instead of
                // calling getItem, so the fields are pointed at those; otherwise setAreaId would
                // reach detached copies.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    morningFragment = (MorningShuttleFragment) fragment;
                } else {
                    eveningFragment = (EveningShuttleFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(TITLES[index]);
                // Tapping a title moves the pager; ViewPagerHelper.bind below keeps the indicator
                // in step when the pager is swiped.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16dp width rather than the title's
                // width.
                lineIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                lineIndicator.setLineWidth(UIUtil.dip2px(context, 16));
                lineIndicator.setColors(Color.parseColor("#29B8FF"));
                return lineIndicator;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /** The enterprise's areas; picking one filters both route lists. */
    private void loadAreas() {
        Map<String, String> request = new HashMap<>(2);
        request.put("customerId", String.valueOf(getSharedPreferences("enterprise", Context.MODE_PRIVATE).getInt("id", 1)));
        request.put("id", "1");
        ApiClient.getService()
                .getAreas(request)
                .compose(LifecycleTransformers.<List<AreaBean>>bindActivityLifecycle(this))
                .subscribe(new BaseObserver<List<AreaBean>>() {
                    @Override
                    public void onSuccess(List<AreaBean> areas) {
                        // With no areas the label is hidden and never gets a click handler.
                        if (areas == null || areas.isEmpty()) {
                            tvArea.setVisibility(View.GONE);
                            return;
                        }
                        String[] names = new String[areas.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = areas.get(i).getName();
                        }
                        // The popup is anchored under the label without a dimmed background. The
                        // picked position indexes the same list the names came from, so names[i]
                        // and areas.get(i) stay paired.
                        tvArea.setOnClickListener(v -> new XPopup.Builder(EnterpriseHomeActivity.this)
                                .hasShadowBg(false)
                                .atView(tvArea)
                                .asAttachList(names, null, (position, text) -> onAreaSelected(areas.get(position), text))
                                .show());
                    }
                });
    }

    private void onAreaSelected(AreaBean area, String name) {
        tvArea.setText(name);
        // The area is kept on the activity as well as pushed to both fragments, so later readers
        // see the last pick; before any pick it stays null.
        areaId = String.valueOf(area.getAreaId());
        morningFragment.setAreaId(areaId);
        eveningFragment.setAreaId(areaId);
    }

    /** The sign-in scan needs the camera; request 327 as on the home's enterprise tab. */
    private void startScan() {
        // Scanning starts at once when the camera is already granted; otherwise it waits for the
        // answer in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 327);
        } else {
            ScanActivity.start(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes only pass through the super call.
        if (requestCode == 327) {
            // Only one permission was asked for, so only the first result is checked; an empty
            // array, as on a cancelled request, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanActivity.start(this);
            } else {
                ToastUtils.showShort("您拒绝了相机权限");
            }
        }
    }
}
