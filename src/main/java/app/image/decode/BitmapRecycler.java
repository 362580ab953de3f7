/*
 * Single shared releaser that frees a bitmap by calling Bitmap.recycle, after which that bitmap
 * must not be drawn or read.
 */
package app.image.decode;

import android.graphics.Bitmap;

import app.refs.ResourceReleaser;

/**
 * 回收位图资源
 */
public class BitmapRecycler implements ResourceReleaser<Bitmap> {

    private static BitmapRecycler instance;

    public static BitmapRecycler getInstance(){
        if (instance == null) {
            instance = new BitmapRecycler();
        }
        return instance;
    }

    private BitmapRecycler(){}

    @Override
    public void release(Bitmap value) {
        value.recycle();
    }
}
