package com.fenvonix.bus.activitys.detail;

import app.util.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.views.titlebar.TitleBar;

/**
 * Extends Activity directly, not BaseActivity.
 */
public class PanoramaDemoActivityMain extends Activity {

    @BindView(R.id.choose_seat_title)
    TitleBar mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();
        String movexv = getIntent().getStringExtra("latitude");
        String movexx = getIntent().getStringExtra("longitude");
        // Both extras must be numeric strings. A missing one makes parseDouble throw
        // NullPointerException, and text that is not a number throws NumberFormatException.
        double movexxw = Double.parseDouble(movexx);
        double movexwx = Double.parseDouble(movexv);
        // Longitude is passed first, then latitude.
        AppUtils.bdEncrypt(movexxw, movexwx);
    }

    private void initTitle() {
        mTitle.setTitleName("实景");
        mTitle.setLeftOnClickListener(new FinishClickListener());
        mTitle.setLeftVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the right button's layout space.
        mTitle.setRightVisibility(View.INVISIBLE);
    }

    private class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            PanoramaDemoActivityMain.this.finish();
        }
    }
}
