package app.refs;

/**
 * A ResourceReleaser is responsible for releasing a resource once it is no longer used.
 */
public interface ResourceReleaser<T> {
    /**
     * Release this resource.
     */
    void release(T value);
}
