/*
 * A main screen that switches three fragments in one container from a bottom bar: the home page at
 * position 0 and two other tabs at 1 and 2. Each fragment is created on first use and added once,
 * tagged with its class name. After that it is only hidden or shown, so its state survives tab
 * switches. currentFragment records the visible one, which the next switch hides. After a recreate
 * the fragments are found again by those tags, and the two side tabs are hidden so only home
 * shows.
 */
package com.fenvonix.bus.feature.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;

import tabs.LastTabFragment;
import tabs.MiddleTabFragment;

import base.BaseFragment;

/**
 * 程序主页
 */
public class HomeActivity extends BaseActivity {
    @BindView(R.id.bottom_bar)
    BottomBarLayout bottomBar;
    private MiddleTabFragment tabFragmentOne;
    private LastTabFragment tabFragmentTwo;
    private HomeFragment homeFragment;

    /**
     * Any position other than 1 or 2 falls through the default label to tab 0.
     */
    private void onBottomItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
        switch (currentPosition) {
            default:
            case 0:
                showTab(0);
                break;
            case 1:
                showTab(1);
                break;
            case 2:
                showTab(2);
                break;
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, HomeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // White status bar with dark icons; fitsSystemWindows keeps the content below the bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // Restored fragments are found by the class-name tags that showTab used when adding them.
        // Without this lookup showTab would create and add second copies over the restored ones.
        if (savedInstanceState != null) {
            FragmentManager sfm = getSupportFragmentManager();
            homeFragment = (HomeFragment) sfm.findFragmentByTag(HomeFragment.class.getName());
            tabFragmentOne = (MiddleTabFragment) sfm.findFragmentByTag(MiddleTabFragment.class.getName());
            tabFragmentTwo = (LastTabFragment) sfm.findFragmentByTag(LastTabFragment.class.getName());
            FragmentTransaction ft = sfm.beginTransaction();
            if (tabFragmentOne != null) {
                ft.hide(tabFragmentOne);
            }
            if (tabFragmentTwo != null) {
                ft.hide(tabFragmentTwo);
            }
            ft.commit();
            // With currentFragment set, showTab(0) below finds the restored home fragment already
            // added and takes the hide-and-show branch instead of adding a new one.
            currentFragment = homeFragment;
        }

        // On a fresh start the first call runs with currentFragment still null, so it takes the
        // add-only branch in showTab.
        showTab(0);
        setupBottomBar();
    }

    private void setupBottomBar() {
        bottomBar.setOnItemSelectedListener((bottomBarItem, previousPosition, currentPosition) -> onBottomItemSelected(bottomBarItem, previousPosition, currentPosition));
    }

    /**
     * The fragment now visible in fl_content; null only before the first showTab on a fresh start.
     */
    private BaseFragment currentFragment;

    /**
     * Picks the fragment for the position, creating it on first use. In one transaction it hides
     * the current fragment and then shows the target if it is already added, or adds it under its
     * class name. Example: home is visible and position 1 is tapped for the first time, so
     * tabFragmentOne is created, home is hidden and tabFragmentOne is added. Tapping 0 later finds
     * home added and only swaps visibility.
     */
    private void showTab(int position) {
        BaseFragment targetFragment;
        switch (position) {
            case 1:
                if (tabFragmentOne == null) {
                    tabFragmentOne = MiddleTabFragment.newInstance();
                }
                targetFragment = tabFragmentOne;
                break;
            case 2:
                if (tabFragmentTwo == null) {
                    tabFragmentTwo = LastTabFragment.newInstance();
                }
                targetFragment = tabFragmentTwo;
                break;
            default:
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance();
                }
                targetFragment = homeFragment;
                break;
        }

        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction ft = sfm.beginTransaction();

        if (targetFragment.isAdded()) {
            ft.hide(currentFragment).show(targetFragment);
        } else {
            if (currentFragment == null) {
                ft.add(R.id.fl_content, targetFragment, targetFragment.getClass().getName());
            } else {
                ft.hide(currentFragment).add(R.id.fl_content, targetFragment, targetFragment.getClass().getName());
            }
        }

        currentFragment = targetFragment;

        // commit schedules the transaction rather than running it at once, and it throws if called
        // after the activity's state has been saved.
        ft.commit();
    }


}
