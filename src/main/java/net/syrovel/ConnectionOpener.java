/*
 * Opens an HTTP connection to a URL with the given headers, possibly throwing IOException.
 */
package net.syrovel;

import java.io.IOException;
import java.util.List;

//打开链接。
public interface ConnectionOpener {
    HttpConnection openConnection(String url, List<com.ss.android.socialbase.downloader.model.HttpHeader> httpHeader) throws IOException;
}
