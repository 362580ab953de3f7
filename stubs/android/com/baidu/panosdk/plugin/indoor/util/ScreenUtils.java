// Stand-in for Baidu panorama SDK (com.baidu.panosdk.plugin.indoor.util): dp to pixels.
package com.baidu.panosdk.plugin.indoor.util;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
