package com.fenvonix.bus.views.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvonix.bus.R;

/**
 * XListView's footer: "查看更多" (tap or pull up to load the next page), a spinner while loading.
 * Screens write their own text into hintView, e.g. when there is nothing more.
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    /**
     * There is no ready state: a pull-up starts loading on release without a "release to load"
     * hint.
     */
    public static final int STATE_LOADING = 2;

    public final TextView hintView;
    private final ProgressBar progressBar;
    private final int pad;
    private int state = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Kept so that show(true) can restore the padding.
        pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        hintView = new TextView(context);
        hintView.setText(R.string.views_xlist_footer_hint_normal);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        addView(hintView);
    }

    /** The screen's own hint ("没有更多数据") stays until a load starts. */
    public void setState(int state) {
        // Repeating the same state changes nothing. stopLoadMore resets the text to the default
        // hint, so a screen must write its own hint after stopLoadMore.
        if (state == this.state) return;
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        hintView.setText(state == STATE_LOADING ? R.string.views_xlist_footer_loading : R.string.views_xlist_footer_hint_normal);
        this.state = state;
    }

    /**
     * Collapsed to no height while load-more is off, so the list ends at its last row (a ListView
     * still lays out a footer that is only GONE).
     */
    public void show(boolean shown) {
        // Padding goes to 0 and the hint is hidden. show(true) never shows the spinner; only
        // setState does.
        setPadding(0, shown ? pad : 0, 0, shown ? pad : 0);
        hintView.setVisibility(shown ? VISIBLE : GONE);
        if (!shown) progressBar.setVisibility(GONE);
    }
}
