/*
 * Tests two bitmap factories. PooledBitmapDecoder is given a PooledByteBufferPool and the stub
 * PlatformDecoder below. BitmapReuseDecoder is given a bitmap pool. The stub decodes with
 * BitmapFactory, so a test can choose whether decoded bitmaps come back mutable and check that the
 * factory still hands out a mutable bitmap of the asked size.
 */
package app.image.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.memory.DummyBitmapPool;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.image.EncodedImage;
import app.platform.PlatformDecoder;
import app.refs.CloseableReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BitmapFactoriesTest {

    private final PooledByteBufferPool emptyJpegs = new PooledByteBufferPool(
            new PoolFactory(PoolConfig.newBuilder().build()).getPooledByteBufferFactory(MemoryChunkType.BUFFER_MEMORY));

    /** Decodes the JPEG bytes the way the platform does, mutable unless told otherwise. */
    private PlatformDecoder decoder(final boolean mutable) {
        return new PlatformDecoder() {
            @Override
            public CloseableReference<Bitmap> decodeJpegFromEncodedImage(EncodedImage image, Bitmap.Config config, Rect region, int length) {
                // The first length bytes are copied out, and the pooled buffer reference is closed
                // before decoding, so the buffer is released whatever the decode returns.
                CloseableReference<PooledByteBuffer> bytes = image.getByteBufferRef();
                byte[] data = new byte[length];
                bytes.get().read(0, data, 0, length);
                bytes.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = mutable;
                options.inPreferredConfig = config;
                // BitmapRecycler is the releaser, so closing the returned reference recycles the
                // bitmap, which the first test checks.
                return CloseableReference.of(BitmapFactory.decodeByteArray(data, 0, length, options), BitmapRecycler.getInstance());
            }
        };
    }

    @Test
    public void pooledDecoderMakesATransparentBitmapOfTheAskedSize() {
        PooledBitmapDecoder factory = new PooledBitmapDecoder(emptyJpegs, decoder(true));

        CloseableReference<Bitmap> ref = factory.createBitmap(37, 20, Bitmap.Config.ARGB_8888);

        Bitmap bitmap = ref.get();
        assertEquals(37, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        assertTrue(bitmap.isMutable());
        // A fresh bitmap must be fully transparent, checked at one sample pixel.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
        ref.close();
        // Closing the last reference must recycle the bitmap through BitmapRecycler.
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void pooledDecoderFallsBackToPlainBitmapsWhenTheDecoderGivesImmutableOnes() {
        // With a decoder that gives immutable bitmaps, the factory must still return a mutable one
        // of the asked width.
        PooledBitmapDecoder factory = new PooledBitmapDecoder(emptyJpegs, decoder(false));

        Bitmap bitmap = factory.createBitmap(16, 8, Bitmap.Config.ARGB_8888).get();

        assertTrue(bitmap.isMutable());
        assertEquals(16, bitmap.getWidth());
    }

    @Test
    public void reuseDecoderReshapesAPooledBitmap() {
        // The bitmap comes from the pool and must be given exactly the asked width, height and
        // config.
        BitmapReuseDecoder factory = new BitmapReuseDecoder(new DummyBitmapPool());

        Bitmap bitmap = factory.createBitmap(10, 4, Bitmap.Config.ARGB_8888).get();

        assertEquals(10, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }
}
