/*
 * Stores page data as strings in the private preference file "gamecenter_save_data". A null
 * context is treated as having no store, so getString returns the given default and putString does
 * nothing.
 */
package app.web;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefStore {
    public static SharedPreferences getPrefs(Context context) {
        return null == context ? null : context.getSharedPreferences("gamecenter_save_data", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        if (null == prefs) {
            return value;
        }

        return prefs.getString(key, value);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        if (null == prefs) {
            return;
        }

        // apply saves in the background, and a later getString in the same process sees the value
        // at once.
        SharedPreferences.Editor editor = prefs.edit();
        if (null != editor) {
            editor.putString(key, value);
            editor.apply();
        }
    }
}
