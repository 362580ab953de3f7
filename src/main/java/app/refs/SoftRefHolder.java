/*
 * Keeps a value behind three SoftReferences that are set and cleared together, so the garbage
 * collector may drop it under memory pressure; get() reads only the first reference.
 */
package app.refs;

import java.lang.ref.SoftReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 三级软引用
 */
public class SoftRefHolder<T> {
    SoftReference<T> firstRef = null;
    SoftReference<T> secondRef = null;
    SoftReference<T> thirdRef = null;

    /**
     * Clears each reference and drops it, so get() returns null afterward.
     */
    public void clear() {
        if (firstRef != null) {
            firstRef.clear();
            firstRef = null;
        }
        if (secondRef != null) {
            secondRef.clear();
            secondRef = null;
        }
        if (thirdRef != null) {
            thirdRef.clear();
            thirdRef = null;
        }
    }

    public void set(@Nonnull T t) {
        firstRef = new SoftReference<>(t);
        secondRef = new SoftReference<>(t);
        thirdRef = new SoftReference<>(t);
    }

    @Nullable
    public T get() {
        // Returns null before set(), after clear(), and once the collector has cleared the
        // referent.
        return (firstRef == null) ? null : firstRef.get();
    }
}
