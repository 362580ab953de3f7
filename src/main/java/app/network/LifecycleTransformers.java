package app.network;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import o8.f_2;
import o8.i_2;
import o8.j_2;

/**
 * Transformers that move work to a background scheduler, deliver on the r8 scheduler and end
 * streams with the lifecycle.
 */
public class LifecycleTransformers {

    public static <T> j_2<T, T> bindActivityLifecycle(
            final RxAppCompatActivity activity) {
        return new j_2<T, T>() {
            @Override
            public i_2<T> a(f_2<T> upstream) {
                // B sets the upstream scheduler and q sets the delivery scheduler.
                f_2<T> source = upstream
                        .B(j9.a_2.b())
                        .q(r8.a_2.a());

                // The stream ends when the activity is destroyed, so no callbacks reach a dead
                // activity.
                return source
                        .i(
                        activity.bindUntilEvent(z7.a_2.DESTROY)
                        );
            }
        };
    }

    public static <T> j_2<T, T> bindFragmentLifecycle(
            final com.trello.rxlifecycle2.components.support.a_2 fragment){
        return new j_2<T, T>() {
            @Override
            public i_2<T> a(f_2<T> upstream) {
                f_2<T> source = upstream
                        .B(j9.a_2.b())
                        .q(r8.a_2.a());

                // Bound to view destruction, not the fragment itself, so callbacks never touch a
                // released view.
                return source
                        .i(
                        fragment.p(z7.b_2.DESTROY_VIEW)
                );
            }
        };
    }

    /**
     * Schedulers only; the caller must dispose the stream itself.
     */
    public static <T> j_2<T, T> applySchedulers() {
        return new j_2<T, T>() {
            @Override
            public i_2<T> a(f_2<T> upstream) {
                return upstream
                        .B(j9.a_2.b())
                        .q(r8.a_2.a());
            }
        };
    }
}
