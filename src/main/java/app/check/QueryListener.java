/*
 * Gets whether a CheckItem's query succeeded, called once per query.
 */
package app.check;

public interface QueryListener {
    void onResult(boolean success);
}
