/*
 * Callback that receives response headers as a map of names to values.
 */
package net.syrovel;

import java.util.Map;

public interface HeadersListener {
    void onHeaders(Map<String, String> headers);
}
