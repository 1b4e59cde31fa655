/*
 * Static helpers for HTTP redirects on okdownload connections: one recognises redirect status
 * codes, the other reads the Location header.
 */
package app.download2;

import java.io.IOException;
import java.net.ProtocolException;

import com.liulishuo.okdownload.core.connection.DownloadConnection;

public class RedirectUtil {
    public static String getLocation(DownloadConnection.Connected connection, int resCode) throws IOException {
        String location = connection.getResponseHeaderField("Location");
        // A redirect status without a Location header is a protocol error, so the caller gets an
        // exception naming the code instead of a null target.
        if (location == null) throw new ProtocolException(
                "Response code is " + resCode + " but can't find Location field");

        return location;
    }

    public static boolean isRedirectCode(int code) {
        // Covers 300, 301, 302, 303, 307 and 308; 304 is left out because Not Modified carries no
        // new location.
        return code == 301 || code == 302 || code == 303 || code == 300 || code == 307 || code == 308;
    }
}
