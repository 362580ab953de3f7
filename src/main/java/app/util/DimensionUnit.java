/*
 * Converts dip and sp values to whole pixels using one shared system display-metrics snapshot, and
 * reads a screen width.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public enum DimensionUnit {

	dip {
		@Override
		public int toPixels( float value ) {
			// Rounds to the nearest pixel: 1.5 dip at density 2.0 gives 3 px.
			return Math.round( value * displayMetrics.density );
        }

    },

    sp {
        @Override
        public int toPixels( float value ) {
            return Math.round( value * displayMetrics.scaledDensity );
        }
    };
    public abstract int toPixels( float value );

    // ＝====================一些显示系统的基本信息

    public static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth( Context activity ) {
        // The context must be an Activity, or the cast throws.
        return ( (Activity) activity ).getWindowManager().getDefaultDisplay().getWidth();
    }

}
