// Stand-in for SimpleText (com.jaychang.st): a Spannable built by picking pieces of the text
// (first) and styling them (textColor, bold) or making them tappable (onClick).
package com.jaychang.st;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleText extends SpannableString {
    private final List<Range> ranges = new ArrayList<>();
    /** Colour resources wait for onClick's TextView, which gives the Context to read them. */
    private final List<int[]> pendingColors = new ArrayList<>();

    private SimpleText(CharSequence text) {
        super(text);
    }

    public static SimpleText from(CharSequence text) {
        return new SimpleText(text);
    }

    public SimpleText first(String target) {
        ranges.clear();
        int start = toString().indexOf(target);
        if (start >= 0) {
            ranges.add(new Range(start, start + target.length()));
        }
        return this;
    }

    public SimpleText textColor(int colorRes) {
        for (Range range : ranges) {
            pendingColors.add(new int[]{range.from, range.to, colorRes});
        }
        return this;
    }

    public SimpleText bold() {
        for (Range range : ranges) {
            setSpan(new StyleSpan(Typeface.BOLD), range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SimpleText onClick(TextView textView, final OnTextClickListener listener) {
        // Colours are applied only here, so a SimpleText that never reaches onClick shows no
        // colour at all, unlike SimpleText, whose textColor takes effect without a click handler.
        for (int[] color : pendingColors) {
            setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), color[2])),
                    color[0], color[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        pendingColors.clear();
        for (final Range range : ranges) {
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tag passed to the listener is always null in this stub, whereas
                    // SimpleText passes the tag set on that piece of text.
                    listener.onClicked(subSequence(range.from, range.to), range, null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the text's own colour and draws no underline.
                }
            }, range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
