// Stand-in for ZXingLite (com.king.zxing): the scanner settings of a CaptureActivity. The camera is
// a device: here the decoded text of a code arrives through onResult (a run or a test calls it), and
// goes on as the library's does: to the OnCaptureCallback, and if that does not handle it, back to
// the activity's caller as CaptureActivity.KEY_RESULT.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;

import com.king.zxing.camera.FrontLightMode;

import java.util.Map;

public class CaptureHelper {
    private final Activity activity;
    private OnCaptureCallback onCaptureCallback;

    private boolean playBeep;
    private boolean vibrate;
    private boolean supportVerticalCode;
    private boolean supportLuminanceInvert;
    private Map<String, Object> decodeHints = DecodeFormatManager.DEFAULT_HINTS;
    private FrontLightMode frontLightMode = FrontLightMode.OFF;
    private float tooDarkLux = 45f;
    private float brightEnoughLux = 100f;

    public CaptureHelper(Activity activity) {
        this.activity = activity;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper decodeHints(Map<String, Object> decodeHints) {
        this.decodeHints = decodeHints;
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        this.frontLightMode = mode;
        return this;
    }

    public CaptureHelper tooDarkLux(float lux) {
        this.tooDarkLux = lux;
        return this;
    }

    public CaptureHelper brightEnoughLux(float lux) {
        this.brightEnoughLux = lux;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    /** The text of a code the camera decoded. */
    public void onResult(String result) {
        // Beep, vibrate, torch and decode settings are only stored; the library applies them while
        // scanning.
        if (onCaptureCallback != null && onCaptureCallback.onResultCallback(result)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(CaptureActivity.KEY_RESULT, result);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
