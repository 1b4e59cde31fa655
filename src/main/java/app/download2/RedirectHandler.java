/*
 * Declares a redirect step for an okdownload connection: processRedirect receives the request, its
 * connected response and the header map and may throw IOException, and getRedirectLocation exposes
 * a location string.
 */
package app.download2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.liulishuo.okdownload.core.connection.DownloadConnection;

public interface RedirectHandler {
    String getRedirectLocation();

    void processRedirect(DownloadConnection request, DownloadConnection.Connected connection,
                         Map<String, List<String>> headerFieldMap) throws IOException;
}
