/*
 * Holds two pools taken from a PoolFactory: the small byte array pool, and a PooledByteBufferPool
 * built over the factory's pooled byte buffer factory. The constructor only stores them.
 */
package app.image.decode;

import app.bitmaps.BitmapProvider;
import com.facebook.common.memory.ByteArrayPool;
import com.facebook.imagepipeline.memory.PoolFactory;

public class BitmapDecoderFactory implements BitmapProvider {


    private final ByteArrayPool byteArrayPool;
    private final PooledByteBufferPool byteBufferPool;


    public BitmapDecoderFactory(PoolFactory poolFactory ) {
        byteArrayPool = poolFactory.getSmallByteArrayPool();
        byteBufferPool = new PooledByteBufferPool(poolFactory.getPooledByteBufferFactory());

    }
}
