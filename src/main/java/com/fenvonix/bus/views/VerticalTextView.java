/*
 * A text view that draws its text turned 90 degrees. Bottom gravity is changed to top and the text
 * turns counter-clockwise; any other gravity turns it clockwise. Measuring runs with the specs
 * swapped, and drawing rotates the canvas to match.
 */
package com.fenvonix.bus.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 自定义竖直TextView
 */
public class VerticalTextView extends AppCompatTextView {

	private boolean mClockwiseRotate = false;


	/**
	 * A green-to-red gradient across the first 100 pixels along the text direction; CLAMP keeps
	 * everything beyond that red. Set on the paint, it takes the place of the plain text colour.
	 */
	Shader mShader= new LinearGradient(0, 0, 100, 0,
			new int[]{
					Color.GREEN,  Color.RED, 
			},
			new float[]{ 0, 1.0f},
			Shader.TileMode.CLAMP);

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final int gravity = getGravity();
		//判断如果自定义中竖直属性标识是底部的话，重新设置，不是底部，顺时针转向
		if (Gravity.isVertical(gravity)
				&& (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
			mClockwiseRotate = false;
		} else {
			mClockwiseRotate = true;
		}


	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();

		textPaint.setShader(mShader);

		canvas.save();
		//顺时针旋转90度
		if (mClockwiseRotate) {
			// Moves the origin to the top-right corner, so after the 90-degree turn the text runs
			// top to bottom.
			canvas.translate(getWidth(), 0);
			canvas.rotate(90);
		} else {
			canvas.translate(0, getHeight());
			canvas.rotate(-90);
		}

		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

		getLayout().draw(canvas);

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Lays the text out as if it were horizontal by swapping the specs, then swaps the result.
		// For example, a layout measured at 200 by 40 makes the view 40 wide and 200 tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
}
