/*
 * Wraps a PopupWindow made from a builder's settings. By default the window wraps its content,
 * takes focus and closes on outside touches. When dimming is on and the context is an Activity,
 * showing sets that activity window's alpha to 0.5, and any dismissal sets it back to 1.
 */
package com.fenvonix.bus.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a given content view, made through PopupWindowBuilder. With a dimmed
 * background the screen behind darkens while it shows.
 */
public class CustomPopWindow {

    private static final float DIM_ALPHA = 0.5f;

    private final Context context;
    private final PopupWindow popupWindow;
    private final boolean dimBackground;

    private CustomPopWindow(PopupWindowBuilder builder) {
        this.context = builder.context;
        this.dimBackground = builder.dimBackground;
        // Width and height wrap the content view; focusable comes from the builder, true by
        // default.
        popupWindow = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // A background is needed for outside touches to reach the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every dismissal, including outside touches and the back key, so the alpha is
        // restored however the window closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setScreenAlpha(1f);
            }
        });
    }

    /**
     * Dims before showing and returns itself so a caller can keep the reference from the builder
     * chain.
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (dimBackground) setScreenAlpha(DIM_ALPHA);
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Does nothing without dimming or when the context is not an Activity; then the popup shows
     * undimmed.
     */
    private void setScreenAlpha(float alpha) {
        if (!dimBackground || !(context instanceof Activity)) return;
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View contentView;
        private boolean dimBackground;
        /**
         * Defaults: focusable and outside-touchable on, dimming off.
         */
        private boolean focusable = true;
        private boolean outsideTouchable = true;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupWindowBuilder setDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        /** Whether the window takes focus (and so the back key and the keyboard). */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopWindow build() {
            return new CustomPopWindow(this);
        }
    }
}
