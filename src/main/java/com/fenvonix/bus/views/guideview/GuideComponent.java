package com.fenvonix.bus.views.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One piece of a first-run guide (an arrow, a hint picture) placed next to the highlighted view.
 * Gravity: ANCHOR_* says on which side of the target; getSize: FIT_* aligns it along that side.
 * Offsets are in dp.
 */
public interface GuideComponent {

    /**
     * Guide also treats any unknown gravity value as ANCHOR_BOTTOM.
     */
    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 2;
    int ANCHOR_BOTTOM = 3;
    int ANCHOR_TOP = 4;
    int ANCHOR_OVER = 5;

    /**
     * Any getSize() value other than FIT_START or FIT_END centres the component.
     */
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getGravity();

    int getSize();

    int getXOffset();

    int getYOffset();
}
