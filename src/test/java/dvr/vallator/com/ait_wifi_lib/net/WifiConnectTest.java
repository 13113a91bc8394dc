/*
 * Drives WifiConnect against Robolectric's shadow WifiManager, setting the SSID and DHCP gateway
 * the phone reports as it changes network. reconnect saves the dashcam's network with quoted SSID
 * and password and a priority above the saved ones, enables it, and shows a dialog. A later Wi-Fi
 * CONNECTED broadcast makes it report the gateway, SSID and password and store the gateway and
 * SSID as preferences. Waiting ends after CONNECT_TIMEOUT_MS or when the dialog is cancelled, and
 * a broadcast after that is ignored. The last test checks that WifiUtils.enableNetworkWithRetry
 * gives up when enabling keeps failing.
 */
package dvr.vallator.com.ait_wifi_lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

/** Joining a dashcam's Wi-Fi by SSID and password, as the phone's Wi-Fi reports it. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectTest {
    private static final String DASHCAM = "CarDV-e-0068";
    private Activity screen;
    private WifiManager wifi;
    private WifiConnect connector;
    /**
     * Set by onConnected to "gateway ssid password"; it stays null while no join has been
     * reported.
     */
    private final AtomicReference<String> connected = new AtomicReference<>();

    @Before
    public void onHomeWifi() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        wifi = (WifiManager) screen.getSystemService(Context.WIFI_SERVICE);
        join("Home", 0);
        // The Handler runs on the main looper, so advancing that looper's clock runs WifiConnect's
        // timeout.
        connector = new WifiConnect(screen, new Handler(Looper.getMainLooper()));
        connector.setConnectCallback(new WifiConnect.ConnectCallback() {
            @Override
            public void onConnected(String gateway, String ip, String ssid, String password) {
                connected.set(gateway + " " + ssid + " " + password);
            }

            @Override
            public void onError2(int ret, String msg) {
            }
        });
    }

    @After
    public void stopListening() {
        connector.unregister();
    }

    /**
     * DhcpInfo.gateway holds the IPv4 address as an int with the first octet in the lowest byte; 0
     * stands for no gateway here.
     */
    private void join(String ssid, int gateway) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = gateway;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    private int saved(String ssid, int priority) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration keeps SSIDs in double quotes, so the helpers quote them as the
        // platform does.
        config.SSID = "\"" + ssid + "\"";
        config.priority = priority;
        return wifi.addNetwork(config);
    }

    private WifiConfiguration configured(int id) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (config.networkId == id) {
                return config;
            }
        }
        return null;
    }

    /** The system's broadcast that the phone is now on a Wi-Fi network. */
    private void wifiConnected() throws InterruptedException {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        screen.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        // Waits at most 100 rounds of 10 ms, then returns even with no report, so tests can assert
        // that nothing was reported.
        for (int i = 0; i < 100 && connected.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void reconnectAddsTheDashcamNetworkOnTopAndReportsTheJoin() throws Exception {
        saved("Home", 5);
        saved("Office", 300);
        connector.reconnect(screen, DASHCAM, "pass1234");

        WifiConfiguration added = configured(shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("\"" + DASHCAM + "\"", added.SSID);
        assertEquals("\"pass1234\"", added.preSharedKey);
        // The highest saved priority is Office's 300, so the dashcam network gets 301.
        assertEquals(301, added.priority);
        assertTrue(connector.dialog.isShowing());

        byte[] host = InetAddress.getByName(DashcamStandIn.HOST).getAddress();
        join(DASHCAM, (host[0] & 0xff) | (host[1] & 0xff) << 8 | (host[2] & 0xff) << 16 | (host[3] & 0xff) << 24);
        wifiConnected();
        assertEquals(DashcamStandIn.HOST + " " + DASHCAM + " pass1234", connected.get());
        assertEquals(DashcamStandIn.HOST, PrefsHelper.getString(screen, "wifi_gateway", ""));
        assertEquals(DASHCAM, PrefsHelper.getString(screen, "wifi_ssid", ""));
    }

    @Test
    public void prioritiesPast9000AreRenumberedBelowTheNewNetwork() {
        int home = saved("Home", 9000);
        int office = saved("Office", 5);
        connector.reconnect(screen, DASHCAM, "pass1234");
        // With a saved priority of 9000, reconnect renumbers the saved networks from 0 in priority
        // order: Office (5) becomes 0, Home (9000) becomes 1, and the dashcam network gets 2.
        assertEquals(0, configured(office).priority);
        assertEquals(1, configured(home).priority);
        assertEquals(2, configured(shadowOf(wifi).getLastEnabledNetwork().first).priority);
    }

    @Test
    public void stopsWaitingWhenNothingComesInTimeOrTheDialogIsClosed() throws Exception {
        connector.reconnect(screen, DASHCAM, "pass1234");
        // Moving the main looper past CONNECT_TIMEOUT_MS ends the wait, so the CONNECTED broadcast
        // that follows reports nothing.
        ShadowLooper.idleMainLooper(WifiConnect.CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        join(DASHCAM, 0x0101a8c0);
        wifiConnected();
        assertNull(connected.get());

        join("Home", 0);
        connector.reconnect(screen, DASHCAM, "pass1234");
        // Cancelling the dialog also ends the wait, so the join that follows is neither reported
        // nor stored as "wifi_gateway".
        connector.dialog.cancel();
        assertTrue(!connector.dialog.isShowing());
        join(DASHCAM, 0x0101a8c0);
        wifiConnected();
        assertNull(connected.get());
        assertEquals("", PrefsHelper.getString(screen, "wifi_gateway", ""));
    }

    /** A phone whose Wi-Fi refuses to enable any saved network. */
    @Implements(WifiManager.class)
    public static class RefusingWifiManager extends ShadowWifiManager {
        @Implementation
        protected boolean enableNetwork(int netId, boolean attemptConnect) {
            return false;
        }
    }

    /**
     * The 20 s timeout makes the test fail if the retries never stop.
     */
    @Test(timeout = 20000)
    @Config(shadows = RefusingWifiManager.class)
    public void aNetworkThatWillNotEnableStopsTheRetries() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + DASHCAM + "\"";
        config.status = WifiConfiguration.Status.ENABLED;
        int id = wifi.addNetwork(config);
        assertEquals(WifiConfiguration.Status.ENABLED, configured(id).status);
        // The network is saved with status ENABLED, yet enableNetworkWithRetry still returns false
        // when enableNetwork keeps failing.
        assertFalse(WifiUtils.enableNetworkWithRetry(wifi, id));
    }
}
