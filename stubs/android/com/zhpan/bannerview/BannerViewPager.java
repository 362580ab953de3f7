// Stand-in for BannerViewPager (com.zhpan.bannerview): a ViewPager of banner pages bound by the
// app's ViewHolder, with optional looping and auto-play, page clicks, rounded corners and a row
// of indicator dots.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {
    /** Page style that shows the neighbouring pages at the sides. */
    public static final int MULTI_PAGE = 2;

    private final ViewPager viewPager;
    private final IndicatorView indicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> data = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private int interval = 3000;
    private boolean canLoop = true;
    private boolean autoPlay;
    private int pageStyle;
    private int pageMargin;
    private int revealWidth;
    private int scrollDuration;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Touches do not pause this loop, unlike BannerViewPager, which stops auto-play while
            // a finger is down and resumes it on release.
            if (data.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0);
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        int height = (int) (20 * getResources().getDisplayMetrics().density);
        addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, height, android.view.Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.current = realPosition(position);
                indicatorView.invalidate();
            }
        });
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int indicatorStyle) {
        // The indicator is drawn as round dots in every style.
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        // Dots move straight to the new page in every slide mode.
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        indicatorView.normalColor = normalColor;
        indicatorView.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorRadius(int radius) {
        indicatorView.radius = radius;
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        return this;
    }

    public void create(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        viewPager.setPageMargin(pageMargin);
        if (pageStyle == MULTI_PAGE) {
            int side = revealWidth + pageMargin;
            viewPager.setClipToPadding(false);
            viewPager.setPadding(side, 0, side, 0);
        }
        applyScrollDuration();
        viewPager.setAdapter(new BannerAdapter());
        indicatorView.count = data.size();
        indicatorView.current = 0;
        indicatorView.invalidate();
        if (isLooping()) {
            // Start far from both ends on a page showing item 0.
            int middle = Integer.MAX_VALUE / 4;
            viewPager.setCurrentItem(middle - middle % data.size(), false);
        }
        handler.removeCallbacks(autoPlayTask);
        if (autoPlay) {
            handler.postDelayed(autoPlayTask, interval);
        }
    }

    public List<T> getData() {
        return data;
    }

    private boolean isLooping() {
        return canLoop && data.size() > 1;
    }

    private int realPosition(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    /** ViewPager has no public setter for its page-change scroll time; its Scroller is replaced. */
    private void applyScrollDuration() {
        if (scrollDuration <= 0) {
            return;
        }
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new android.widget.Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // The default scroll time stays.
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Auto-play is stopped here and nothing restarts it if the view is attached again, unlike
        // BannerViewPager, which starts its loop again on attach.
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? Integer.MAX_VALUE / 2 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            VH holder = holderCreator.createViewHolder();
            View view = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            holder.onBind(view, data.get(real), real, data.size());
            view.setOnClickListener(v -> {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(real);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Dots at the bottom of the banner, one per item, the current one in the checked colour. */
    private static class IndicatorView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count;
        int current;
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;
        int radius = 8;

        IndicatorView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count <= 1) {
                return;
            }
            float gap = radius * 2;
            float total = count * radius * 2 + (count - 1) * gap;
            float start = (getWidth() - total) / 2;
            float cy = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? checkedColor : normalColor);
                float cx = start + radius + i * (radius * 2 + gap);
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
