/*
 * Shows the app's name and version on the about screen, with a back button that closes it; start
 * opens it from any context.
 */
package com.fenvonix.bus.feature.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;

import app.util.AppInfoUtils;

/**
 * 关于我们 of the enterprise home: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Back only finishes this screen; the version shown next gets a V in front, so 1.2.0 reads
        // V1.2.0.
        findViewById(R.id.about_us_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_about_us_name)).setText(AppInfoUtils.getAppName(this));
        ((TextView) findViewById(R.id.tv_about_us_version)).setText("V" + AppInfoUtils.getVersionName(this));
    }
}
