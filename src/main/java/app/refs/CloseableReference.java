package app.refs;

import com.facebook.common.internal.Preconditions;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import com.facebook.common.internal.Closeables;
import app.util.AppLog;

/**
 * A CloseableReference wraps an object in a {@link SharedReference}. Each reference has to be
 * closed once it is no longer used; clone() creates another reference to the same object.
 *
 * <p>clone() may only be called on a reference that is still open. If a caller is unsure, it
 * can call isValid() or the static helper method cloneOrNull(), which returns null for a
 * closed reference.
 */
public final class CloseableReference<T> implements Cloneable, Closeable {
    /**
     * Used only as the log tag when a reference is finalized while still open.
     */
    private static Class<CloseableReference> clazz = CloseableReference.class;

    /**
     * Default releaser for ofCloseable; closes the value and swallows any IOException so releasing
     * never throws.
     */
    private static final ResourceReleaser<Closeable> RELEASER = new ResourceReleaser<Closeable>() {
        @Override
        public void release(Closeable value) {
            try {
                Closeables.close(value, true);
            } catch (IOException ioe) {
                // ignored, there's nothing we need to do.
            }
        }
    };

    /**
     * Read and written only under this object's lock, so close, clone, get and finalize see one
     * consistent state.
     */
    @GuardedBy("this")
    private boolean closed = false;

    private final SharedReference<T> sharedReference;

    /**
     * Creates a CloseableReference wrapping the closeable object. The reference must be closed
     * once it's no longer used.
     * @see #of(Object, ResourceReleaser)
     * @return {@code null} if the object passed in is {@code null}, CloseableReference otherwise.
     */
    public static <T extends Closeable> CloseableReference<T> ofCloseable(
            @Nullable final T t) {
        return (t == null) ? null : new CloseableReference<T>(t, (ResourceReleaser<T>) RELEASER);
    }

    /**
     * Creates a CloseableReference wrapping the object, released by the given releaser.
     * @return {@code null} if the object passed in is {@code null}, CloseableReference otherwise.
     */
    public static <T> CloseableReference<T> of(
            final @Nullable T t,
            final ResourceReleaser<T> resourceReleaser) {
        return (t == null) ? null : new CloseableReference<T>(t, resourceReleaser);
    }

    /**
     * 返回引用列表的拷贝，每个元素为对应引用的 cloneOrNull 结果(已关闭的引用对应null)。
     * @param refs 引用列表(可能为{@code null})
     * @return 拷贝的引用列表，输入为{@code null}时返回{@code null}
     */
    public static <T> List<CloseableReference<T>> cloneAll(@Nullable Collection<CloseableReference<T>> refs) {
        if (refs == null) {
            return null;
        }
        // Each element maps to one output slot in iteration order; a closed or null input gives
        // null at that position.
        List<CloseableReference<T>> result = new ArrayList<>(refs.size());
        for (CloseableReference<T> ref : refs) {
            result.add(cloneOrNull(ref));
        }
        return result;
    }

    /**
     * 关闭指定的引用(可能为空)。
     * 如果引用是空的，那么什么都不做。
     * @param referableIterable 要关闭的引用
     */
    public static void closeAll(@Nullable Iterable<? extends CloseableReference<?>> referableIterable) {
        if (referableIterable == null) return; //可能为空

        for (CloseableReference<?> reference : referableIterable) {
            closeQuietly(reference);
        }
    }

    /**
     * Closes this reference and deletes its hold on the shared reference.
     */
    @Override
    public void close() {
        // Only the flip of the flag is locked, so the shared count is dropped at most once even if
        // close races with itself or finalize.
        synchronized (this) {
            if (closed) { //防止重复close
                return;
            }
            closed = true;
        }

        // Called outside the lock so the releaser never runs while this reference's monitor is
        // held.
        sharedReference.deleteReference();
    }

    /**
     * 克隆并返回指向相同对象的新引用
     * @throws IllegalStateException 如果引用已关闭
     */
    @Override
    public synchronized CloseableReference<T> clone() {
        // Cloning a closed reference would revive a count that may already have reached zero and
        // released the object.
        Preconditions.checkState(isOpen()); //not closed
        return new CloseableReference<>(sharedReference);
    }

    /**
     * 如果引用没有关闭，则克隆当前引用。
     * @return 新引用，如果已经关闭，则此为null(不抛出异常)
     */
    @Nullable
    public synchronized CloseableReference<T> cloneIfOpen() {
        // Check and clone run under the same lock, so a concurrent close cannot slip in between.
        if (isOpen()) {
            return this.clone();
        }
        return null;
    }

    /**
     * Checks whether the reference is valid, that is, whether it hasn't been closed yet.
     * @return true if the reference is valid, false otherwise
     */
    public synchronized boolean isOpen() {
        return !closed;
    }

    /**
     * Return the underlying object; the state check fails if the reference is closed already.
     * @return the underlying object
     */
    public synchronized T get() {
        Preconditions.checkState(!closed);
        return sharedReference.get();
    }

    private CloseableReference(T t, ResourceReleaser<T> resourceReleaser) {
        this.sharedReference = new SharedReference<T>(t, resourceReleaser);
    }

    /**
     * Clone path: every new wrapper adds one hold on the shared reference, balanced by one
     * deleteReference in close.
     */
    private CloseableReference(SharedReference<T> sharedReference) {
        this.sharedReference = Preconditions.checkNotNull(sharedReference);
        sharedReference.addReference();
    }

    /**
     * 如果还没被关闭,那么clone当前引用,否则返回null.
     * @return 引用,如果引用已经关闭,那么返回null(不抛出异常)
     */
    @Nullable
    public static <T> CloseableReference<T> cloneOrNull(@Nullable CloseableReference<T> ref) {
        return (ref != null) ? ref.cloneIfOpen() : null;
    }

    /**
     * 关闭引用(如果为空,那么什么都不做)
     * @param ref 待关闭的引用
     */
    public static void closeQuietly(@Nullable CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }

    /**
     * 如果引用不为null并且没有被关闭，则返回true。
     * @param ref the reference, null allowed.
     * @return true if the reference is valid, false otherwise.
     */
    public static boolean isValid(@Nullable CloseableReference<?> ref) {
        return ref != null && ref.isOpen();
    }

    /**
     * Safety net for leaked references: logs the leak, then closes so the shared hold is still
     * dropped.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            synchronized (this) {
                if (closed) { //如果已经被关闭了,那么就不进行close操作
                    return;
                }
            } //执行到这里说明 close() 方法没有被调用过, closed 变量还没赋值为true.
            // Reached only when close was never called, so the shared value is still available to
            // name its type.
            AppLog.warn(clazz, "Finalized without closing: %x %x (type = %s)", System.identityHashCode(this),
                    System.identityHashCode(sharedReference), sharedReference.get().getClass().getName());
            close();
        } finally { //父类的finalize始终要执行
            super.finalize();
        }
    }

    /**
     * 如果引用没有关闭，返回被引用对象的identity hash code。
     * @return 被引用对象的identity hash code，如果引用已关闭，则返回0。
     */
    public int getValueHash() {
        // Zero doubles as the closed marker, so a closed reference and an object hashing to zero
        // look the same here.
        return isOpen() ? System.identityHashCode(sharedReference.get()) : 0;
    }
}
