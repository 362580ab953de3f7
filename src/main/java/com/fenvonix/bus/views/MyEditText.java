package com.fenvonix.bus.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * The station inputs of the search boxes. The back key that closes the soft keyboard also drops
 * the focus, so the history/suggestion lists tied to focus close with it.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This runs before the IME sees the key, so focus drops on the same back press that hides
        // the keyboard. Checking only ACTION_UP acts once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        // The key still goes on as usual, so the keyboard closes as it normally would.
        return super.onKeyPreIme(keyCode, event);
    }
}
