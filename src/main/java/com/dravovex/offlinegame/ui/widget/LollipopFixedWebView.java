/*
 * Builds a WebView whose context, on API levels 21 and 22 only, is replaced by a configuration
 * context made from an empty Configuration; other levels pass the caller's context through
 * unchanged.
 */
package com.dravovex.offlinegame.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context, AttributeSet attributeSet) {
        super(fixContext(context), attributeSet);
    }

    public static Context fixContext(Context context) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? context : context.createConfigurationContext(new Configuration());
    }
}
