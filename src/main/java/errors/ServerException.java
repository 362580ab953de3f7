package errors;

import com.android.volley.VolleyError;

/**
 * An error reply from the server: a status envelope with status false (Volley), or a Retrofit
 * reply whose code is not success. Carries the server's code and message.
 */
public class ServerException extends VolleyError {

    private final int code;
    private final String msg;

    /**
     * Code 0 stands for a reply that carried only a message.
     */
    public ServerException(String msg) {
        this(0, msg);
    }

    public ServerException(int code, String msg) {
        // Also passed to super, so getMessage returns the same text as getMsg.
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
