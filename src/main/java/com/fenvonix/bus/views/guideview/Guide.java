/*
 * Shows a guide over an activity. show finds the target view's bounds relative to the decor view
 * and builds a full-screen MaskView that dims all but a hole over those bounds. It places each
 * component beside the hole and adds the mask to the decor view. Every touch on the mask is
 * consumed, and lifting the finger dismisses it, removing the mask and telling the listener. show
 * does nothing while a mask is up.
 */
package com.fenvonix.bus.views.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide made by GuideBuilder, shown over an activity's content.
 */
public class Guide {

    private final GuideBuilder builder;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        // Already showing: a second call adds nothing.
        if (mask != null) return;
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        Rect target = new Rect();
        int[] rootPos = new int[2];
        root.getLocationOnScreen(rootPos);
        int[] targetPos = new int[2];
        builder.targetView.getLocationOnScreen(targetPos);
        // Screen positions are subtracted to get decor-view coordinates. The target's current
        // width and height are used, so it must already be laid out.
        target.set(targetPos[0] - rootPos[0], targetPos[1] - rootPos[1],
                targetPos[0] - rootPos[0] + builder.targetView.getWidth(),
                targetPos[1] - rootPos[1] + builder.targetView.getHeight());

        mask = new MaskView(activity, target, builder.highlightCornerDp * density);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideComponent component : builder.components) {
            View view = component.getView(inflater);
            // Measured unspecified to learn the component's natural size, which place needs before
            // layout.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int[] xy = place(component, target, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Offsets are in dp; at density 2 an x offset of 10 moves the view 20 px.
            lp.leftMargin = xy[0] + (int) (component.getXOffset() * density);
            lp.topMargin = xy[1] + (int) (component.getYOffset() * density);
            mask.addView(view, lp);
        }
        // Returning true for every event keeps touches from reaching the screen beneath while the
        // guide is up.
        mask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        root.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) builder.listener.onShown();
    }

    public void dismiss() {
        if (mask == null) return;
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) parent.removeView(mask);
        // Clearing mask lets show run again on this Guide.
        mask = null;
        if (builder.listener != null) builder.listener.onDismiss();
    }

    /** Top-left corner of a component of the given size, from its anchor side and alignment. */
    private static int[] place(GuideComponent c, Rect t, int w, int h) {
        int x;
        int y;
        // Any gravity other than left, right, top or over, ANCHOR_BOTTOM included, puts the
        // component under the target.
        switch (c.getGravity()) {
            case GuideComponent.ANCHOR_LEFT:
                x = t.left - w;
                y = align(c.getSize(), t.top, t.bottom, h);
                break;
            case GuideComponent.ANCHOR_RIGHT:
                x = t.right;
                y = align(c.getSize(), t.top, t.bottom, h);
                break;
            case GuideComponent.ANCHOR_TOP:
                x = align(c.getSize(), t.left, t.right, w);
                y = t.top - h;
                break;
            case GuideComponent.ANCHOR_OVER:
                x = align(c.getSize(), t.left, t.right, w);
                y = t.top;
                break;
            default:
                x = align(c.getSize(), t.left, t.right, w);
                y = t.bottom;
                break;
        }
        return new int[]{x, y};
    }

    private static int align(int fit, int start, int end, int size) {
        if (fit == GuideComponent.FIT_START) return start;
        if (fit == GuideComponent.FIT_END) return end - size;
        // Anything but FIT_START or FIT_END centres: start 100, end 300 and size 80 give (100 +
        // 300 − 80) / 2 = 160.
        return (start + end - size) / 2;
    }

    private class MaskView extends FrameLayout {
        private final Rect target;
        private final float corner;
        private final Paint dim = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, Rect target, float corner) {
            super(context);
            this.target = target;
            this.corner = corner;
            setWillNotDraw(false);
            // A software layer gives the mask its own buffer, so the CLEAR paint erases only its
            // own dim, leaving a see-through hole. setWillNotDraw(false) makes the FrameLayout
            // call onDraw at all.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            dim.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
            if (builder.overlayTarget) return;
            if (builder.highlightStyle == GuideBuilder.STYLE_CIRCLE) {
                canvas.drawCircle(target.exactCenterX(), target.exactCenterY(),
                        Math.max(target.width(), target.height()) / 2f, clear);
            } else {
                canvas.drawRoundRect(new RectF(target), corner, corner, clear);
            }
        }
    }
}
