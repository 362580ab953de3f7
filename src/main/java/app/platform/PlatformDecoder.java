package app.platform;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.image.EncodedImage;
import app.refs.CloseableReference;

import javax.annotation.Nullable;

/**
 * Decodes encoded image bytes into a bitmap the way the platform does.
 */
public interface PlatformDecoder {
    /**
     * Decodes the first {@code length} bytes of a JPEG, cropped to {@code regionToDecode} when
     * given. The caller owns the returned reference.
     */
    CloseableReference<Bitmap> decodeJpegFromEncodedImage(EncodedImage encodedImage, Bitmap.Config bitmapConfig,
                                                          @Nullable Rect regionToDecode, int length);
}
