/*
 * Shows one web page under a title bar. launch packs the URL and title into an Intent, and
 * onCreate inflates the layout, binds the views and calls setupViews, which places a WebFragment
 * into the activity_web container. The fragment reports load progress back through the WebCallback
 * methods, which drive the progress bar, and back presses go to the WebView's history first.
 */
package com.fenvonix.bus.web;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;

import listener.BackClickListener;

public class WebActivity extends BaseActivity implements WebFragment.WebCallback {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.pb_web)
    ProgressBar pbWeb;
    private WebFragment mWebFragment;

    /**
     * Both extras are read back by setupViews under the same keys "url" and "title"; the title may
     * be null.
     */
    public static void launch(@NonNull Context ctx, @NonNull String url, String title) {
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    protected void setupViews() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        titleBar.setTitleName(title);
        titleBar.setLeftOnClickListener(new BackClickListener(this,"true"));
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.INVISIBLE);
        mWebFragment = WebFragment.newInstance(url);
        // The callback has to be set before the commit, because the fragment hands it to its
        // chrome client when it builds its view.
        mWebFragment.setCallback(this);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_web, mWebFragment);
        transaction.commit();
    }


    @Override
    public void onTitleReceived(String title) {


    }

    @Override
    public void onProgressUpdate(int progress) {
        // At 40 the bar becomes visible again if it was gone and shows 40; at 100 or more it is
        // hidden until a later load reports less.
        if (progress >= 100) {
            pbWeb.setVisibility(View.GONE);
        } else {
            if (pbWeb.getVisibility() == View.GONE) {
                pbWeb.setVisibility(View.VISIBLE);
            }
            pbWeb.setProgress(progress);
        }
    }

    @Override
    public void onBackPressed() {
        // A page in the WebView's history is stepped back first; the activity closes only when
        // there is none.
        if (!mWebFragment.goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding has to follow setContentView, and setupViews uses the bound title bar, so this
        // order matters.
        ButterKnife.bind(this);
        setupViews();
    }
}
