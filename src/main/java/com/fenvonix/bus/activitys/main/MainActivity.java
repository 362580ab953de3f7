package com.fenvonix.bus.activitys.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.LoginActivity;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.fragments.MyFragment;
import com.fenvonix.bus.fragments.TabOrderFragment;
import com.fenvonix.bus.fragments.bus.MainBusFragment;

import api.UserSession;

/**
 * The launcher and tab host every flow returns to: bus, orders and "my" tabs, each a fragment
 * created once and then hidden and shown again.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The running main screen; other screens switch its tabs through it.
     */
    public static MainActivity instance;
    /**
     * The "isOld" extra from login; "false" (a new user) makes the old bus tab show its guide.
     */
    public static String guideShown;

    private RadioGroup rgTabs;
    private int currentTabId;
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the last MainActivity created, which other screens use to switch tabs.
        instance = this;
        guideShown = getIntent().getStringExtra("isOld");
        setContentView(R.layout.activity_main);
        rgTabs = (RadioGroup) findViewById(R.id.main_rg_tabs);
        rgTabs.setOnCheckedChangeListener(this);
        rgTabs.check(R.id.main_tab_bus);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A null session means no user is signed in.
        if (checkedId == R.id.main_tab_ticket && UserSession.getInstance() == null) {
            // The orders belong to a signed-in user: a guest is sent to sign in and the tab shown
            // so far stays checked.
            startActivity(new Intent(this, LoginActivity.class));
            // This re-enters onCheckedChanged with the previous id. switchFragment then returns at
            // once, since that tab's fragment is already current.
            group.check(currentTabId);
            return;
        }
        currentTabId = checkedId;
        if (checkedId == R.id.main_tab_bus) {
            switchFragment(MainBusFragment.class);
        } else if (checkedId == R.id.main_tab_ticket) {
            switchFragment(TabOrderFragment.class);
        } else if (checkedId == R.id.main_tab_my) {
            switchFragment(MyFragment.class);
        }
    }

    /**
     * Hides the shown tab fragment and shows the one of this class, adding it the first time.
     */
    public void switchFragment(Class<? extends Fragment> clazz) {
        FragmentManager fm = getSupportFragmentManager();
        // Fragments are tagged by simple class name, so two tab classes must not share one.
        Fragment fragment = fm.findFragmentByTag(clazz.getSimpleName());
        // RadioGroup.check reports a change twice, before the first add is committed.
        if (clazz.isInstance(current)) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        if (fragment == null) {
            try {
                // Needs a public no-argument constructor; any failure surfaces as a
                // RuntimeException.
                fragment = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ft.add(R.id.main_fg_container, fragment, clazz.getSimpleName());
        } else {
            ft.show(fragment);
        }
        // Unlike commit(), this does not throw once the state is saved. A switch made then may be
        // missing after a restore.
        ft.commitAllowingStateLoss();
        // Set before the transaction runs, so a second call for the same class stops at the
        // isInstance check.
        current = fragment;
    }

    /**
     * Shows the fragment without checking its tab, so the tab bar can disagree with the fragment
     * shown.
     */
    public void showFragment(Class<? extends Fragment> clazz) {
        switchFragment(clazz);
    }

    /**
     * Marks the tab with this id as checked, which also shows its fragment.
     */
    public void selectTab(int tabId) {
        rgTabs.check(tabId);
    }

    /**
     * Same as selectTab.
     */
    public void setCheckedTab(int tabId) {
        selectTab(tabId);
    }

    /**
     * Same as selectTab.
     */
    public void setCurrentTab(int tabId) {
        selectTab(tabId);
    }
}
