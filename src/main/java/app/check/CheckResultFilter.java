package app.check;

/**
 * Told after the delay whether the app stayed in front (true) or went to the background (false).
 */
public interface CheckResultFilter {
    /**
     * Called after the check_an_result_delay wait.
     */
    void onResult(boolean result);
}
