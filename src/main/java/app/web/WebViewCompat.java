/*
 * Registers JavaScript interfaces on a WebView according to API level. On API 17 and later the
 * object is added under the given name. Below that, addJsInterface only removes the built-in
 * searchBoxJavaBridge_ interface, and that removal happens only on API 11 to 16.
 */
package app.web;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class WebViewCompat {
    static {
        new Handler(Looper.getMainLooper());
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    // We delete searchBoxJavaBridge_
    public static boolean removeSearchBoxBridge(WebView webView) {
        // Returns true only when the removal ran, that is on API 11 through 16.
        if (isHoneycombOrLater() && !isJellyBeanMr1OrLater()) {
            // We'll hardcode the bridge name here.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            return true;
        }
        return false;
    }

    public static void addJsInterface(final WebView webView,
                                      final Object object,
                                      final String name) {
        if (isJellyBeanMr1OrLater()) {
            webView.addJavascriptInterface(object, name);

        } else {
            removeSearchBoxBridge(webView);
        }
    }
}
