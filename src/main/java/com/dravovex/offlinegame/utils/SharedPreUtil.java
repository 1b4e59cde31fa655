/*
 * Gives typed read and write access to one private SharedPreferences file named by
 * SHARED_PRE_NAME. Each instance opens that file from the given context. Every put opens an
 * editor, writes a single key and commits it before returning. The getters without a default
 * supply fixed fallbacks.
 */
package com.dravovex.offlinegame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {
    public static final String SHARED_PRE_NAME = "itnm_client";
    public SharedPreferences sharedPre;

    public SharedPreUtil(Context context) {
        // A null context fails at construction with an explicit message.
        if (context == null) {
            throw new RuntimeException("Error:context mustn't be null when SharedPreferences be create!");
        }
        this.sharedPre = context.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        // SharedPreferences throws ClassCastException if the key was stored under a different
        // type; this holds for every getter here.
        return this.sharedPre.getBoolean(key, defValue);
    }

    public float getFloatValue(String key, float defValue) {
        return this.sharedPre.getFloat(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return this.sharedPre.getInt(key, defValue);
    }

    public long getLongValue(String key, long defValue) {
        return this.sharedPre.getLong(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return this.sharedPre.getString(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        SharedPreferences.Editor edit = this.sharedPre.edit();
        edit.putBoolean(key, value);
        // commit writes to storage before returning; its boolean result is discarded, and each put
        // method works the same way.
        edit.commit();
    }

    public void putFloatValue(String key, float value) {
        SharedPreferences.Editor edit = this.sharedPre.edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    public void putIntValue(String key, int value) {
        SharedPreferences.Editor edit = this.sharedPre.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public void putLongValue(String key, long value) {
        SharedPreferences.Editor edit = this.sharedPre.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public void putStringValue(String key, String value) {
        SharedPreferences.Editor edit = this.sharedPre.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public boolean getBooleanValue(String key) {
        // These overloads fall back to false, -1 or null, so a stored -1 cannot be told apart from
        // a missing key.
        return getBooleanValue(key, false);
    }

    public float getFloatValue(String key) {
        return getFloatValue(key, -1.0f);
    }

    public int getIntValue(String key) {
        return getIntValue(key, -1);
    }

    public long getLongValue(String key) {
        return getLongValue(key, -1);
    }

    public String getStringValue(String key) {
        return getStringValue(key, null);
    }
}
