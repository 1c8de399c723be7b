package com.briravan.sdk;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Logger {
    private static final String TAG = "BriraVan";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
