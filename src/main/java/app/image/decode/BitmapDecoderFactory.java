package app.image.decode;

import app.bitmaps.BitmapProvider;
import app.pool.BytePool;
import app.pool.PoolFactory;

/**
 * Builds a byte pool and a pooled byte buffer pool from a single PoolFactory.
 */
public class BitmapDecoderFactory implements BitmapProvider {


    private final BytePool bitmapPool;
    private final PooledByteBufferPool byteBufferPool;


    public BitmapDecoderFactory(PoolFactory poolFactory ) {
        bitmapPool = poolFactory.getBytePool();
        // This wraps the factory's pooled byte buffer factory.
        byteBufferPool = new PooledByteBufferPool(poolFactory.getPooledByteBufferFactory());

    }
}
