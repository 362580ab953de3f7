/*
 * HTTP connection that also exposes its response body stream and disconnect.
 */
package net.syrovel;

import java.io.InputStream;

public interface StreamConnection extends HttpConnection {
    InputStream getInputStream();

    void disconnect();
}
