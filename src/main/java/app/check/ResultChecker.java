/*
 * Schedules a check of one item on the task scheduler and reports a single boolean to the callback
 * after the given delay.
 */
package app.check;

import android.support.annotation.NonNull;

import app.model.CheckItem;
import app.thread.TaskScheduler;

public class ResultChecker {
    public void runCheck(@NonNull final CheckItem checkable, @NonNull final CheckCallback callback, int delay){
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped and non-queryable items answer false without a query; otherwise the
                // query listener forwards its result, so the callback runs whenever the query
                // reports.
                if (SkipChecker.shouldSkip(checkable)){
                    callback.onResult(false);
                }else if (!ResultQuery.isQueryable(checkable)){
                    callback.onResult(false);
                }else {
                    ResultQuery.query(checkable, new QueryListener() {
                        @Override
                        public void onResult(boolean success) {
                            callback.onResult(success);
                        }
                    });
                }
            }
        },delay);
    }
}
