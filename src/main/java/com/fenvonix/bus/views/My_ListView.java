package com.fenvonix.bus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows at full height, for use inside a ScrollView.
 */
public class My_ListView extends ListView {

    public My_ListView(Context context) {
        super(context);
    }

    public My_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My_ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes the ListView measure every row and report its full
        // height. The shift keeps the size within a MeasureSpec's 30 size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
