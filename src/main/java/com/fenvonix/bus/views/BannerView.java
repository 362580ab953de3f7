/*
 * Shows a swipeable image carousel: a pager displays the entries of dataList through a
 * BannerPagerAdapter, and a single dot image slides along a row of indicator dots to follow the
 * scroll. The code treats positions 0 and count-1 as wrap pages, so real pages run from 1 to
 * count-2, and landing on either end jumps without animation to the opposite real page. When
 * setBannerData receives a non-empty list, a Handler loop advances one page every 20 seconds until
 * stopAutoScroll removes its messages. With no data, the view falls back to a single placeholder
 * drawable.
 */
package com.fenvonix.bus.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adapters.BannerPagerAdapter;
import callback.ApiCallback;
import com.fenvonix.bus.R;
import com.fenvonix.bus.application.MyApplication;
import com.fenvonix.bus.modles.BannerModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private MeasureViewPager viewPager;//翻页的pager
    private ImageView pointView;//点
    private LinearLayout pointsLayout;
    private Context context;
    private BannerPagerAdapter adapter;
    private List<BannerModel.DataBean> dataList = new ArrayList<>();
    /**
     * Page index that the next queued auto-scroll message will request.
     */
    private int currentPosition;
    /**
     * Touch coordinates from ACTION_DOWN, compared on each move to decide whether the drag is
     * horizontal.
     */
    private float downY, downX;
    private FrameLayout bannerLayout;
    /**
     * Set to true by either outcome of dataCallback, and readable or resettable through
     * isBannerFinished and setBannerFinish.
     */
    private boolean bannerFinished = false;
    /**
     * Handles only messages with what 0, whose arg1 is the page to show.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && viewPager != null) {
                int positon = msg.arg1;
                // Example with count 5: arg1 4 is past the last real page 3, so it becomes 1.
                if (positon > viewPager.getAdapter().getCount() - 2) {//如果是最后一页，则跳到第一页
                    positon = 1;
                }
                // Scrolls smoothly to the next page, but the wrap back to page 1 happens without
                // animation.
                viewPager.setCurrentItem(positon, positon != 1);
                // Each handled message queues the next one 20 seconds later. The loop keeps
                // running until the messages are removed, and each setBannerData call with data
                // restarts the loop.
                Message message = handler.obtainMessage(0, positon + 1, 0);
                currentPosition = positon + 1;
                Date date = new Date(System.currentTimeMillis());
                handler.sendMessageDelayed(message, 20000);
            }
            return true;
        }
    });

    public BannerView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }


    /**
     * Marks loading as finished whether it succeeds or fails; on failure it also hides the banner
     * frame, which setAdapter shows again.
     */
    private ApiCallback<List<BannerModel.DataBean>> dataCallback = new ApiCallback<List<BannerModel.DataBean>>() {
        @Override
        public void success(List<BannerModel.DataBean> data) {
            super.success(data);
            bannerFinished = true;
        }

        @Override
        public void error(String msg) {
            super.error(msg);
            bannerFinished = true;
            bannerLayout.setVisibility(GONE);
        }
    };

    /**
     * 得到默认的图片对象
     *
     */
    private void loadDefaultData() {
        dataList.clear();
        BannerModel.DataBean bannerModel1 = new BannerModel.DataBean();
        bannerModel1.bannerImgUrl = "res://" + MyApplication.getAppContext().getPackageName() + "/" + R.drawable.banner_default;
        dataList.add(bannerModel1);
    }

    /**
     * Adds one dot per entry, so the caller must empty pointsLayout first to keep the count in
     * step with the data.
     */
    private void addPoints(List<BannerModel.DataBean> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.point);
            int padding = (int) getResources().getDimension(R.dimen.potin_padding);
            imageView.setPadding(padding, padding, padding, padding);
            pointsLayout.addView(imageView);
        }
        // Posted so that it runs after layout; before layout, pointsLayout.getLeft() would still
        // be 0.
        pointView.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setTranslationX(pointView, pointsLayout.getLeft());
            }
        });
    }

    /**
     * 初始化View对象
     */
    private void initView(Context context) {
        // Inflated with a null root and then added, so the layout_ attributes on the inflated root
        // are not applied by the inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.banner, null);
        addView(view);
        viewPager = (MeasureViewPager) view.findViewById(R.id.focus_pager);
        viewPager.addOnPageChangeListener(this);
        pointView = (ImageView) view.findViewById(R.id.focus_point);
        pointsLayout = (LinearLayout) view.findViewById(R.id.focus_points);
        bannerLayout = (FrameLayout) view.findViewById(R.id.banner);
        // The placeholder is loaded before the adapter is built, so the pager has an item before
        // any real data arrives.
        loadDefaultData();
        adapter = new BannerPagerAdapter(context, dataList);
        viewPager.setAdapter(adapter);
        addPoints(dataList);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                if (Math.abs(currentX - downX) > Math.abs(currentY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //停止翻页
    public void stopAutoScroll() {
        // Removing every pending what-0 message breaks the self-rescheduling loop in handler.
        handler.removeMessages(0);
    }


    //向viewPager填充数据
    public void setBannerData(List<BannerModel.DataBean> datas) {
        // Cleared in both branches, because addPoints only appends dots.
        pointsLayout.removeAllViews();
        if (datas != null && datas.size() > 0) {
            dataList.clear();
            dataList.addAll(datas);
            adapter = new BannerPagerAdapter(context, dataList);
            viewPager.setAdapter(adapter);
            // Starts on index 1, the first real page, since index 0 is a wrap page.
            viewPager.setCurrentItem(1);
            addPoints(dataList);
            // Pending messages are removed before the new one is sent, so only one 20-second loop
            // runs; the message sent now shows page 1 at once and queues page 2.
            handler.removeMessages(0);
            handler.obtainMessage(0, 1, 0).sendToTarget();
        } else {
            // This branch does not remove queued messages, which is why clear() stops auto-scroll
            // before calling it.
            loadDefaultData();
            adapter = new BannerPagerAdapter(context, dataList);
            viewPager.setAdapter(adapter);
            addPoints(dataList);
        }
    }


    /**
     * Same effect as setBannerData.
     */
    public void setData(List<BannerModel.DataBean> datas) {
        setBannerData(datas);
    }

    //停止翻页并回到默认图片
    public void clear() {
        // The order matters: stopping first ends the loop, which the empty-data branch of
        // setBannerData would leave running.
        stopAutoScroll();
        setBannerData(null);
    }

    @Override
    public void onPageScrolled(int position, float offsetPercent, int i1) {
        // Maps page 1 to the first dot and uses pointView's width as the step between dots.
        // Example: left 100, width 20, position 2, offset 0.5 gives 100 + 1.5 × 20 = 130.
        float translationX = pointsLayout.getLeft() + (position - 1 + offsetPercent) * pointView.getWidth();
        // Clamping keeps the dot inside the row while the pager is on a wrap page.
        translationX = Math.max(translationX, pointsLayout.getLeft());
        translationX = Math.min(translationX, pointsLayout.getRight() - pointView.getWidth());
        ViewCompat.setTranslationX(pointView, translationX);
    }


    @Override
    public void onPageSelected(int position) {
        // Example with count 5: selecting 4 jumps to 1, and selecting 0 jumps to 3, both without
        // animation.
        if (position == viewPager.getAdapter().getCount() - 1) {//如果是最后一页，则跳到第一页
            viewPager.setCurrentItem(1, false);
        } else if (position == 0) {//如果是第一页，则跳到最后一页
            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Shows the frame again after a load error and opens at index 1; the dots and dataList are
     * left unchanged.
     */
    public void setAdapter(PagerAdapter adapter) {
        bannerLayout.setVisibility(VISIBLE);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
    }


    public boolean isBannerFinished() {
        return bannerFinished;
    }

    public void setBannerFinish(boolean bool) {
        this.bannerFinished = bool;
    }

}
