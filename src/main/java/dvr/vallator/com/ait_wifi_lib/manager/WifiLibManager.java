/*
 * One init call, made under the singleton's lock, derives every folder the library uses and starts
 * listening for Wi-Fi changes. The download root is a DVR subfolder handed to AppEnvironment. The
 * receiver turns network-state broadcasts into EventBus posts that carry the WifiManager.
 */
package dvr.vallator.com.ait_wifi_lib.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.event.WifiStateEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the library up from Application.onCreate: the image cache path, the download folders, and
 * a Wi-Fi receiver that posts WifiStateEvent for WifiConnect.
 */
public class WifiLibManager {

    /** ImageLoader's disk cache folder. */
    public static String cachePath;

    private static WifiLibManager instance;

    public static synchronized WifiLibManager getInstance() {
        if (instance == null) {
            instance = new WifiLibManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // The application context lets the receiver live as long as the process rather than as
        // long as one screen.
        final Context app = context.getApplicationContext();
        cachePath = new File(app.getCacheDir(), "images").getPath();
        File root = app.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        if (root == null) {
            root = app.getFilesDir();
        }
        AppEnvironment.setRootFolder(new File(root, "DVR").getPath());
        // Each call registers a new receiver, so calling init more than once yields duplicate
        // events.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info == null) {
                    return;
                }
                WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
                // Only CONNECTED and CONNECTING are posted; disconnects and all other states
                // produce no event.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    EventBus.getDefault().post(new WifiStateEvent(WifiStateEvent.STATE_CONNECTED, wifiManager));
                } else if (info.getState() == NetworkInfo.State.CONNECTING) {
                    EventBus.getDefault().post(new WifiStateEvent(WifiStateEvent.STATE_CONNECTING, wifiManager));
                }
            }
        }, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }
}
