// Stand-in for Baidu panorama SDK (com.baidu.lbsapi): the SDK engine handle the app creates once.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
        // The SDK's engine starts here; the stand-in panorama needs none.
    }
}
