/*
 * Reads and removes string values in the private preference file "AD-PREFERENCESNEW", which
 * SaveDataMigrator treats as the older store it moves values out of.
 */
package app.web;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("AD-PREFERENCESNEW", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, value);
    }

    public static void remove(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // apply writes to disk in the background, but the in-memory preferences drop the key at
        // once.
        editor.apply();
    }
}
