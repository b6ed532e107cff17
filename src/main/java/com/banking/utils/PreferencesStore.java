/*
 * Wraps the app's default SharedPreferences in static getters and setters. init must run before
 * any other method, because every call dereferences the static field that only init assigns. Each
 * put opens its own editor and commits one key synchronously, so several puts mean several
 * separate writes.
 */
package com.banking.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Utility class for accessing Shared Preferences.
 */
public final class PreferencesStore {
    // The reference to Shared Preferences.
    private static SharedPreferences preferences;

    public static void init() {
        preferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getAppContext());
    }

    /**
     * A missing key reads back as null here, as 0 from getInt and getLong, and as false from both
     * boolean getters, which behave identically.
     */
    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static String getStringOrDefault(String key, String valueOrDefault) {
        return preferences.getString(key, valueOrDefault);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static boolean getBooleanOrFalse(String key) {
       return preferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Checking contains first means removing an absent key skips the editor and the commit
     * entirely.
     */
    public static void remove(String key) {
        if (contains(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }
}
