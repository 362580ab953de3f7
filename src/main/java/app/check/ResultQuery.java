package app.check;

import app.model.CheckItem;

/**
 * Runs an item's own query; an error in it counts as a failed result.
 */
class ResultQuery {
    /**
     * A null query can still be passed to query(); the NullPointerException is caught and reported
     * as false.
     */
    static boolean isQueryable(CheckItem item) {
        return item.getQuery() != null;
    }

    static void query(CheckItem item, QueryListener listener) {
        boolean success;
        try {
            // Boolean.TRUE.equals treats a null return as failure instead of failing on unboxing.
            success = Boolean.TRUE.equals(item.getQuery().call());
        } catch (Exception e) {
            success = false;
        }
        listener.onResult(success);
    }
}
