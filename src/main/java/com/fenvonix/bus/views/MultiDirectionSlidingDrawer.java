/*
 * Lays out two children, a handle and a content panel, so that the content slides out from one
 * edge of this view and the handle rides along its leading edge. A single openFraction from 0 to 1
 * drives the layout. onMeasure sizes the content to the room beside the handle, and onLayout turns
 * the fraction into positions. moveTo changes the fraction at once, or through a ValueAnimator
 * that requests a layout each frame. The expanded flag and the listeners change only when a move
 * settles, and handle taps pick the next move from that flag.
 */
package com.fenvonix.bus.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonix.bus.R;

/**
 * A sliding drawer that can open in any of four directions: a handle that stays on screen and a
 * content panel that slides out beside it. Tapping the handle opens or closes it; screens also
 * open() and animateClose() it and hear about it through the two listeners.
 * Children: the handle and the content, named by the handle/content attributes (else the first
 * child is the handle and the second the content); direction defaults to bottomToTop.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

    /**
     * Called from settle when a move ends fully open and the drawer was not already open.
     */
    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    /**
     * Called from settle when a move ends closed and the drawer was open before.
     */
    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    /**
     * The name gives where the content slides from and to; any direction value other than 0, 2 or
     * 3 is laid out as bottom to top.
     */
    public static final int ORIENTATION_RTL = 0;
    public static final int ORIENTATION_BTT = 1;
    public static final int ORIENTATION_LTR = 2;
    public static final int ORIENTATION_TTB = 3;

    /**
     * Length of every animated move, whatever the distance left, so reversing halfway still takes
     * the full 250 ms.
     */
    private static final int ANIMATION_MS = 250;

    /**
     * Ids from the handle and content attributes; 0 means unset, and then the child index is used
     * instead.
     */
    private final int handleId;
    private final int contentId;
    private final int direction;
    /**
     * When true, handle taps animate; when false they jump as with open() and close().
     */
    private final boolean animateOnClick;
    private View handle;
    private View content;
    /** 0 closed, 1 open. */
    private float openFraction;
    /**
     * The last settled state. It becomes true after a move ends at 1 and false after one ends at
     * 0, and it does not change while an animation runs.
     */
    private boolean expanded;
    /**
     * The running move, if any; moveTo cancels it first, so two animators never write openFraction
     * at once.
     */
    private ValueAnimator animator;
    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are bottom to top and animated taps; the array is recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer, defStyleAttr, 0);
        handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
        contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
        direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, ORIENTATION_BTT);
        animateOnClick = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_animateOnClick, true);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist: the handle gets its click listener here, and measuring and
        // layout use both without checks.
        handle = handleId != 0 ? findViewById(handleId) : getChildAt(0);
        content = contentId != 0 ? findViewById(contentId) : getChildAt(1);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animateOnClick) {
                    // The choice rests on expanded, so a tap during an opening animation (expanded
                    // still false) starts a new move toward open from the current fraction.
                    if (expanded) animateClose(); else animateOpen();
                } else {
                    if (expanded) close(); else open();
                }
            }
        });
    }

    private boolean isVertical() {
        return direction == ORIENTATION_BTT || direction == ORIENTATION_TTB;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The handle gets the parent's own specs; the content gets only what is left along the
        // slide axis and the full size across it.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        LayoutParams lp = content.getLayoutParams();
        if (isVertical()) {
            // Example: height 800 and a 60 px handle leave room 740. A fixed height of 500 stays
            // 500, 1000 is cut to 740, match_parent becomes exactly 740, and wrap_content becomes
            // at most 740.
            int room = Math.max(0, height - handle.getMeasuredHeight());
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    lp.height >= 0 ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, room), MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(room, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
        } else {
            int room = Math.max(0, width - handle.getMeasuredWidth());
            content.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(Math.min(lp.width, room), MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(room, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Reports the spec sizes whatever the children need, so under a wrap_content parent it
        // does not grow to fit them.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int hw = handle.getMeasuredWidth();
        int hh = handle.getMeasuredHeight();
        int cw = content.getMeasuredWidth();
        int ch = content.getMeasuredHeight();
        // Each case places the content's open edge at fraction × its size from the start side and
        // stacks the handle against that edge, centred across the axis. At 0 only the handle shows
        // at the edge.
        switch (direction) {
            case ORIENTATION_TTB: {
                int contentBottom = (int) (ch * openFraction);
                content.layout(0, contentBottom - ch, cw, contentBottom);
                int hl = (width - hw) / 2;
                handle.layout(hl, contentBottom, hl + hw, contentBottom + hh);
                break;
            }
            case ORIENTATION_LTR: {
                int contentRight = (int) (cw * openFraction);
                content.layout(contentRight - cw, 0, contentRight, ch);
                int ht = (height - hh) / 2;
                handle.layout(contentRight, ht, contentRight + hw, ht + hh);
                break;
            }
            case ORIENTATION_RTL: {
                int contentLeft = width - (int) (cw * openFraction);
                content.layout(contentLeft, 0, contentLeft + cw, ch);
                int ht = (height - hh) / 2;
                handle.layout(contentLeft - hw, ht, contentLeft, ht + hh);
                break;
            }
            default: {
                // Bottom to top, and any unknown direction: with height 800, content 500 tall and
                // fraction 0.5, contentTop is 800 − 250 = 550, so the handle sits just above 550.
                int contentTop = height - (int) (ch * openFraction);
                content.layout(0, contentTop, cw, contentTop + ch);
                int hl = (width - hw) / 2;
                handle.layout(hl, contentTop - hh, hl + hw, contentTop);
                break;
            }
        }
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Reports the settled state, so it stays false through an opening animation and true through a
     * closing one.
     */
    public boolean isOpened() {
        return expanded;
    }

    /** Opens at once, without animation. */
    public void open() {
        moveTo(1f, false);
    }

    public void close() {
        moveTo(0f, false);
    }

    public void animateOpen() {
        moveTo(1f, true);
    }

    public void animateClose() {
        moveTo(0f, true);
    }

    /**
     * Every public move ends in settle. Without animation, the fraction jumps, a layout is
     * requested and the listeners fire at once.
     */
    private void moveTo(final float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            openFraction = target;
            requestLayout();
            settle(target);
            return;
        }
        // Starts from the current fraction, so an interrupting move continues from where the
        // drawer is.
        animator = ValueAnimator.ofFloat(openFraction, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                openFraction = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        // ValueAnimator.cancel also calls onAnimationEnd; the flag keeps a cancelled move from
        // settling, leaving that to the move that replaced it.
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) settle(target);
            }
        });
        animator.start();
    }

    private void settle(float target) {
        // Only a target of 1 counts as open. Listeners fire only when the state flips, so closing
        // an already closed drawer is silent.
        boolean open = target >= 1f;
        boolean changed = open != expanded;
        expanded = open;
        if (!changed) return;
        if (open && openListener != null) {
            openListener.onDrawerOpened();
        } else if (!open && closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }
}
