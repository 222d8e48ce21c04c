/*
 * Static helpers over one private SharedPreferences file named by PREFS_NAME, which is opened
 * again through PelteBexApplication.getInstance() on every call. Setters write with commit() and
 * return whether it succeeded. Getters return the stored value or a fixed or caller-given default.
 */
package com.peltebex.weddingheadlines.baserooter.login.util;

import android.content.Context;

import com.peltebex.weddingheadlines.PelteBexApplication;

public class PrefsStore {
    private static PrefsStore instance;
    public static final String PREFS_NAME = "";

    public static boolean setLong(String key, long value) {
        // commit() writes synchronously on the calling thread, so each call from the main thread
        // waits for disk. Every setter opens its own editor, so these methods never batch values
        // together.
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static boolean setString(String key, String value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A missing key yields an empty string rather than null; use getStringOr to choose another
        // default.
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getInt(String key, int i) {
        // Reading a key stored under another type throws ClassCastException, because
        // SharedPreferences keeps each value's type.
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, i);
    }

    public static long getLong(String key) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static boolean getBoolean(String key) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean setInt(String key, int value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static boolean getBooleanOr(String key, boolean defaultValue) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static boolean setBoolean(String key, boolean value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static String getStringOr(String key, String defaultValue) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
