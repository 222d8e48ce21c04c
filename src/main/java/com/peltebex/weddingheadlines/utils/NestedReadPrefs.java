/*
 * Saves and reads one int under a fixed key in a private SharedPreferences file, so the value
 * survives app restarts.
 */
package com.peltebex.weddingheadlines.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存 NestedViewGroup 的 nested_read 状态
 */
public class NestedReadPrefs {
    private static final String PREFS_NAME = "NestedViewGroup";
    private static final String KEY_NESTED_READ = "nested_read";

    public static void saveNestedRead(Context context, int nestedRead){
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(KEY_NESTED_READ, nestedRead);
        // apply writes to disk asynchronously, but a read right after it already sees the new
        // value from memory.
        editor.apply();
    }

    public static int getNestedRead(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet.
        return prefs.getInt(KEY_NESTED_READ, 0);
    }
}
