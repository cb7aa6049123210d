/*
 * Wraps one private SharedPreferences file, "settings", for the whole app. Every write uses apply,
 * which updates memory at once and saves to disk in the background, so a read right after a write
 * sees the new value. Only getString lacks a caller-given default.
 */
package com.telrenex.xlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings over SharedPreferences; an unset string reads as "".
 */
public class Preferences {
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
