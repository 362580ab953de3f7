/*
 * Opens a stream connection for one download id, URL and header list; may throw IOException.
 */
package net.syrovel;

import java.io.IOException;
import java.util.List;

public interface ConnectionFactory {
    StreamConnection downloadWithConnection(int downloadId, String url, List<com.ss.android.socialbase.downloader.model.HttpHeader> headers) throws IOException;
}
