package com.dravovex.offlinegame.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.util.List;

public class DeviceUtils {

    /**
     * Gives the total RAM in bytes from ActivityManager.MemoryInfo, not the amount that is free.
     */
    public static long getTotalMemorySize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public static long getTotalExternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Gives the whole volume size in bytes, not its free space: for example, 1000 blocks of
        // 4096 bytes give 4,096,000.
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The package and activity of this device maker's own app store that open a market:// link,
     * or null when the device has none.
     */
    public static String[] getKeys(Context context) {
        // The four maker checks are tried in this order, and any other maker means there is no
        // store.
        String store = isHuaWeiDevice() ? "com.huawei.appmarket"
                : isOppoDevice() ? "com.heytap.market"
                : isXiaoMiDevice() ? "com.xiaomi.market"
                : isSamSungDevice() ? "com.sec.android.app.samsungapps" : null;
        if (store == null) {
            return null;
        }
        // The link names this app's own package, so the store would open this app's page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setPackage(store);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // The store package may be missing or unable to handle the link, and the result is then
        // null as well.
        if (activities.isEmpty()) {
            return null;
        }
        return new String[]{store, activities.get(0).activityInfo.name};
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can reach with an implicit intent.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isHuaWeiDevice() {
        // The comparison ignores case, so any capitalisation of the maker name matches.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppoDevice() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaoMiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamSungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The CHANNEL meta-data of the manifest's application, or null when it has none.
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean AppIsInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
