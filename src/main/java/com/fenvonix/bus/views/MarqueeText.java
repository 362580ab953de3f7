package com.fenvonix.bus.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A one-line text that scrolls (marquee) all the time, not only while it has focus: used for the
 * notices on the home and seat screens.
 */
public class MarqueeText extends AppCompatTextView {

    public MarqueeText(Context context) {
        this(context, null);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
        // Selecting the view here starts the scrolling at once, without waiting for a focus
        // change.
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // The marquee runs only in a focused (or selected) TextView.
        return true;
    }
}
