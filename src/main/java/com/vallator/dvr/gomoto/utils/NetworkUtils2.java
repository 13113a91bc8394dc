package com.vallator.dvr.gomoto.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.vallator.dvr.gomoto.R;

/**
 * What the screens do about the dashcam connection: tell the user to join the dashcam's Wi-Fi, and
 * bind or release the app's traffic when the connection to it starts or ends.
 */
public class NetworkUtils2 {

    public static void handleWifiDisconnected(Activity activity) {
        showDvrWifiTip(activity);
    }

    public static void promptWifiConnection(Activity activity) {
        showDvrWifiTip(activity);
    }

    public static void showConnectTip(Activity activity) {
        showDvrWifiTip(activity);
    }

    public static void showWifiRequired(Activity activity) {
        showDvrWifiTip(activity);
    }

    public static void showNetworkError(Activity activity) {
        showDvrWifiTip(activity);
    }

    /**
     * true binds the app to the Wi-Fi network again; false releases the binding after the phone
     * left the dashcam's Wi-Fi, so traffic follows the system's default network.
     */
    public static void updateConnectState(Activity activity, boolean connected) {
        if (connected) {
            NetworkUtils.refresh(activity);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.bindProcessToNetwork(null);
        }
    }

    public static void setNetworkEnabled(Activity activity, boolean enabled) {
        updateConnectState(activity, enabled);
    }

    private static void showDvrWifiTip(Activity activity) {
        ToastUtils.showToast(activity, activity.getString(R.string.xhf_dvr_wifi), Toast.LENGTH_SHORT);
    }
}
