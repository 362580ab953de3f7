/*
 * Keeps its spinner and texts in an inner row whose layout height is the visible height, and that
 * height starts at 0. XListView sets that height on each move event and reads it back. It also
 * switches among three states: each state sets its own hint text, and the spinner shows only while
 * refreshing.
 */
package com.fenvonix.bus.views.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvonix.bus.R;

/**
 * XListView's pull-down header: a hint line and the last refresh time. Its visible height grows
 * with the pull and is 0 when the list is at rest.
 */
public class XListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final LinearLayout container;
    private final ProgressBar progressBar;
    /**
     * Package-private so XListView can write the refresh time straight into timeView.
     */
    final TextView hintView;
    final TextView timeView;
    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(context);
        hintView.setText(R.string.views_xlist_header_hint_normal);
        timeView = new TextView(context);
        timeView.setTextSize(12);
        texts.addView(hintView);
        texts.addView(timeView);
        container.addView(progressBar, new LayoutParams((int) (24 * getResources().getDisplayMetrics().density),
                (int) (24 * getResources().getDisplayMetrics().density)));
        container.addView(texts);
        // Height 0, so the header takes no space until it is pulled.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setState(int state) {
        // XListView calls this on every move event, and the early return keeps the hint text from
        // being set again for an unchanged state.
        if (state == this.state) return;
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_NORMAL:
                hintView.setText(R.string.views_xlist_header_hint_normal);
                break;
            case STATE_READY:
                hintView.setText(R.string.views_xlist_header_hint_ready);
                break;
            case STATE_REFRESHING:
                hintView.setText(R.string.views_xlist_header_hint_loading);
                break;
        }
        this.state = state;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Negative heights clamp to 0, e.g. a height of 20 after a -30 move becomes 0.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Reads the layout height, not the measured one, so it returns the value last set even
        // before a layout pass.
        return container.getLayoutParams().height;
    }
}
