/*
 * Static helpers that read the phone's current Wi-Fi SSID, test it against fixed substring lists,
 * and move the connection between device hotspots and saved networks, plus Wi-Fi-lock and
 * frame-animation helpers for views. Most classifier methods repeat one SSID lookup that picks its
 * source by API level, then test the result with contains(). getCurrentSsid is the shared fallback
 * when the platform reports an SSID containing "unknown". saveWifiInfo writes the gateway, SSID
 * and password preference keys that connectToWifi reads back through PrefsHelper. connectToWifi
 * hands off to connectToCameraWifi, which uses findConfiguration and then either
 * enableNetworkWithRetry or connectNewWifi18.
 */
package dvr.vallator.com.ait_wifi_lib.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import dvr.vallator.com.ait_wifi_lib.bean.Device;

import java.util.ArrayList;
import java.util.List;

public class WifiUtils {

    private static final String TAG = "DvrUtils";
    /**
     * Upper bound on enableNetwork loop passes in enableNetworkWithRetry; each pass runs straight
     * after the last, with no delay.
     */
    private static final int ENABLE_NETWORK_ATTEMPTS = 3;

    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >>= 8) & 0xFF) + "." +
                ((i >>= 8) & 0xFF) + "." +
                ((i >>= 8) & 0xFF);
    }

    /**
     * True only if some cached scan result has exactly this SSID; the match is case-sensitive and
     * uses the unquoted form that ScanResult.SSID holds.
     */
    public static boolean hasScanResult(String ssid, WifiManager mWifiManager) {
        List<ScanResult> results = mWifiManager.getScanResults();
        for (ScanResult r : results) {
            if (r.SSID.equals(ssid)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Save the wifi information to SharePreference.
     */
    public static void saveWifiInfo(WifiManager mWifiManager, Context context) {
        // Reads the current DHCP lease and connection so the gateway and SSID stored below
        // describe the same network.
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String ipGateway = intToIp(dhcpInfo.gateway);
        // Strips the double quotes that WifiInfo.getSSID wraps around UTF-8 names, so the stored
        // value can be re-quoted later by findConfiguration and connectToWifi.
        String ssid = wifiInfo.getSSID().replace("\"", "");
        PrefsHelper.putString(context, "wifi_gateway", ipGateway);
        PrefsHelper.putString(context, "wifi_ssid", ssid);
        // Always stores the same fixed default password under "wifi_pwd", whatever the real
        // network uses; connectToWifi uses the same fixed string as its default when reading the
        // key.
        PrefsHelper.putString(context, "wifi_pwd", "12345678");
    }

    //f9xx
    public static boolean isF9xxDevice(Context context) {
        // Uses the application context for the system service so no Activity reference is held.
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Placeholder kept when no source yields a name, for example on API 27 when no active
        // network is connected; it contains none of the substrings tested at the end, so the
        // result is false.
        String ssid = "unknown id";

        // Selects API 27 or 29 and later here; API 28 and everything up to 26 take the else
        // branch.
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {//android 8.1 27 (OMr1)
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // On API 27 the SSID is read from the active network's extra info, so the name is
                // found only while that network is connected.
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        ssid = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                // An SSID containing "unknown" means the platform withheld the name, so the SSID
                // of the saved configuration with the current network id is used instead.
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        } else {//android 8.0/9.0 /7.0/6.0/5.0
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {// below android 4.4
                // Below API 19 the raw SSID is kept with its quotes; contains() in the final test
                // still finds substrings inside them.
                ssid = wifiInfo.getSSID();
            } else {// android 4.4 and above
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        }
        Log.i(TAG, "iSDvrConnect: ssid---" + ssid);
        // Case-sensitive substring test; an empty result from getCurrentSsid gives false.
        if (!TextUtils.isEmpty(ssid) && (ssid.contains("f960x") || ssid.contains("f970x") || ssid.contains("f970w"))) {
            return true;
        } else {
            return false;
        }
    }

    //hp_ mufu_
    public static boolean isHpOrMufuDevice(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = "unknown id";

        // Same API-level SSID lookup as isF9xxDevice; only the final substring test differs.
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {//android 8.1 27 (OMr1)
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        ssid = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        } else {//android 8.0/9.0 /7.0/6.0/5.0
            Log.i(TAG, "iSDvrConnect: 26(O) 28(P)");
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {// below android 4.4
                Log.i(TAG, "iSDvrConnect: < 19(KitKat 4.4)");
                ssid = wifiInfo.getSSID();
            } else {// android 4.4 and above
                Log.i(TAG, "iSDvrConnect: > 19(KitKat)");
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        }
        // "hp_" is lower-case here, while "MUFU" is upper-case, so a name such as "HP_123" does
        // not match this test.
        if (!TextUtils.isEmpty(ssid) && (ssid.contains("hp_") || ssid.contains("MUFU"))) {
            return true;
        } else {
            return false;
        }
    }

    //M5
    public static boolean isM5Device(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = "unknown id";

        // Same SSID lookup; the result is true only when the name holds "_M5_" with both
        // underscores.
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {//android 8.1 27 (OMr1)
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        ssid = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        } else {
            //android 8.0/9.0 /7.0/6.0/5.0
            Log.i(TAG, "iSDvrConnect: 26(O) 28(P)");
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {// below android 4.4
                Log.i(TAG, "iSDvrConnect: < 19(KitKat 4.4)");
                ssid = wifiInfo.getSSID();
            } else {// android 4.4 and above
                Log.i(TAG, "iSDvrConnect: > 19(KitKat)");
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        }
        if (!TextUtils.isEmpty(ssid) && ssid.contains("_M5_")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Find the wifi configuration with a specific SSID
     */
    public static WifiConfiguration findConfiguration(String ssid, WifiManager mWifiManager) {
        // getConfiguredNetworks can return null, for example while Wi-Fi is off, which is handled
        // by returning null before the loop.
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        WifiConfiguration existingConfig = null;
        if (configs == null)
            return null;
        for (WifiConfiguration config : configs) {
            // Saved configurations keep SSIDs in double quotes, so the plain name is quoted before
            // comparing; a null or empty ssid never matches and the first equal entry wins if
            // there are duplicates.
            if (!TextUtils.isEmpty(ssid) && config.SSID.equals("\"" + ssid + "\"")) {
                existingConfig = config;
                break;
            }
        }
        return existingConfig;
    }


    //匹配的热点
    public static boolean isSupportedDevice(WifiManager mWifiManager, Context context, String ssid) {
        String connectSsid = "unknown id";

        // Resolves the connected SSID the same way as the device checks; the ssid parameter is
        // only written to the log.
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {//android 8.1 27 (OMr1)
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        connectSsid = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    connectSsid = getCurrentSsid(context);
                } else {
                    connectSsid = ssidTemp;
                }
            }
        } else {
            //android 8.0/9.0 /7.0/6.0/5.0
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {// below android 4.4
                Log.i(TAG, "iSDvrConnect: < 19(KitKat 4.4)");
                connectSsid = wifiInfo.getSSID();
            } else {// android 4.4 and above
                Log.i(TAG, "iSDvrConnect: > 19(KitKat)");
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    connectSsid = getCurrentSsid(context);
                } else {
                    connectSsid = ssidTemp;
                }
            }
        }
        Log.i(TAG, "iSDvrConnect: ssid---" + connectSsid + ",传进来的---" + ssid);
        // True when the resolved name contains any of the seven case-sensitive camera substrings;
        // "Go" is short enough to match inside many unrelated names.
        return !TextUtils.isEmpty(connectSsid) && (connectSsid.contains("CarDV") || connectSsid.contains("Go")
                || connectSsid.contains("hp_") || connectSsid.contains("_M5_") || connectSsid.contains("HP_")
                || connectSsid.contains("AKY-") || connectSsid.contains("MUFU"));
    }

    /**
     * check if the SSID is a CarDv one.
     */
    public static boolean isCameraSsid(WifiManager mWifiManager, Context context) {
        String ssid = "unknown id";

        // Same lookup as isSupportedDevice, but the Wi-Fi manager comes from the caller rather
        // than from the context.
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {//android 8.1 27 (OMr1)
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        ssid = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        } else {
            //android 8.0/9.0 /7.0/6.0/5.0
            Log.i(TAG, "iSDvrConnect: 26(O) 28(P)");
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {// below android 4.4
                Log.i(TAG, "iSDvrConnect: < 19(KitKat 4.4)");
                ssid = wifiInfo.getSSID();
            } else {// android 4.4 and above
                Log.i(TAG, "iSDvrConnect: > 19(KitKat)");
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        }
        // Same seven substrings as isSupportedDevice and getWifiStatus, tested in a different
        // order, so the three methods agree for any given SSID.
        return !TextUtils.isEmpty(ssid) && (ssid.contains("CarDV") || ssid.contains("Go")
                || ssid.contains("_M5_") || ssid.contains("hp_") || ssid.contains("HP_")
                || ssid.contains("AKY-") || ssid.contains("MUFU"));
    }

    //f730c
    public static boolean isF730cDevice(Context context) {
        // Same SSID lookup; true only for names holding the lower-case "f730c".
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = "unknown id";

        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {//android 8.1 27 (OMr1)
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        ssid = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        } else {//android 8.0/9.0 /7.0/6.0/5.0
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {// below android 4.4
                ssid = wifiInfo.getSSID();
            } else {// android 4.4 and above
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        }
        Log.i(TAG, "iSDvrConnect: ssid---" + ssid);
        if (!TextUtils.isEmpty(ssid) && ssid.contains("f730c")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Release Wifilock
     */
    public static void releaseWifiLock(WifiLock WifiLock) {
        // Checking isHeld first avoids the RuntimeException a reference-counted lock throws when
        // released more times than it was acquired.
        if (WifiLock.isHeld()) {
            WifiLock.release();
        }
    }

    /**
     * 状态分为未连接、等待连接，已连接
     *
     * @return int 0 1 2
     */
    public static int getWifiStatus(WifiManager mWifiManager, Context context) {
        String ssid = "unknown id";

        // Resolves the SSID first, even though a disabled radio makes the result 2 regardless of
        // the name.
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {//android 8.1 27 (OMr1)
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        ssid = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        } else {//android 8.0/9.0 /7.0/6.0/5.0
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {// below android 4.4
                Log.i(TAG, "iSDvrConnect: < 19(KitKat 4.4)");
                ssid = wifiInfo.getSSID();
            } else {// android 4.4 and above
                Log.i(TAG, "iSDvrConnect: > 19(KitKat)");
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssid = getCurrentSsid(context);
                } else {
                    ssid = ssidTemp;
                }
            }
        }

        // Result codes: 0 when the name is empty or contains "unknown", 1 when it holds a camera
        // substring, 2 for any other name or when Wi-Fi is off.
        int status = 2;
        // A null manager skips this check, but the SSID lookup above has already called the
        // manager on every path except API 27.
        if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
            return status;
        }
        // The "unknown id" placeholder also lands here, so a disconnected API 27 device reports 0.
        if (TextUtils.isEmpty(ssid) || ssid.contains("unknown")) {
            status = 0;
            return status;
        }
        // Example: "CarDV_1234" contains "CarDV", so 1 is returned; "HomeNet" matches nothing and
        // gives 2.
        if (ssid.contains("CarDV") || ssid.contains("Go") || ssid.contains("hp_") || ssid.contains("_M5_")
                || ssid.contains("HP_") || ssid.contains("AKY-") || ssid.contains("MUFU")) {
            status = 1;//确认连接上摄像头
        } else {
            status = 2;
        }

        return status;
    }

    public static boolean isWifiConnected(Context context, WifiManager mWifiManager) {
        // Uses the given context directly here, unlike the other lookups, which go through the
        // application context.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info == null) {
            return false;
        }

        // Requires both the Wi-Fi network to be connected and the active network to be Wi-Fi, so a
        // phone on mobile data with Wi-Fi idle returns false.
        if (wifiInfo.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI && info.getExtraInfo() != null) {
            String ssid = info.getExtraInfo();
            Log.d(TAG, "isWifiConnected: ssid---" + ssid);
            // Tests a separate group of four substrings, not the camera list used by isCameraSsid;
            // extra info may keep its quotes, which contains() ignores.
            return ssid.contains("-e-")
                    || ssid.contains("_DVR_")
                    || ssid.contains("xiaofang")
                    || ssid.contains("HYPERION");
        }
        return false;
    }

    // Connects to the first saved network in the scan results that is not one of the listed devices
    public static void connectToCameraWifi(WifiManager mWifiManager) {
        // Walks cached scan results in the order the platform returns them and acts on the first
        // match only, because of the break below.
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        for (ScanResult result : scanResults) {
            // A result qualifies when its SSID holds none of the six listed substrings and a saved
            // configuration exists for it; findConfiguration is run again on the next line to
            // fetch the id.
            if (!(result.SSID.contains("360行车记录仪") || result.SSID.contains("_DDPai_")
                    || result.SSID.contains("-e-") || result.SSID.contains("_DVR_") || result.SSID.contains("xiaofang")
                    || result.SSID.contains("HYPERION"))
                    && findConfiguration(result.SSID, mWifiManager) != null) {
                int netId = findConfiguration(result.SSID, mWifiManager).networkId;
                // API 19 and later use the retry loop; older releases go through connectNewWifi18,
                // which also toggles the radio.
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    enableNetworkWithRetry(mWifiManager, netId);
                } else {
                    connectNewWifi18(mWifiManager, netId, result.SSID);
                }
                break;
            }
        }
    }

    public static boolean enableNetworkWithRetry(WifiManager mWifiManager, int netId) {
        // Tries up to ENABLE_NETWORK_ATTEMPTS times, with no delay, until enableNetwork succeeds
        // or the saved status stops being "2". Every exit returns false, so callers cannot read
        // success from the result.
        for (int attempt = 0; attempt < ENABLE_NETWORK_ATTEMPTS; attempt++) {
            // A true result from enableNetwork ends the loop at once.
            boolean res = mWifiManager.enableNetwork(netId, true);
            if (res) {
                return false;
            }
            if (mWifiManager.getConfiguredNetworks() == null) {
                return false;
            }
            WifiConfiguration netConfig = findConfigurationById(mWifiManager.getConfiguredNetworks(), netId);
            if (netConfig == null) {
                return false;
            }
            // netConfig.status holds the WifiConfiguration.Status codes, CURRENT 0, DISABLED 1 and
            // ENABLED 2, compared here as strings.
            String status = String.valueOf(netConfig.status);
            Logger.info(status + "------ConnectNewWifi");
            if (mWifiManager.getConfiguredNetworks() == null) {
                return false;
            }
            // Status 0 or 1 ends the attempts; status 2 forces a disconnect, re-enable and
            // reconnect, then the next pass tries again.
            if ((status.equals("0")) || (status.equals("1"))) {
                return false;
            } else if (status.equals("2")) {
                //直接连fail"2"
                mWifiManager.disconnect();
                mWifiManager.enableNetwork(netId, true);
                mWifiManager.reconnect();
            }
        }
        return false;
    }

    /**
     * Linear search by networkId; returns null for a null list or when no id matches.
     */
    private static WifiConfiguration findConfigurationById(List<WifiConfiguration> configs, int netId) {
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            if (config.networkId == netId) {
                return config;
            }
        }
        return null;
    }

    /**
     * Fallback SSID source used when WifiInfo reports an "unknown" name; it maps the current
     * network id to a saved configuration and returns that configuration's SSID.
     */
    public static String getCurrentSsid(Context context) {
        List<WifiConfiguration> configuredNetworks = null;
        // Returns "" when there is no manager, no saved list or no matching id, for example while
        // disconnected, when getNetworkId gives -1.
        String ssid = "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            WifiInfo info = wifiManager.getConnectionInfo();
            int currentNetId = info.getNetworkId();
            configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks == null) {
                return ssid;
            }
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (wifiConfiguration.networkId == currentNetId) {
                    ssid = wifiConfiguration.SSID;
                    break;
                }
            }
        }
        // Saved SSIDs are stored quoted; example: a config with SSID "\"Cam01\"" and the current
        // id comes back as Cam01.
        if (ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        Log.i(TAG, "getSSIDByNetWorkId: ssid = " + ssid);
        return ssid;
    }

    /**
     * Precondition: a saved configuration for the SSID must exist, since its networkId is read
     * without a null check; connectToCameraWifi ensures this before calling.
     */
    public static boolean connectNewWifi18(WifiManager mWifiManager, int netId, String string) {
        String ssid = string;
        WifiConfiguration tempConfig = findConfiguration(ssid, mWifiManager);
        int netIdA = tempConfig.networkId;
        Logger.debug("ConnectNewWifi18+-----" + netIdA);
        mWifiManager.enableNetwork(netIdA, true);
        mWifiManager.reconnect();
        // Below API 19 the radio is switched off and on again after reconnect; the method returns
        // false on every path.
        if (Build.VERSION.SDK_INT < 19) {
            mWifiManager.setWifiEnabled(false);
            mWifiManager.setWifiEnabled(true);
        }
        return false;
    }

    public static void acquireWifiLock(WifiLock wifiLock) {
        // With the default reference counting, each acquire needs a matching release, for example
        // through releaseWifiLock.
        wifiLock.acquire();
    }

    public static boolean connectToWifi(WifiManager mWifiManager, Context context, boolean isSetting) {
        // Reads back the keys written by saveWifiInfo; an empty SSID never matches in
        // findConfiguration, so the not-found branch runs.
        String ssid = PrefsHelper.getString(context, "wifi_ssid", "");
        String pwd = PrefsHelper.getString(context, "wifi_pwd", "12345678");

        //蓝牙
        boolean bt_status = PrefsHelper.getBoolean(context, "bt_status", false);
        // Turns Bluetooth on when the stored "bt_status" flag is true, before any Wi-Fi change.
        if (bt_status) {
            enableBluetooth();
        }

        // -10 marks "no saved configuration"; real network ids are not negative, so it cannot be
        // confused with one.
        int netId = -10;
        WifiConfiguration configuration = findConfiguration(ssid, mWifiManager);
        if (configuration != null) {
            netId = configuration.networkId;
        }

        if (netId != -10) {
            // Setting mode switches to the saved network and returns reconnect's result; this is
            // the only path that can return true.
            if (isSetting) {
                mWifiManager.disconnect();
                mWifiManager.enableNetwork(netId, true);
                return mWifiManager.reconnect();
            } else {
                // Otherwise the saved network is disabled, the link dropped, and the first other
                // saved network in the scan results is joined; "c_model" is then set to
                // "m_preview".
                mWifiManager.disableNetwork(netId);
                mWifiManager.disconnect();
                connectToCameraWifi(mWifiManager);
                PrefsHelper.putString(context, "c_model", "m_preview");
            }
        } else {
            if (isSetting) {
                if (configuration == null) {
                    configuration = new WifiConfiguration();
                }
                // Builds a WPA-PSK entry; both SSID and key must be wrapped in double quotes for
                // the platform to read them as ASCII text.
                configuration.SSID = String.format("\"%s\"", ssid);
                configuration.preSharedKey = String.format("\"%s\"", pwd);
                configuration.status = WifiConfiguration.Status.ENABLED;
                configuration.hiddenSSID = false;
                // addNetwork returns -1 on failure, and that id is then passed to enableNetwork
                // unchanged.
                int addId = mWifiManager.addNetwork(configuration);
                mWifiManager.disconnect();
                mWifiManager.enableNetwork(addId, true);
                mWifiManager.reconnect();
            } else {
                // Mirrors the saved-network branch, except that the -10 marker is what gets passed
                // to disableNetwork.
                mWifiManager.disableNetwork(netId);
                mWifiManager.disconnect();
                connectToCameraWifi(mWifiManager);
                PrefsHelper.putString(context, "c_model", "m_preview");
            }
        }
        return false;
    }

    public static void enableBluetooth() {
        BluetoothAdapter BTAdapter;
        // check bluetooth
        BTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!BTAdapter.isEnabled()) {
            BTAdapter.enable();
        }
    }

    public static WifiLock createWifiLock(WifiManager mWifiManager, String tag) {
        // WIFI_MODE_FULL_HIGH_PERF keeps the radio active at high performance while the lock is
        // held; the tag names the lock in system diagnostics.
        return mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, tag);
    }

    public static boolean isWifiLockHeld(WifiLock wifilock) {
        return wifilock.isHeld();
    }

    public static void stopAndSetImage(ImageView imgView, int resId) {
        // Precondition: the background must be an AnimationDrawable or null, or the cast throws
        // ClassCastException.
        AnimationDrawable animMainLoad = (AnimationDrawable) imgView.getBackground();
        if (null != animMainLoad) {
            animMainLoad.stop();
        }
        // Clears the animation background before showing the still image so the two do not draw on
        // top of each other.
        imgView.setBackground(null);
        imgView.setImageResource(resId);
    }

    public static void startImageAnimation(ImageView imgView, int resId, boolean isImageNull) {
        imgView.setVisibility(View.VISIBLE);
        imgView.setBackgroundResource(resId);
        // The cast requires resId to be an animation-list drawable.
        final AnimationDrawable animMainLoad = (AnimationDrawable) imgView.getBackground();
        // Clearing the foreground bitmap lets the background animation show through.
        if (isImageNull) {
            imgView.setImageBitmap(null);
        }
        // Starting the animation from a posted Runnable defers it until the view has been attached
        // and laid out, where start() takes effect.
        imgView.post(new Runnable() {
            @Override
            public void run() {
                animMainLoad.start();
            }
        });
    }

    public static void stopViewAnimation(View view) {
        // Same precondition as stopAndSetImage: the background must be an AnimationDrawable or
        // null.
        AnimationDrawable animation = (AnimationDrawable) view.getBackground();
        if (null != animation) {
            animation.stop();
        }
        view.setBackground(null);
    }

    public static void startViewAnimation(View view, int resId) {
        view.setBackgroundResource(resId);
        final AnimationDrawable animMainLoad = (AnimationDrawable) view.getBackground();
        // Posted for the same reason as in startImageAnimation: start() is deferred until the view
        // is attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                animMainLoad.start();
            }
        });
    }

    public static ArrayList<Device> scanCameraDevices(Context context) {
        WifiManager mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Turns Wi-Fi on if it is off, so that a scan can be requested.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        // startScan only requests a scan and returns at once, so getScanResults below returns the
        // results cached at that moment, not the new scan.
        mWifiManager.startScan();
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        ArrayList<Device> devices = new ArrayList<Device>();
        if (scanResults == null) {
            return devices;
        }
        for (ScanResult result : scanResults) {
            // Uses the same four substrings as isWifiConnected; each match becomes a Device marked
            // with select status 1, and results with the same SSID are added more than once.
            if (result.SSID.contains("-e-") || result.SSID.contains("_DVR_") || result.SSID.contains("xiaofang")
                    || result.SSID.contains("HYPERION")) {
                Device d = new Device();
                d.setSsid(result.SSID);
                d.setSelectStatus(1);
                devices.add(d);
            }
        }
        return devices;
    }

    //九个字符的
    public static boolean isNineCharSsid(WifiManager mWifiManager, Context context, String ssid) {
        // Resolves the SSID as the device checks do; the ssid parameter is only logged.
        String connectSsid = "unknown id";

        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {//android 8.1 27 (OMr1)
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        connectSsid = networkInfo.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    connectSsid = getCurrentSsid(context);
                } else {
                    connectSsid = ssidTemp;
                }
            }
        } else {//android 8.0/9.0 /7.0/6.0/5.0
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {// below android 4.4
                connectSsid = wifiInfo.getSSID();
            } else {// android 4.4 and above
                String ssidTemp = wifiInfo.getSSID().replace("\"", "");
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    connectSsid = getCurrentSsid(context);
                } else {
                    connectSsid = ssidTemp;
                }
            }
        }
        Log.i(TAG, "iSDvrConnect: ssid---" + connectSsid + ",传进来的---" + ssid);
        // True when the resolved name is exactly nine characters. Below API 19 the quotes are
        // kept, so a quoted seven-character name such as "ABCDEFG" also counts as nine.
        return !TextUtils.isEmpty(connectSsid) && connectSsid.length() == 9;
    }
}
