/*
 * Thin wrappers over android.util.Log. The one-argument log and debug write at debug level under
 * TdrSdk, info writes at info level, and the two-argument forms use the caller's tag.
 */
package com.vallator.tdraccount.sdk.util;

import android.util.Log;

/**
 * Debug log of the account SDK and the app's network code.
 */
public class SdkLogger {
    private static final String TAG = "TdrSdk";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
