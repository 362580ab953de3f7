/*
 * Signals that one step before a download has finished and the next step may run.
 */
package chain;

public interface DownloadCallback {
    void onComplete();
}
