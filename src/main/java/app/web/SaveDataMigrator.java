/*
 * Reads a stored string from SharedPrefStore. The first time a key is found only in AdPreferences,
 * it is moved over, so later reads hit the new store directly.
 */
package app.web;

import android.content.Context;

/**
 * 数据迁移
 */
public class SaveDataMigrator {
    public static String getStringMigrating(Context context, String key, String defaultString) {

        String value = SharedPrefStore.getString(context, key, null);
        if (null == value) {
            // 数据迁移
            value = AdPreferences.getString(context,key,null);
            // Copying before deleting keeps the value in at least one store at every step.
            if (null != value) {
                // 先保存
                SharedPrefStore.putString(context, key, value);
                // 再删除老的数据
                AdPreferences.remove(context, key);
            }
        }

        if (null == value) {
            return defaultString;
        }
        return value;
    }
}
