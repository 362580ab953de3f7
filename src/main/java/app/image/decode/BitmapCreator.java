/*
 * Abstract bitmap source whose subclasses supply createBitmap, and both convenience methods end in
 * it. The caller context passed to createBitmapWithCallerContext is accepted but not used here, so
 * a subclass has to override that method to make use of it.
 */
package app.image.decode;

import android.graphics.Bitmap;

import app.refs.CloseableReference;

import javax.annotation.Nullable;

/**
 * 用于创建bitmap
 */
public abstract class BitmapCreator {

    public abstract CloseableReference<Bitmap> createBitmap(int width,
                                                            int height,
                                                            Bitmap.Config config);


    public CloseableReference<Bitmap> createBitmapDefault(int w, int h, Bitmap.Config cfg) {
        return createBitmapWithCallerContext(w, h, cfg, null);
    }

    public CloseableReference<Bitmap> createBitmapWithCallerContext(int w, int h, Bitmap.Config cfg, @Nullable Object callerContext) {
        return createBitmap(w, h, cfg);
    }
}
