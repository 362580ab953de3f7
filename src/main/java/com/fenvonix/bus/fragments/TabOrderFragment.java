/*
 * Hosts two child order lists, a TicketFragment and a ShuttleOrderFragment, in one container and
 * switches between them by hiding one and showing or adding the other, while driving an edit
 * button whose state is posted to subscribers. Tab clicks, EventBus messages and a local
 * pay-cancel broadcast all end in showTabFragment, which reads and updates the shared tabStack and
 * fragmentCache. EventBus and the broadcast receiver are registered in onCreate and released in
 * onDestroy. Views must be bound in onCreateView before any handler touches them.
 */
package com.fenvonix.bus.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.models.IntBoolHolder;
import app.models.IntFieldHolder;
import app.models.BoolPairHolder;

import app.util.AppUtils;
import app.util.AppLog;

import base.BaseFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.ThreadMode;

public class TabOrderFragment extends BaseFragment {

    @BindView(R.id.tl_view_bar)
    View mStatusBar;
    @BindView(R.id.order_tab_tv_regular)
    TextView tabRegular;

    @BindView(R.id.order_tab_tv_shuttle)
    TextView tabShuttle;

    @BindView(R.id.order_fg_container)
    FrameLayout fgContainer;

    @BindView(R.id.order_tv_edit)
    TextView tvEdit;

    /**
     * True while the edit button shows the 取消 label; saved across recreation under the "isEdit"
     * key and posted with each toggle.
     */
    private boolean editMode;
    /**
     * Holds the simple class name of the tab currently shown; only showTabFragment changes it,
     * popping one entry and pushing one, so it never holds more than one name.
     */
    private Stack<String> tabStack = new Stack<>();
    /**
     * Maps a tab's simple class name, which is also its fragment-manager tag, to its instance, so
     * switching back shows the existing fragment instead of creating another.
     */
    private Map<String, BaseFragment> fragmentCache = new HashMap<>();

    private PayCancelReceiver payCancelReceiver = new PayCancelReceiver();

    /**
     * Returns the button to its hidden 编辑 state and announces that editing is off; the posted
     * index is 1 when the regular tab is selected and 0 otherwise, followed by editMode (now
     * false) and true.
     */
    private void resetEditState() {
        tvEdit.setText("编辑");
        editMode = false;
        tvEdit.setVisibility(View.GONE);
        EventBus.getDefault().post(new IntBoolHolder(tabRegular.isSelected() ? 1 : 0, editMode, true));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the flag and the label are restored; visibility is left to onCheckedChanged and the
        // tab handlers.
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getBoolean("isEdit");
            tvEdit.setText(editMode ? "取消" : "编辑");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedChanged(BoolPairHolder holder) {
        // A true firstFlag shows the button with the 编辑 label; false hides it only if it is
        // visible, also resetting the label. editMode itself is not changed here.
        if (holder.firstFlag) {
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setText("编辑");
        } else {
            if (tvEdit.getVisibility() == View.VISIBLE) {
                tvEdit.setVisibility(View.GONE);
                tvEdit.setText("编辑");
            }
        }
    }

    @OnClick(R.id.order_tv_edit)
    public void onClickEdit() {
        // The new state is posted with index 0 for the regular tab and 1 for the shuttle tab.
        editMode = !editMode;
        tvEdit.setText(editMode ? "取消" : "编辑");
        int index = tabRegular.isSelected() ? 0 : 1;
        EventBus.getDefault().post(new IntBoolHolder(index, editMode));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("TabOrderFragment", "onCreate: ");
        // Both registrations are paired with unregistrations in onDestroy, so events and
        // broadcasts arrive for the fragment's whole lifetime, including while it is hidden.
        EventBus.getDefault().register(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(payCancelReceiver, new IntentFilter("action_pay_cancel"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tab, container, false);
        ButterKnife.bind(this, view);

        applyStatusBarStyle(Color.TRANSPARENT);

        // Tab fragments the fragment manager restored are cached and hidden, so no second copy is
        // added over them.
        if (savedInstanceState != null) {
            for (String tag : new String[]{TicketFragment.class.getSimpleName(), ShuttleOrderFragment.class.getSimpleName()}) {
                BaseFragment restored = (BaseFragment) getChildFragmentManager().findFragmentByTag(tag);
                if (restored != null) {
                    fragmentCache.put(tag, restored);
                    getChildFragmentManager().beginTransaction().hide(restored).commitAllowingStateLoss();
                }
            }
        }

        // The regular tab is selected and shown on every view creation, even after restoration.
        tabRegular.setSelected(true);
        showTabFragment(TicketFragment.class);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payCancelReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, editing is reset and the current tab is posted again: with the regular tab
        // selected 1^1 gives 0, with shuttle 1^0 gives 1, which are the values onTabCheckChaned
        // maps back to those same tabs.
        if (hidden) {
            resetEditState();
            tvEdit.setVisibility(View.GONE);
            int index = tabRegular.isSelected() ? 0 : 1;
            EventBus.getDefault().post(new IntBoolHolder(index, editMode, true));
            EventBus.getDefault().post(new IntFieldHolder(1^(tabRegular.isSelected() ? 1 : 0)));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isEdit", editMode);
    }

    @Subscribe
    public void onTabCheckChaned(IntFieldHolder holder) {
        // Value 0 selects the regular tab and any other value the shuttle tab; unlike onTabClick
        // this leaves edit state as it is.
        if (holder.value == 0) {
            tabShuttle.setSelected(false);
            tabRegular.setSelected(true);
            showTabFragment(TicketFragment.class);
        } else {
            tabRegular.setSelected(false);
            tabShuttle.setSelected(true);
            showTabFragment(ShuttleOrderFragment.class);
        }
    }

    @OnClick({R.id.order_tab_tv_regular, R.id.order_tab_tv_shuttle})
    public void onTabClick(View v) {
        // Both tab views share this handler and are told apart by id; PayCancelReceiver also calls
        // it with tabRegular to force the regular tab.
        switch (v.getId()) {
            case R.id.order_tab_tv_regular:
                tabRegular.setSelected(true);
                tabShuttle.setSelected(false);
                showTabFragment(TicketFragment.class);
                resetEditState();
                break;
            case R.id.order_tab_tv_shuttle:
                tabRegular.setSelected(false);
                tabShuttle.setSelected(true);
                showTabFragment(ShuttleOrderFragment.class);
                resetEditState();
                break;
        }
    }

    /**
     * The cast requires the spacer's parent to be a RelativeLayout; the height is written into the
     * existing params object rather than set through setLayoutParams.
     */
    public void applyStatusBarStyle(@ColorInt int color) {
        mStatusBar.setBackgroundColor(color);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        params.height = AppUtils.getStatusBarHeight(getContext());
    }

    /**
     * Hides the previously shown tab, records the new one, then shows its cached fragment or
     * creates one by reflection and adds it under its simple class name. Choosing the tab already
     * shown hides and then shows the same fragment. commitAllowingStateLoss lets this run after
     * state is saved, at the cost of the change possibly not being restored.
     */
    public void showTabFragment(Class<? extends BaseFragment> tabClass) {
        if (tabClass == null)
            return;
        try {
            if (tabStack.size() > 0) {
                getChildFragmentManager().beginTransaction().hide(fragmentCache.get(tabStack.pop())).commitAllowingStateLoss();
            }
            tabStack.add(tabClass.getSimpleName());

            if (fragmentCache.containsKey(tabClass.getSimpleName())) {
                BaseFragment tabFragment = fragmentCache.get(tabClass.getSimpleName());
                getChildFragmentManager().beginTransaction().show(tabFragment).commitAllowingStateLoss();
            } else {
                // newInstance needs an accessible no-argument constructor; when it fails, one of
                // the two caught exceptions is printed and nothing is cached or added.
                BaseFragment tabFragment = tabClass.newInstance();
                fragmentCache.put(tabClass.getSimpleName(), tabFragment);
                getChildFragmentManager().beginTransaction().add(R.id.order_fg_container, tabFragment, tabClass.getSimpleName()).commitAllowingStateLoss();
            }

        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On a local "action_pay_cancel" broadcast, returns to the regular tab with edit state reset.
     */
    class PayCancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_pay_cancel".equals(action)) {
                onTabClick(tabRegular);
            }
        }
    }
}
