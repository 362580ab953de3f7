/*
 * Extends EditText with a clear icon in the right compound drawable slot, shown only while the
 * field has focus and holds text. It listens to its own focus and text changes to toggle the icon.
 * When a touch is released over the icon's area, it empties the text and tells an optional
 * listener, which also hears every focus change.
 */
package com.fenvonix.bus.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text. Tapping the
 * button empties the text and tells the OnClearTextListener.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Both methods are called only when a listener has been set; clear comes after the text has
     * been emptied.
     */
    public interface OnClearTextListener {
        void clear();

        void onFocusChange(View v, boolean hasFocus);
    }

    private Drawable clearDrawable;
    private OnClearTextListener listener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the default EditText look for views made from code or from
        // XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in XML becomes the icon; otherwise the system clear icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is square at 1.2 times the text size, so 40px text gives a 48px icon.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        // The icon starts hidden even if given in XML; clearDrawable keeps it for later.
        setClearIconVisible(false);
        // The view registers itself as its own focus listener, so any other
        // setOnFocusChangeListener call would replace this one.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnClearTextListener(OnClearTextListener listener) {
        this.listener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon sits between the right padding and the right edge of the text area. With
            // width 500, right padding 20 and a total right padding of 68, a release with x
            // between 432 and 480 counts.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                // Emptying the text fires onTextChanged, which hides the icon while the field has
                // focus.
                setText("");
                if (listener != null) listener.clear();
            }
        }
        // The event still goes on to EditText, so cursor and focus handling happen as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the icon; gaining focus shows it only if text is already
        // there.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (listener != null) listener.onFocusChange(v, hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        // Text set while the field is unfocused never shows the icon.
        if (hasFocus()) setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
