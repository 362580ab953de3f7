package callback;

/**
 * Callback of one API request. All three methods are no-ops; callers override the ones they need
 * and call super first.
 */
public class ApiCallback<T> {

    public void success(T data) {
    }

    /**
     * msg may be empty; callers fall back to their own text.
     */
    public void error(String msg) {
    }

    public void completed() {
    }
}
