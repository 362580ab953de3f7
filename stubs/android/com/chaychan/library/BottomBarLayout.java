// Stand-in for BottomBarLayout (com.chaychan.library): a horizontal bar whose child views are
// tabs; tapping one selects it and tells the listener the previous and new positions.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBarLayout extends LinearLayout {
    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            View child = getChildAt(i);
            child.setOnClickListener(v -> setCurrentItem(position));
            child.setSelected(i == currentItem);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCurrentItem(int position) {
        int previous = currentItem;
        if (position == previous) {
            return;
        }
        getChildAt(previous).setSelected(false);
        getChildAt(position).setSelected(true);
        currentItem = position;
        if (onItemSelectedListener != null) {
            View item = getChildAt(position);
            onItemSelectedListener.onItemSelected(item instanceof BottomBarItem ? (BottomBarItem) item : null,
                    previous, position);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
