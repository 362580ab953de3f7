/*
 * Button that draws an icon centred along the top edge and then draws its normal text on a canvas
 * shifted down. The icon comes from an icon attribute in a custom namespace, with a default
 * drawable when that attribute is absent. setIcon replaces the icon and forces a redraw.
 */
package com.fenvonix.bus.views.times;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.fenvonix.bus.R;

public class ImageTextButton extends Button {
    private final String customNamespace = "http://www.javaeye.com/custom";
    private Bitmap icon;
    private int iconResId = 0;

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // If the layout XML gives no icon attribute in customNamespace, icon_back is used.
        iconResId = attrs.getAttributeResourceValue(customNamespace, "icon", R.mipmap.icon_back);
        icon = BitmapFactory.decodeResource(getResources(), iconResId);
        setTextSize(12);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Subtraction binds tighter than the shift, so this is (width − iconWidth) / 2. For a
        // width of 100 and an icon 40 wide, x is 30.
        int x = getMeasuredWidth() - icon.getWidth() >> 1;
        canvas.drawBitmap(icon, x, 0, null);

        // The canvas moves down by half the height minus the text size in pixels. For a height of
        // 80 and a text size of 24, the text is drawn 16 pixels lower than usual.
        int y = getMeasuredHeight() >> 1;
        y -= (int) getTextSize();
        canvas.translate(0, y);
        super.onDraw(canvas);
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        this.invalidate();
    }

    public void setIcon(int resId) {
        // The resource is decoded again on every call; no decoded bitmap is cached.
        this.icon = BitmapFactory.decodeResource(getResources(), resId);
        this.invalidate();
    }
}
