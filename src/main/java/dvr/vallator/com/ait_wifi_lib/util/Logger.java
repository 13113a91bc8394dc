/*
 * Thin static wrappers over android.util.Log: most of them write under the fixed tag at debug,
 * info or verbose level, and one debug overload takes the caller's own tag.
 */
package dvr.vallator.com.ait_wifi_lib.util;

import android.util.Log;

/**
 * Static logging for the library and the device screens, under one tag.
 */
public class Logger {

    private static final String TAG = "ait_wifi_lib";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" instead of handing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
