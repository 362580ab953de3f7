// Stand-in for ZXingLite (com.king.zxing): a scanner screen without a camera preview. It shows the
// layout getLayoutId names and owns a CaptureHelper, whose onResult delivers a decoded code to
// onResultCallback, as the library's activity does.
package com.king.zxing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

public class CaptureActivity extends AppCompatActivity implements OnCaptureCallback {
    public static final String KEY_RESULT = "SCAN_RESULT";

    private CaptureHelper captureHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            setContentView(new FrameLayout(this));
        }
        captureHelper = new CaptureHelper(this);
        captureHelper.setOnCaptureCallback(this);
    }

    /** The scanner's layout; 0 shows an empty preview area. */
    public int getLayoutId() {
        // Returns 0 here; the library returns its own capture layout.
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    @Override
    public boolean onResultCallback(String result) {
        return false;
    }
}
