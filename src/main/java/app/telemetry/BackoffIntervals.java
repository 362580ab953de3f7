package app.telemetry;

/**
 * Waits (ms) after consecutive failures of a sync task.
 */
class BackoffIntervals {
    /**
     * Indexed by consecutive failures. The fast steps double from 15 s to 2 min.
     */
    static final long[] fastIntervals = {15000L, 30000L, 60000L, 120000L};
    /**
     * The slow steps go 1 min, 5 min, 15 min, then 1 h.
     */
    static final long[] slowIntervals = {60000L, 300000L, 900000L, 3600000L};
}
