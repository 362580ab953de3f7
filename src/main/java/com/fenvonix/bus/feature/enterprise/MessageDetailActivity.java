/*
 * Shows one message's body in a WebView; the body arrives through the intent as an HTML string,
 * and a back button closes the page.
 */
package com.fenvonix.bus.feature.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.tv_message_detail) WebView tvDetail;

    /**
     * The extra is read back under the same "content" key in onCreate and rendered as HTML, not
     * plain text.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enterprise_message_detail);

        ButterKnife.bind(this);

        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init();

        Intent intent = getIntent();
        String message = intent.getStringExtra("content");
        // With a null base URL there is no origin to resolve relative links or images against; the
        // text is treated as UTF-8 HTML.
        tvDetail.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
    }

    @OnClick(R.id.enterprise_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enterprise_back:
                finish();
                break;
            default:
        }
    }
}
