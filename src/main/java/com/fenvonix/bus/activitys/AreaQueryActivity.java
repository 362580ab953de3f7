/*
 * Shows the routes of one hot area. The title bar carries the station name from the intent, and a
 * single Area_queryFragment is placed in the container with the name and area id joined into one
 * argument.
 */
package com.fenvonix.bus.activitys;

import android.os.Bundle;
import android.view.View;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.fragments.Area_queryFragment;
import com.fenvonix.bus.views.titlebar.TitleBar;

import listener.BackClickListener;

/**
 * Routes of one hot area (extras "station_name" and "area_id"), listed by Area_queryFragment,
 * which reads them as "station_Name" = "name~areaId".
 */
public class AreaQueryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_query);

        String stationName = getIntent().getStringExtra("station_name");
        TitleBar titleBar = (TitleBar) findViewById(R.id.area_query_title);
        titleBar.setTitleName(stationName);
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setLeftOnClickListener(new BackClickListener(this, "false"));
        titleBar.setRightVisibility(View.INVISIBLE);

        // On recreation the fragment manager restores the fragment already added, so adding only
        // when there is no saved state keeps one fragment in the container instead of stacking a
        // second.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // With station name "North" and area id "7" the argument is "North~7"; a missing extra
            // is concatenated as the text "null".
            args.putString("station_Name", stationName + "~" + getIntent().getStringExtra("area_id"));
            Area_queryFragment fragment = new Area_queryFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.area_query_container, fragment).commit();
        }
    }
}
