package com.fenvonix.bus.views.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The design library's TabLayout, with the indicator's width switchable between the whole tab and
 * the width of the tab's text.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** true: the indicator is as wide as the tab's text; false: as wide as the tab. */
    public void setIndicatorWidthWrapContent(boolean wrapContent) {
        // Inverted because the library's flag means full tab width.
        setTabIndicatorFullWidth(!wrapContent);
    }
}
