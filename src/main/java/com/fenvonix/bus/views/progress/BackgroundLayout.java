/*
 * Gives a LinearLayout a filled rounded-rectangle background, building a new GradientDrawable from
 * the current color and radius each time one of them changes. The constructors apply the default
 * color with a radius of 0, because cornerRadius has not been set yet. After that, setColor keeps
 * the stored radius and setCornerRadius keeps the stored color.
 */
package com.fenvonix.bus.views.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenvonix.bus.R;

import app.util.DimensionUnit;

class BackgroundLayout extends LinearLayout {
	private float cornerRadius;

	private int backgroundColor;

	@TargetApi(11)
	public BackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//当xml layout 文件中使用了BackgroundLayout，需要执行这个方法
		initBackground();
	}

	public BackgroundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		//当xml layout 文件中使用了BackgroundLayout，需要执行这个方法
		initBackground();
	}

	public BackgroundLayout(Context context) {
		super(context);
		initBackground();
	}

	private void initBackground() {
		applyBackground(getContext().getResources().getColor(
						R.color.progresshud_default_color),
				cornerRadius);
	}

	private void applyBackground(int color, float radius) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setColor(color);
		gradientDrawable.setCornerRadius(radius);
		setBackground(gradientDrawable);
	}

	public void setColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		// The color is stored first so that a later setCornerRadius redraws with it; until
		// setColor is called, backgroundColor is 0.
		applyBackground(this.backgroundColor, cornerRadius);
	}

	public void setCornerRadius(float cornerRadius) {
		// The field holds the result of DimensionUnit.dip.toPixels, not the value passed in, and
		// that stored value is used when setColor redraws later.
		this.cornerRadius = DimensionUnit.dip.toPixels(cornerRadius);
		applyBackground(backgroundColor, this.cornerRadius);
	}
}
