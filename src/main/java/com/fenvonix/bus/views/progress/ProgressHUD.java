/*
 * Shows a progress box in a dialog that cannot be cancelled by touching outside or by the back
 * key. The constructor fixes the color to the default resource and the corner radius to 10. The
 * inner HudDialog reads those outer fields only in onCreate, which runs on the first show, and
 * hands them to the BackgroundLayout in its content view. dimAmount is never set here, so it
 * passes 0 to the window.
 */
package com.fenvonix.bus.views.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenvonix.bus.R;

import app.util.DimensionUnit;

/**
 *
 * 自定义的进度提示框
 *
 */
public class ProgressHUD {
	private HudDialog dialog;
	private Context context;
	private float dimAmount;
	private int backgroundColor;
	private float cornerRadius;

	public ProgressHUD(Context context) {
		this.context = context;
		this.dialog = new HudDialog(context);
		backgroundColor = context.getResources().getColor(R.color.progresshud_default_color);
		cornerRadius = 10f;
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(false);
	}

	public void dismiss() {
		if ((this.dialog != null) && (this.dialog.isShowing()))
			this.dialog.dismiss();
	}

	/**
	 * Returns this so that creation and display can be chained; a dialog that is already showing
	 * is not shown again.
	 */
	public ProgressHUD show() {
		if (!isShowing()) {
			this.dialog.show();
		}
		return this;
	}

	public boolean isShowing() {
		return (this.dialog != null) && (this.dialog.isShowing());
	}

	private class HudDialog extends Dialog {
		private int height;
		private BackgroundLayout layout;
		private int width;

		public HudDialog(Context context) {
			super(context);
		}

		private void bindLayout() {
			// The view with id background in progresshud_hud must be a BackgroundLayout, or this
			// cast throws.
			layout = (BackgroundLayout) findViewById(R.id.background);
			layout.setColor(backgroundColor);
			layout.setCornerRadius(cornerRadius);
			// A width of 0 leaves the layout at the size given in its XML.
			if (width != 0) {
				applySize();
			}
		}

		private void applySize() {
			ViewGroup.LayoutParams localLayoutParams = layout.getLayoutParams();
			localLayoutParams.width = DimensionUnit.dip.toPixels(width);
			localLayoutParams.height = DimensionUnit.dip.toPixels(height);
			layout.setLayoutParams(localLayoutParams);
		}

		@Override
		protected void onCreate(Bundle save) {
			super.onCreate(save);
			// Constant 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView or
			// the framework throws.
			requestWindowFeature(1);
			setContentView(R.layout.progresshud_hud);

			Window localWindow = getWindow();
			// A transparent window background leaves only BackgroundLayout's rounded shape
			// visible.
			localWindow.setBackgroundDrawable(new ColorDrawable(0));
			// Flag 2 is FLAG_DIM_BEHIND, which darkens the content behind the dialog by dimAmount.
			localWindow.addFlags(2);
			WindowManager.LayoutParams localLayoutParams = localWindow
					.getAttributes();
			localLayoutParams.dimAmount = dimAmount;
			// Gravity 17 is Gravity.CENTER, which places the box in the middle of the screen.
			localLayoutParams.gravity = 17;

			localWindow.setAttributes(localLayoutParams);

			this.setCanceledOnTouchOutside(false);
			bindLayout();
		}
	}
}
