package com.vallator.dvr.gomoto.utils;

import android.util.Log;

/**
 * 调试日志工具类. Every method writes one debug line to logcat under TAG unless a tag is given.
 */
public class LogUtils {
    private static final String TAG = "gomoto";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
