/*
 * Callback that receives one boolean result of a check.
 */
package app.check;

public interface CheckCallback {
    void onResult(boolean result);
}
