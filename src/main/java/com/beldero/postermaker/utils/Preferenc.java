/*
 * Wraps one private SharedPreferences file named "postermaker". Writes use apply(), which updates
 * memory at once and saves to disk in the background, so a read right after a put already sees the
 * new value.
 */
package com.beldero.postermaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. getString gives "" for a key never stored.
 */
public class Preferenc {
    private final SharedPreferences preferences;

    public Preferenc(Context context) {
        preferences = context.getSharedPreferences("postermaker", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
