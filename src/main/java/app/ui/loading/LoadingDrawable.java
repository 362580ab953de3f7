/*
 * Draws a spinner of twelve capsule-shaped bars around a centre point, fading from light to dark.
 * An endlessly repeating ValueAnimator turns the whole set in 30-degree steps. The animator's
 * update listener writes angle and calls invalidateSelf, and draw reads angle. start and stop only
 * run or cancel that animator.
 */
package app.ui.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.LinearInterpolator;

public class LoadingDrawable extends Drawable implements Animatable {
    private Path path = new Path();
    private Paint paint = new Paint();

    private ValueAnimator animator;

    /**
     * Always a multiple of 30.
     */
    private int angle = 0;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
        initAnimator();
    }

    private void initAnimator() {
        // 30 to 3600 over 10 seconds, linear and restarting: about 119 steps of 30 degrees per
        // cycle, roughly one every 84 ms.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int angle = (int) animation.getAnimatedValue();
                // Integer division snaps the value, e.g. 95 gives 90; with bars 30 degrees apart,
                // each step looks like the bars shifting one slot.
                LoadingDrawable.this.angle = angle / 30 * 30;
                invalidateSelf();
            }
        });
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();

        canvas.save();
        canvas.rotate(angle, width / 2, height / 2);

        // Cap radius and half bar thickness, at least 1. For width 100 it is 5, so each bar spans
        // x 70 to 100 with caps centred at 75 and 95.
        int rectSize = Math.max(1, width / 20);
        for (int i = 0; i < 12; i++) {
            path.reset();
            path.addCircle(width - rectSize, height / 2, rectSize, Path.Direction.CW);
            path.addRect(width - 5 * rectSize, height / 2 - rectSize, width - rectSize, height / 2 + rectSize, Path.Direction.CW);
            path.addCircle(width - 5 * rectSize, height / 2, rectSize, Path.Direction.CW);
            // Goes from 85 for i=0 to 255 for i=11 (i=5 gives 162); this overwrites the paint
            // alpha on every draw.
            paint.setAlpha(85 + i * 170 / 11);
            // Rotations add up, so bar i is drawn at angle + 30*(i+1).
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(path, paint);
        }

        // Undoes the initial rotation and all twelve bar rotations together.
        canvas.restore();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // cancel leaves angle at its last value, so the drawing stays frozen at that step.
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    public void setColor(@ColorInt int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the bars use partial alpha and leave the rest of the bounds empty.
        return PixelFormat.TRANSLUCENT;
    }
}
