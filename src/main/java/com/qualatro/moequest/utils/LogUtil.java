/*
 * Writes every message at error level under one tag.
 */
package com.qualatro.moequest.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "MoeQuest";

    /**
     * Logs msg, which may be null (a throwable without a message).
     */
    public static void all(String msg) {
        // String.valueOf makes a null message log as "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
