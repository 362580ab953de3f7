/*
 * Touch handling and the two start methods share a small set of state: the header's visible height
 * measures a pull-down, pullUp sums a pull-up, and the refreshing and loading flags stop each
 * action from starting twice until the screen calls stopRefresh or stopLoadMore. The header goes
 * in from the constructor and the footer on the first setAdapter. The footer stays collapsed until
 * setPullLoadEnable(true). A load is refused while a refresh runs.
 */
package com.fenvonix.bus.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvonix.bus.R;

/**
 * A ListView with pull-to-refresh and load-more. Pulling the first row down past the threshold and
 * letting go calls XListViewListener.onRefresh; pulling up at the last row (or tapping the footer)
 * calls onLoadMore. The screen ends each with stopRefresh / stopLoadMore when its data arrives.
 */
public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Pull distance, in dp, past which letting go starts a refresh or a load. */
    private static final int PULL_THRESHOLD_DP = 50;
    /** Pulls are damped: the header grows by a third of the finger's travel. */
    private static final float OFFSET_RADIO = 1.8f;

    private XListViewListener listener;
    private final XListViewHeader headerView;
    public final XListViewFooter footerView;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    /**
     * -1 means no gesture is in progress; the next touch event then takes its own raw y as the
     * starting point.
     */
    private float lastY = -1;
    /**
     * Damped upward travel, summed over the move events seen while the last row is showing; reset
     * on down and when the gesture ends.
     */
    private float pullUp;
    /**
     * In pixels, e.g. 50 dp at density 3 gives 150 px; it is also the height the header is held at
     * while a refresh runs.
     */
    private final int threshold;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        threshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        headerView = new XListViewHeader(context);
        // The header is row 0 and not selectable, so getFirstVisiblePosition() == 0 means the
        // header is at the top.
        addHeaderView(headerView, null, false);
        footerView = new XListViewFooter(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load-more starts off (pullLoadEnabled is false), so the footer begins collapsed.
        footerView.show(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so it is the last row.
        if (!footerAdded) {
            footerAdded = true;
            // Not selectable, so taps reach only the footer's own click listener.
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // Only the header collapses; the refreshing flag is left as it is, so a running refresh
        // still ends through stopRefresh.
        if (!enable) headerView.setVisibleHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            // Clearing loading here makes a later stopLoadMore do nothing.
            loading = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
        footerView.show(enable);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerView.setVisibleHeight(0);
            headerView.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /** Shown under the header hint, e.g. "12-05 10:30". */
    public void setRefreshTime(String time) {
        // The time is appended to the resource's label text.
        headerView.timeView.setText(getResources().getString(R.string.views_xlist_header_last_time) + time);
    }

    private void startRefresh() {
        if (refreshing || !pullRefreshEnabled) return;
        refreshing = true;
        headerView.setState(XListViewHeader.STATE_REFRESHING);
        // Holds the header open at exactly the threshold height until stopRefresh collapses it.
        headerView.setVisibleHeight(threshold);
        if (listener != null) listener.onRefresh();
    }

    private void startLoadMore() {
        // A running refresh blocks load-more, so a footer tap during a refresh is ignored.
        if (loading || !pullLoadEnabled || refreshing) return;
        loading = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (listener != null) listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose down event never reached this view still gets a starting point here.
        if (lastY == -1) lastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive means the finger moved down since the previous event.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger at the top of the list while it is already open or
                // being pulled down, so pushing back up shrinks it again.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a 90 px downward move adds 50 px (90 / 1.8) to the header's height.
                    headerView.setVisibleHeight((int) (headerView.getVisibleHeight() + deltaY / OFFSET_RADIO));
                    headerView.setState(headerView.getVisibleHeight() > threshold
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    // Pins the list to the header row, and returning true consumes the move so the
                    // list does not scroll under the pull.
                    setSelection(0);
                    return true;
                }
                // getCount() counts the header and footer too, so the last position is the footer
                // row.
                if (pullLoadEnabled && !loading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    pullUp -= deltaY / OFFSET_RADIO;
                }
                break;
            default:
                // Any action other than down or move, such as up or cancel, ends the gesture.
                lastY = -1;
                // startRefresh itself does nothing when a refresh already runs or pull-refresh is
                // off.
                if (headerView.getVisibleHeight() > threshold) {
                    startRefresh();
                } else if (!refreshing) {
                    headerView.setVisibleHeight(0);
                    headerView.setState(XListViewHeader.STATE_NORMAL);
                }
                // Example at density 3: the damped sum must pass 150 px, which takes more than 270
                // px of upward finger travel.
                if (pullUp > threshold) {
                    startLoadMore();
                }
                pullUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
