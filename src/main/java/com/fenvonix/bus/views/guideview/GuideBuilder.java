package com.fenvonix.bus.views.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Guide: a dimmed layer over the screen with a hole around one target view and
 * components placed around it. A tap anywhere closes it.
 */
public class GuideBuilder {

    public interface GuideListener {
        void onShown();

        void onDismiss();
    }

    public static final int STYLE_RECT = 0;
    public static final int STYLE_CIRCLE = 1;

    /**
     * Guide keeps this builder and reads these fields at show time, so later changes apply to the
     * next show(). targetView must be set before showing.
     */
    View targetView;
    /**
     * Default darkness: 150 of 255.
     */
    int alpha = 150;
    int highlightStyle = STYLE_RECT;
    /**
     * In dp; Guide scales it by density. The default 0 gives square corners.
     */
    int highlightCornerDp;
    boolean overlayTarget;
    GuideListener listener;
    final List<GuideComponent> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** Darkness of the layer, 0 (clear) to 255 (black). */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** STYLE_RECT (rounded by setHighlightCorner) or STYLE_CIRCLE. */
    public GuideBuilder setHighlightStyle(int style) {
        this.highlightStyle = style;
        return this;
    }

    public GuideBuilder setHighlightCorner(int cornerDp) {
        this.highlightCornerDp = cornerDp;
        return this;
    }

    /** true: the layer covers the target too (no hole). */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Components are added in order, so later ones draw over earlier ones.
     */
    public GuideBuilder addComponent(GuideComponent component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
