// Stand-in for Baidu panorama SDK (com.baidu.lbsapi.panoramaview): a tap on a panorama marker.
package com.baidu.lbsapi.panoramaview;

public interface OnTabMarkListener {
    void onTab();
}
