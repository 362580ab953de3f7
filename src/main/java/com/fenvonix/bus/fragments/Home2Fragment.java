/*
 * Shows either BusFragment or ShuttleFragment in one container and keeps two tab views and other
 * EventBus listeners in step, using 0 for regular and 1 for shuttle. A tab click sets selection,
 * posts the value and swaps the child. A delivered IntFieldHolder swaps without posting. Becoming
 * visible again reposts the current choice. showFragment caches one instance per class and hides
 * the previous one before showing the next, and view creation decides, from a static flag on
 * MainActivity, whether a full-screen guide overlay appears.
 */
package com.fenvonix.bus.fragments;

import api.UserSession;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LineQueryActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.models.IntFieldHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import base.BaseFragment;

/**
 * Hosts two child tabs, regular and shuttle, and keeps their selection in step with other screens
 * through EventBus, which carries IntFieldHolder values 0 for regular and 1 for shuttle.
 */
public class Home2Fragment extends BaseFragment {

    @BindView(R.id.main_tab_bus_regular)
    TextView tabBusRegular;
    @BindView(R.id.main_tab_bus_shuttle)
    TextView tabBusShuttle;
    @BindView(R.id.main_fl_container)
    FrameLayout fgContainer;
    @BindView(R.id.start)
    ImageView start;
    @BindView(R.id.start_line)
    RelativeLayout start_img;

    /**
     * Holds the simple name of the child now shown; showFragment pops before it pushes, so this
     * never holds more than one entry.
     */
    private Stack<String> fragmentStack;
    /**
     * Child instances by simple class name, so each class is created once and afterwards only
     * hidden and shown.
     */
    private Map<String, BaseFragment> fragmentMap;

    public Home2Fragment() {
        fragmentStack = new Stack<>();
        fragmentMap = new HashMap<>();
    }

    /**
     * Runs on every view creation, so a rebuilt view starts on the regular tab; the shuttle tab's
     * selection is left as the layout sets it.
     */
    private void initDefaultTab() {
        tabBusRegular.setSelected(true);
        showFragment(BusFragment.class);
    }

    /**
     * Judged only by the regular tab: 0 when it is selected, 1 in every other case, including
     * neither selected.
     */
    private void postTabEvent() {
        if (tabBusRegular.isSelected()) {
            EventBus.getDefault().post(new IntFieldHolder(0));
        } else {
            EventBus.getDefault().post(new IntFieldHolder(1));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取定位权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            // The request goes through the activity, so the result, under request code 0, arrives
            // in the activity's permission callback.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
        if (UserSession.getLoginInfo() != null) {
            MobclickAgent.onProfileSignIn("" + UserSession.getLoginInfo().user.getId());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_bus, container, false);
        ButterKnife.bind(this, view);
        initDefaultTab();

        //老用户，首页弹出遮罩层
        MainActivity mainActivity = (MainActivity) getActivity();
        // The overlay appears only when the flag equals "false" exactly; a null or empty flag, or
        // any other value, sets only the start image to GONE and leaves start_img as the layout
        // declares it.
        String status1 = MainActivity.guideShown;
        if (TextUtils.isEmpty(status1)) {
            start.setVisibility(View.GONE);
        } else if (!TextUtils.equals(MainActivity.guideShown, "false")) {
            start.setVisibility(View.GONE);
        } else {
            start_img.setVisibility(View.VISIBLE);

            // Returning true consumes every touch on the overlay, so views beneath it can't be
            // reached while it shows.
            start_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到线路查询页面
                    Intent intent = new Intent(getActivity(), LineQueryActivity.class);
                    intent.putExtra("isOld", "1");
                    startActivity(intent);

                    //延时收起遮罩层
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            start_img.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            });

        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible reposts, so listeners relearn the current tab whenever this
        // page comes back.
        if (!hidden) {
            postTabEvent();
        }
    }

    /**
     * Any value other than 0 is treated as shuttle; nothing is posted here, so handling an event
     * sends no new one.
     */
    @Subscribe
    public void onTabChanged(IntFieldHolder holder) {
        if (holder.value == 0) {
            tabBusRegular.setSelected(true);
            tabBusShuttle.setSelected(false);
            showFragment(BusFragment.class);
        } else {
            tabBusShuttle.setSelected(true);
            tabBusRegular.setSelected(false);
            showFragment(ShuttleFragment.class);
        }
    }

    @OnClick({R.id.main_tab_bus_regular, R.id.main_tab_bus_shuttle})
    public void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_bus_regular:
                tabBusRegular.setSelected(true);
                tabBusShuttle.setSelected(false);
                EventBus.getDefault().post(new IntFieldHolder(0));
                showFragment(BusFragment.class);
                break;

            case R.id.main_tab_bus_shuttle:
                tabBusRegular.setSelected(false);
                tabBusShuttle.setSelected(true);
                EventBus.getDefault().post(new IntFieldHolder(1));
                showFragment(ShuttleFragment.class);
                break;
        }
    }

    /**
     * Example: with BusFragment shown, showing ShuttleFragment pops and hides "BusFragment",
     * pushes "ShuttleFragment", then adds a new instance tagged with that name the first time or
     * shows the cached one later. Asking for the class already shown hides and reshows it in two
     * transactions; a null class does nothing.
     */
    public void showFragment(Class<? extends BaseFragment> clazz) {
        if (clazz == null) return;

        BaseFragment fragment;
        try {
            if (fragmentStack.size() > 0) {
                // commitAllowingStateLoss still commits after state was saved, but such a change
                // can be lost when the activity is restored.
                getChildFragmentManager().beginTransaction().hide(fragmentMap.get(fragmentStack.pop())).commitAllowingStateLoss();
            }

            fragmentStack.add(clazz.getSimpleName());
            if (fragmentMap.containsKey(clazz.getSimpleName())) {
                fragment = fragmentMap.get(clazz.getSimpleName());
                getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                // newInstance needs a public no-argument constructor; if it fails, the exception
                // is printed and no fragment is added.
                fragment = clazz.newInstance();
                fragmentMap.put(clazz.getSimpleName(), fragment);
                getChildFragmentManager().beginTransaction().add(R.id.main_fl_container, fragment, clazz.getSimpleName()).commitAllowingStateLoss();
            }
        } catch (java.lang.InstantiationException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
