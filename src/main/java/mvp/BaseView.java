package mvp;

import android.content.Context;

/**
 * The view side of an MVP screen. BasePresenter reads its context on attach.
 */
public interface BaseView {
    /**
     * BasePresenter reads this on attach, so it must be ready by then.
     */
    Context getContext();
}
