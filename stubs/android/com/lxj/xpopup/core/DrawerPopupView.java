// Stand-in for XPopup (com.lxj.xpopup): a popup sliding in from the left edge at full height.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.START | Gravity.TOP);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
    }
}
