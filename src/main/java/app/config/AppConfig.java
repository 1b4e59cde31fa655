/*
 * Process-wide statics: the game cache directory, the database file name, a Boolean flag and one
 * shared native ad.
 */
package app.config;

import com.google.android.gms.ads.nativead.NativeAd;
import com.dravovex.offlinegame.App;

public class AppConfig {

    public static String cacheDir = App.getContext().getDatabasePath("game_data").getAbsolutePath();

    public static String dbName = "AppItems.db";

    public static Boolean cacheReady;

    public static NativeAd nativeAd;
}
