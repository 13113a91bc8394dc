/*
 * Robolectric shadows put the device on the dashcam's Wi-Fi, with the network "Home" in the scan
 * results and the dashcam SSID saved under wifi_ssid. background stores a mode in c_model and
 * starts MainDeviceActivity, then pauses and stops it. A drop means: the dashcam network disabled,
 * Home enabled, UdpService stopped and the mode reset to m_preview. A kept connection means none
 * of this happens. The static DvrApp flags decide which happens in playback and settings modes.
 */
package com.vallator.dvr.gomoto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.vallator.dvr.gomoto.ui.activity.MainDeviceActivity;
import com.vallator.dvr.gomoto.ui.device.UdpService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The background watcher: leaving the app while on the dashcam's Wi-Fi drops it, per mode. */
@RunWith(RobolectricTestRunner.class)
public class DvrAppTest {
    private static final String DASHCAM = "CarDV-e-0068";
    private DvrApp app;
    private WifiManager wifi;
    private int dashcamId;
    private int homeId;

    private static WifiConfiguration config(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        // Android stores configured SSIDs wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        return config;
    }

    @Before
    public void onDashcamWifi() {
        app = (DvrApp) RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // addNetwork returns the ids later checked through isNetworkEnabled and
        // getLastEnabledNetwork.
        dashcamId = wifi.addNetwork(config(DASHCAM));
        homeId = wifi.addNetwork(config("Home"));
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        // Home is in the scan results, so there is a network to fall back to.
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(DASHCAM);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        PrefsHelper.putString(app, "wifi_ssid", DASHCAM);
    }

    @Before
    public void resetFlags() {
        // Static flags other screens' tests may have left set.
        DvrApp.downloadActive = false;
        DvrApp.recordingActive = false;
        DvrApp.settingsLocked = false;
    }

    /** Puts the connect screen up and sends the app to the background in the given mode. */
    private void background(String mode) {
        // Re-enabling the dashcam network undoes an earlier drop, so one test can go to the
        // background several times.
        wifi.enableNetwork(dashcamId, false);
        PrefsHelper.putString(app, "c_model", mode);
        // setup followed by pause and stop takes the screen out of view, the same as leaving the
        // app.
        Robolectric.buildActivity(MainDeviceActivity.class).setup().pause().stop();
    }

    private void assertDropped(String mode) {
        assertTrue(mode, !shadowOf(wifi).isNetworkEnabled(dashcamId));
        // first of the pair is the id of the network enabled last.
        assertEquals(mode, homeId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        // getNextStoppedService takes the oldest recorded stop off the queue, so each drop is
        // checked once.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(mode, UdpService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(mode, "m_preview", PrefsHelper.getString(app, "c_model", ""));
    }

    private void assertKept(String mode, String modeAfter) {
        assertTrue(mode, shadowOf(wifi).isNetworkEnabled(dashcamId));
        // A kept connection stops no service.
        assertNull(mode, shadowOf(app).getNextStoppedService());
        assertEquals(mode, modeAfter, PrefsHelper.getString(app, "c_model", ""));
    }

    @Test
    public void previewInBackgroundDropsDashcamWifiAndStopsUdp() {
        background("m_preview");
        assertDropped("preview");
    }

    @Test
    public void playbackAndSettingsDropOnlyWhenNothingHoldsThem() {
        DvrApp.downloadActive = true;
        background("m_playback");
        // With a download running, playback keeps both the connection and its mode.
        assertKept("playback while downloading", "m_playback");
        DvrApp.downloadActive = false;

        background("m_playback");
        assertDropped("playback");

        DvrApp.settingsLocked = true;
        background("m_setting");
        // With settings locked the connection is kept, but the mode is still expected back at
        // m_preview.
        assertKept("settings locked", "m_preview");
        DvrApp.settingsLocked = false;

        background("m_setting");
        assertDropped("settings");
    }

    @Test
    public void otherWifiIsLeftAlone() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        background("m_preview");
        assertKept("home wifi", "m_preview");
    }
}
