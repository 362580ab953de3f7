// Stand-in for ZXingLite (com.king.zxing.camera): when the torch is switched on.
package com.king.zxing.camera;

public enum FrontLightMode {
    ON, AUTO, OFF
}
