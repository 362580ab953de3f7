/*
 * Shows a panorama view at the coordinates passed as the string extras latitude and longitude.
 * onCreate parses both, hands them to AppUtils.bdEncrypt with longitude first, and passes the two
 * results to PanoramaView.setPanorama. The title's left button finishes the activity.
 */
package com.fenvonix.bus.activitys.detail;

import app.util.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

/**
 * Extends Activity directly rather than BaseActivity, so this screen leaves out whatever
 * BaseActivity adds.
 */
public class PanoramaDemoActivityMain extends Activity {

    @BindView(R.id.choose_seat_title)
    TitleBar mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panorama_demo);
        ButterKnife.bind(this);
        initTitle();
        String movexv = getIntent().getStringExtra("latitude");
        String movexx = getIntent().getStringExtra("longitude");
        // Both extras are required: Double.parseDouble throws on null or non-numeric text, and
        // this ends onCreate.
        double movexxw = Double.parseDouble(movexx);
        double movexwx = Double.parseDouble(movexv);
        // Longitude is passed first and latitude second, and bd[0] and bd[1] go to setPanorama in
        // that order.
        double[] bd = AppUtils.bdEncrypt(movexxw, movexwx);
        ((PanoramaView) findViewById(R.id.panorama_demo_view)).setPanorama(bd[0], bd[1]);
    }

    private void initTitle() {
        mTitle.setTitleName("实景");
        // Back simply finishes this activity through FinishClickListener instead of using
        // BackClickListener.
        mTitle.setLeftOnClickListener(new FinishClickListener());
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setRightVisibility(View.INVISIBLE);
    }

    private class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            PanoramaDemoActivityMain.this.finish();
        }
    }
}
