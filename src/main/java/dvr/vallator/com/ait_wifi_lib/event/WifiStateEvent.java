package dvr.vallator.com.ait_wifi_lib.event;

import android.net.wifi.WifiManager;

/**
 * Posted on EventBus when the phone's Wi-Fi connection changes (WifiLibManager's receiver).
 */
public class WifiStateEvent {
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private final int state;
    private final WifiManager wifiManager;

    public WifiStateEvent(int state, WifiManager wifiManager) {
        this.state = state;
        this.wifiManager = wifiManager;
    }

    /** 2 connected, 1 connecting. */
    public int getState() {
        return state;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }
}
