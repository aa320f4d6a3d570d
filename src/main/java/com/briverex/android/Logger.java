package com.briverex.android;

import android.util.Log;

/**
 * Log lines of the Android shell, under the app's log tag.
 */
public final class Logger {

    /**
     * Same tag as AndroidAppContext uses.
     */
    public static final String TAG = "App";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
