/*
 * All reads and writes go to one private SharedPreferences file, opened through the application
 * context. There are string and boolean accessors, plus aliases that only forward to them.
 */
package dvr.vallator.com.ait_wifi_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings (wifi_ssid, wifi_pwd, wifi_gateway, c_model, product_info, product_id,
 * fw_version, bt_status). Every method reads and writes the same store, so a value written under
 * one name is read under the others.
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "dvr_wifi_lib";

    private static SharedPreferences prefs(Context context) {
        // Opening it through the application context means an Activity and the Application both
        // reach the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Android throws ClassCastException when the key holds a value that is not a boolean, such
        // as one written by putString.
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * The overload is chosen by the default's type: get(ctx, key, false) reads a boolean, and
     * get(ctx, key, "") reads a string.
     */
    public static boolean get(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
