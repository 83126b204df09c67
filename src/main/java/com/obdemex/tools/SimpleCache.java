/*
 * Stores flags and numbers in the private preferences file SimpleCache. Reads of a missing key
 * give false or the caller's default, and putBoolean saves through apply.
 */
package com.obdemex.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and times the app keeps between launches, in the preferences file "SimpleCache".
 */
public class SimpleCache {
    private final SharedPreferences preferences;

    public SimpleCache(Context context) {
        preferences = context.getSharedPreferences("SimpleCache", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
