/*
 * Creates bitmaps by borrowing one from a BitmapPool that is large enough for the requested size
 * and config, then reconfiguring it in place. It wraps the result in a reference whose release
 * hands the bitmap back to the pool rather than recycling it.
 */
package app.image.decode;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.common.internal.Preconditions;
import com.facebook.imagepipeline.memory.BitmapPool;
import app.refs.CloseableReference;

import com.facebook.imageutils.BitmapUtil;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BitmapReuseDecoder extends BitmapCreator {

    private final BitmapPool pool;


    public BitmapReuseDecoder(BitmapPool pool) {
        this.pool = pool;
    }

    @Override
    public CloseableReference<android.graphics.Bitmap> createBitmap(int width, int height, android.graphics.Bitmap.Config bitmapConfig) {
        int sizeInBytes = BitmapUtil.getSizeInByteForBitmap(width, height, bitmapConfig);
        android.graphics.Bitmap bitmap = pool.get(sizeInBytes);
        // The borrowed bitmap must hold at least width × height × bytes per pixel; for example,
        // 100 × 100 at ARGB_8888 (4 bytes) needs 40000 bytes. If it is smaller, an
        // IllegalArgumentException is thrown before reconfigure runs.
        Preconditions.checkArgument(bitmap.getAllocationByteCount() >= width * height * BitmapUtil.getPixelSizeForBitmapConfig(bitmapConfig));
        bitmap.reconfigure(width, height, bitmapConfig);
        return CloseableReference.of(bitmap, pool::release);
    }
}
