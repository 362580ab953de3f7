/*
 * Holds encoded image bytes together with their detected format. It clones a reference to the
 * bytes when built, hands out further clones to readers, and drops its own reference in close.
 */
package app.image;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imageformat.ImageFormat;

import app.refs.CloseableReference;

import javax.annotation.Nullable;

/**
 * Encoded image bytes with their format. Holds its own reference to the bytes, released by close.
 */
public class EncodedImage {

    private final CloseableReference<PooledByteBuffer> bytesRef;
    /**
     * Stays UNKNOWN until setImageFormat is called.
     */
    private ImageFormat imageFormat = ImageFormat.UNKNOWN;

    public EncodedImage(CloseableReference<PooledByteBuffer> bytesRef) {
        // Clones the given reference, so the caller still owns its own reference and must close it
        // separately.
        this.bytesRef = bytesRef.clone();
    }

    public CloseableReference<PooledByteBuffer> getByteBufferRef() {
        // Each call returns a separate reference that the caller must close.
        return CloseableReference.cloneOrNull(bytesRef);
    }

    public void setImageFormat(ImageFormat imageFormat) {
        this.imageFormat = imageFormat;
    }

    public void close() {
        CloseableReference.closeQuietly(bytesRef);
    }

    public static void closeSafely(@Nullable EncodedImage encodedImage) {
        if (encodedImage != null) {
            encodedImage.close();
        }
    }
}
