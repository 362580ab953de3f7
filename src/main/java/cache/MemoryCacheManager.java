package cache;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenvonix.bus.application.MyApplication;

/**
 * The app's in-memory caches are its image loaders' (Glide and Fresco); trimMemory empties them
 * when the system runs low on memory. Call on the main thread.
 */
public class MemoryCacheManager {
    private static final MemoryCacheManager INSTANCE = new MemoryCacheManager();

    public static MemoryCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Glide.get sets Glide up on first use, so its cache is always cleared; Fresco is only asked
     * once it has been initialized.
     */
    public void trimMemory() {
        Glide.get(MyApplication.getInstance()).clearMemory();
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
