/*
 * Shows a RecyclerView list inside a PopupWindow dropped below an anchor view. The content view is
 * inflated once in the constructor, and the PopupWindow is created lazily on the first
 * getPopupWindow or showAsDropDown call, then reused. Listener setters only reach the window once
 * it exists, so they must be called after it has been created.
 */
package com.fenvonix.bus.views;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenvonix.bus.R;

public class ListPopup {

    private Activity activity;

    private int style;

    private View contentView;

    private PopupWindow popupWindow;

    private RecyclerView recyclerView;

    /**
     * Stored by setHeight; falls back to 480 for values it rejects.
     */
    private int maxHeight = 480;

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    private boolean focusable = true;

    private boolean outsideTouchable = true;

    private boolean touchable = true;

    private boolean focusableEnabled = false;

    private float backgroundAlpha = 0.75f;

    public ListPopup(Activity activity) {
        this(activity, 0);
    }

    public ListPopup(Activity activity, int style) {
        this.activity = activity;
        this.style = style;
        initView();
    }

    /**
     * Inflated without a parent, so the layout's root parameters come from the PopupWindow once it
     * wraps this view.
     */
    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.drop_popup_menu, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the content view itself, outside the list items, closes the popup.
                popupWindow.dismiss();
            }
        });
        recyclerView = contentView.findViewById(R.id.drop_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            // Created at full-screen size. focusableEnabled is read only here, so later changes
            // have no effect on an existing window.
            popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, focusableEnabled);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popupWindow.setFocusable(focusableEnabled);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
        }
        return popupWindow;
    }

    public static void showAsDropDownCompat(PopupWindow window, View anchor, int xoff, int yoff) {
        //适配android7.0，android7.1
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // On API 24 and above the height becomes the space below the anchor. For example, a
            // 1920-pixel screen with the anchor's visible bottom at 300 gives 1620, so the popup
            // runs from the anchor to the bottom of the screen.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            window.setHeight(height);
            window.showAsDropDown(anchor, xoff, yoff);
        } else {
            window.showAsDropDown(anchor, xoff, yoff);
        }
    }


    /**
     * Accepts positive sizes, MATCH_PARENT (-1) or WRAP_CONTENT (-2); anything else, such as 0 or
     * -5, resets to 480.
     */
    public ListPopup setHeight(int maxHeight) {
        if (maxHeight > 0 || maxHeight == ViewGroup.LayoutParams.MATCH_PARENT || maxHeight == ViewGroup.LayoutParams.WRAP_CONTENT)
            this.maxHeight = maxHeight;
        else this.maxHeight = 480;
        return this;
    }

    public ListPopup setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * Dropped silently when the window has not been created yet.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        if (popupWindow != null)
            popupWindow.setOnDismissListener(dismissListener);
    }

    public void setTouchInterceptor(View.OnTouchListener l) {
        if (popupWindow != null && l != null)
            popupWindow.setTouchInterceptor(l);
    }

    /**
     * Accepts positive sizes or MATCH_PARENT; any other value, including WRAP_CONTENT itself,
     * becomes WRAP_CONTENT.
     */
    public ListPopup setWidth(int width) {
        if (width > 0 || width == ViewGroup.LayoutParams.MATCH_PARENT)
            this.width = width;
        else this.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    public ListPopup setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        return this;
    }

    public ListPopup showAsDropDown(View parent, int offsetX, int offsetY, boolean focusable) {
        if (popupWindow == null) {
            // The focusable argument only counts on the first call, when the window is built.
            this.focusableEnabled = focusable;
            getPopupWindow();
        }
        if (!popupWindow.isShowing()) {
            // Nothing is shown while the activity is finishing, so no window is attached to an
            // activity that is closing; a call while already showing does nothing.
            if(!activity.isFinishing())
            {
                showAsDropDownCompat(popupWindow,parent,offsetX,offsetY);
            }

        }
        return this;
    }
}
