package app.refs;

import com.facebook.common.internal.Preconditions;

/**
 * The object shared by every CloseableReference cloned from one another, with a count of the
 * references still open. When the count drops to zero the releaser gets the object back.
 */
public class SharedReference<T> {

    private T value;
    private int refCount;
    private final ResourceReleaser<T> releaser;

    public SharedReference(T value, ResourceReleaser<T> releaser) {
        // The count starts at 1 for the creator's hold.
        this.value = Preconditions.checkNotNull(value);
        this.releaser = Preconditions.checkNotNull(releaser);
        this.refCount = 1;
    }

    public synchronized T get() {
        return value;
    }

    public synchronized void addReference() {
        // A released object cannot be held again.
        Preconditions.checkState(refCount > 0);
        refCount++;
    }

    /**
     * Drops one hold; the last one releases the object, outside the lock.
     */
    public void deleteReference() {
        // An extra delete past the holds taken fails the state check. value is nulled before
        // release, so get returns null afterwards.
        T released;
        synchronized (this) {
            Preconditions.checkState(refCount > 0);
            if (--refCount > 0) {
                return;
            }
            released = value;
            value = null;
        }
        // Called outside the lock so a slow releaser does not block get or addReference.
        releaser.release(released);
    }
}
