package app.support;

import android.support.annotation.RestrictTo;

import java.util.Objects;

/**
 * Non-null check that throws with the given message.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class NonNullChecks {
    /**
     * Throws NullPointerException carrying the message when obj is null.
     */
    public static void requireNonNull(Object obj, String message) {
        Objects.requireNonNull(obj, message);
    }
}
