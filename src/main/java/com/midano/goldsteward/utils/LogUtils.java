/*
 * Writes error-level log lines under one fixed tag, and a null message prints as "null".
 */
package com.midano.goldsteward.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "goldsteward";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
