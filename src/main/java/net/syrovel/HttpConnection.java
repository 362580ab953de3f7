/*
 * Minimal HTTP connection view: status code, single header lookup and close.
 */
package net.syrovel;

public interface HttpConnection {
    int getStatusCode();

    String getHeader(String key);

    void close();
}
