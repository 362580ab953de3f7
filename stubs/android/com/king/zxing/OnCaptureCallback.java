// Stand-in for ZXingLite (com.king.zxing): receives the text of a scanned code.
package com.king.zxing;

public interface OnCaptureCallback {
    /** Returns true when the result is handled; otherwise the scanner returns it to its caller. */
    boolean onResultCallback(String result);
}
