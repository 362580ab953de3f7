/*
 * Builds ObservableTransformers for use with compose. Each one subscribes upstream on the IO
 * scheduler and delivers on the Android main thread. The activity and fragment variants also end
 * the stream at a lifecycle event of the given component. Each call returns a new transformer and
 * holds no state beyond the captured component.
 */
package app.network;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers that move work to a background scheduler, deliver on the main thread and end
 * streams with the lifecycle.
 */
public class LifecycleTransformers {

    public static <T> ObservableTransformer<T, T> bindActivityLifecycle(
            final RxAppCompatActivity activity) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn sets the upstream scheduler and observeOn the delivery scheduler.
                Observable<T> source = upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                // RxLifecycle's bindUntilEvent ends the stream with completion, not an error, at
                // DESTROY. A BaseObserver then gets only its empty onComplete, with no onFinish.
                return source
                        .compose(
                        activity.<T>bindUntilEvent(ActivityEvent.DESTROY)
                        );
            }
        };
    }

    /** Same as bindActivityLifecycle. */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(final RxAppCompatActivity activity) {
        // Delegates, so both names behave the same.
        return bindActivityLifecycle(activity);
    }

    public static <T> ObservableTransformer<T, T> bindFragmentLifecycle(
            final RxFragment fragment){
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                Observable<T> source = upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                // DESTROY_VIEW comes before the fragment's DESTROY and can happen while the
                // fragment object lives on, so requests end with the view, not the fragment.
                return source
                        .compose(
                        fragment.<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW)
                );
            }
        };
    }

    /**
     * No lifecycle binding here: the stream runs until it terminates or its subscriber disposes
     * it.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
