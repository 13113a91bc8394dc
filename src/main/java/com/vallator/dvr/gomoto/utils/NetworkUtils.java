package com.vallator.dvr.gomoto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * 网络工具类. The dashcam's Wi-Fi has no internet, so the system may keep sending the app's
 * traffic over mobile data. init binds the app to the connected Wi-Fi network once the dashcam has
 * answered; refresh binds again after a reconnect.
 */
public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    public static void init(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                connectivityManager.bindProcessToNetwork(network);
                return;
            }
        }
    }

    public static void refresh(Context context) {
        init(context);
    }

    /**
     * The network the app's traffic goes over: the bound one, else the system's active one.
     * NETWORK_MOBILE means the dashcam cannot be reached.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        Network bound = connectivityManager.getBoundNetworkForProcess();
        NetworkInfo info = bound != null ? connectivityManager.getNetworkInfo(bound) : connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_NONE;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
