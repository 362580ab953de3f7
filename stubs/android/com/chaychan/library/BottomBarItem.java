// Stand-in for BottomBarLayout (com.chaychan.library): one tab of the bar; its children (icon,
// text) take the selected state, so state-list drawables and colours show which tab is current.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class BottomBarItem extends LinearLayout {

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setStatus(boolean isSelected) {
        setSelected(isSelected);
    }
}
