/*
 * Drives MainDeviceActivity's connect flow against a DashcamStandIn server. returnFromWifiSettings
 * taps add-device and confirms the Bluetooth tip when Bluetooth is on, then the Wi-Fi prompt. It
 * checks that system Wi-Fi settings opened, joins the given SSID with joinWifi and returns a
 * cancelled result as if the user came back. Tests then wait with awaitStarted and check stored
 * product details, the UdpService start and the requests the server saw, while a non-dashcam SSID
 * must only show a toast.
 */
package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.device.DeviceActivity;
import com.vallator.dvr.gomoto.ui.device.UdpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The connect flow: prompt, system Wi-Fi settings, product info, bit rate, live screen. */
@RunWith(RobolectricTestRunner.class)
public class MainDeviceActivityTest {
    private DashcamStandIn dashcam;
    private Context app;
    /**
     * Set by returnFromWifiSettings and destroyed in tearDown, so every test has to call that
     * helper first.
     */
    private ActivityController<MainDeviceActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dashcam = new DashcamStandIn().start();
        // Sends the app's dashcam requests to the server just started.
        PrefsHelper.putString(app, "wifi_gateway", DashcamStandIn.HOST);
    }

    @After
    public void tearDown() {
        dashcam.stop();
        // stops the blinking timer
        controller.pause().stop().destroy();
        app.stopService(new Intent(app, UdpService.class));
    }

    /** The phone's Wi-Fi as system settings leave it: joined to ssid, reported as the active network. */
    static void joinWifi(Context context, String ssid) {
        // Sets both the WifiManager connection info and the ConnectivityManager active and
        // TYPE_WIFI network, so both report the same SSID; the extra info carries it in quotes.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // An empty scan list keeps any scan lookup from finding other networks.
        shadowOf(wifi).setScanResults(Collections.emptyList());
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(network).setExtraInfo("\"" + ssid + "\"");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
    }

    private MainDeviceActivity returnFromWifiSettings(boolean bluetoothOn, String ssid) {
        // Set before the activity is built, so the add-device click sees this Bluetooth state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        controller = Robolectric.buildActivity(MainDeviceActivity.class).setup();
        MainDeviceActivity screen = controller.get();
        screen.findViewById(R.id.add_new_device_tv).performClick();
        if (bluetoothOn) {
            // the Bluetooth tip comes first, its OK leads on to the Wi-Fi prompt
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        // The result record is kept so it can be answered later; the plain started-intent queue
        // separately confirms the settings action.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // The phone joins the SSID before the result arrives, so the result handler finds the new
        // network; RESULT_CANCELED is what coming back from settings yields.
        joinWifi(screen, ssid);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        return screen;
    }

    /**
     * Advances the looper 100 ms of virtual time per try and sleeps 20 ms of real time, up to 250
     * tries; returns the first started intent, or null after roughly five seconds.
     */
    private static Intent awaitStarted(Activity screen) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void dashcamSsidReadsProductInfoSetsBitrateAndOpensLiveScreen() throws Exception {
        // CarDV-e-0068 is accepted, and a dialog stays up while the connection proceeds.
        MainDeviceActivity screen = returnFromWifiSettings(false, "CarDV-e-0068");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent live = awaitStarted(screen);
        assertEquals(DeviceActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1001", PrefsHelper.getString(app, "product_id", ""));
        assertEquals("CarDV:AIT8339:0068:1001:A1B2C3", PrefsHelper.getString(app, "product_info", ""));
        assertEquals("m_preview", PrefsHelper.getString(app, "c_model", ""));
        assertEquals(UdpService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        List<String> asked = dashcam.requests();
        // The first request reads Camera.Menu.DeviceID and the second sets the preview bitrate,
        // 2500000 with Bluetooth off.
        assertTrue(asked.toString(), asked.get(0).contains("property=Camera.Menu.DeviceID"));
        assertTrue(asked.toString(), asked.get(1).endsWith("Camera.Preview.H264.bitrate&value=2500000"));
        // The dialog is dismissed once the live screen has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bluetoothOnLowersTheBitrate() throws Exception {
        MainDeviceActivity screen = returnFromWifiSettings(true, "CarDV-e-0068");
        assertNotNull(awaitStarted(screen));
        // With Bluetooth on, the second request sets 1750000 instead of 2500000.
        assertTrue(dashcam.requests().toString(), dashcam.requests().get(1).endsWith("bitrate&value=1750000"));
    }

    @Test
    public void otherSsidIsRefusedWithItsMessage() throws Exception {
        MainDeviceActivity screen = returnFromWifiSettings(false, "HomeNetwork");
        assertEquals(screen.getString(R.string.xhf_dvr_wifi), ShadowToast.getTextOfLatestToast());
        // Advances 2 s of virtual time, waits 200 ms of real time and drains again, giving delayed
        // and background work a chance to start something; nothing is started and the server
        // receives no request.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(dashcam.requests().isEmpty());
    }
}
