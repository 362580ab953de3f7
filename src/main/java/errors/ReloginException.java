package errors;

import com.android.volley.VolleyError;

/** The server no longer accepts the session: the user has to sign in again. */
public class ReloginException extends VolleyError {

    /**
     * Carries only the fixed message "relogin"; the type itself marks the case.
     */
    public ReloginException() {
        super("relogin");
    }
}
