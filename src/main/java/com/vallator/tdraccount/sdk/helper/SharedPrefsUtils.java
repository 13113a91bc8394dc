package com.vallator.tdraccount.sdk.helper;

import android.content.Context;

import com.vallator.dvr.gomoto.utils.SpUtils;

/**
 * Int settings of the SDK, kept in the app's one preference store (SpUtils).
 */
public class SharedPrefsUtils {

    public static int get(Context context, String key, int defaultValue) {
        return (Integer) SpUtils.get(context, key, defaultValue);
    }

    public static void put(Context context, String key, int value) {
        SpUtils.put(context, key, value);
    }
}
