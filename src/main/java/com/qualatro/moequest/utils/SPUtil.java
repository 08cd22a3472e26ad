/*
 * Thin string get and put over the private moequest preferences file. Each call looks the file up
 * again from the given context.
 */
package com.qualatro.moequest.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved profile and picked paths, in one SharedPreferences file.
 */
public class SPUtil {
    private static final String FILE_NAME = "moequest";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background but updates memory at once, so a get right after
        // it sees the value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
