package app.model;

import java.util.concurrent.Callable;

/**
 * Something whose result is checked later: the query that tells the result, or a skip mark.
 */
public class CheckItem {

    private final boolean skipped;
    private final Callable<Boolean> query;

    /**
     * query may be null; ResultQuery then reports the item as failed.
     */
    public CheckItem(boolean skipped, Callable<Boolean> query) {
        this.skipped = skipped;
        this.query = query;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public Callable<Boolean> getQuery() {
        return query;
    }
}
