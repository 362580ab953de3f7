/*
 * Single-method callback that passes one result of type T.
 */
package ui.recycler;

public interface ResultCallback<T> {
    void onResult(T result);
}
