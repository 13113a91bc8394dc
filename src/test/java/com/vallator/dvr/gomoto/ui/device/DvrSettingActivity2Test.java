/*
 * Exercises DvrSettingActivity2 under Robolectric against a DashcamStandIn server started for each
 * test, reusing await, awaitToast and menu from DvrSettingActivityTest. Before each test the
 * wifi_gateway preference is pointed at the dashcam's host and the activity is built with the
 * current menu text as its MENU_INFO extra. After each test the activity is torn down first, then
 * the server. Most tests tap a settings row, check a radio option in the dialog it opens and
 * confirm, then check the request log or a fresh menu read for the new value.
 */
package com.vallator.dvr.gomoto.ui.device;

import static com.vallator.dvr.gomoto.ui.device.DvrSettingActivityTest.await;
import static com.vallator.dvr.gomoto.ui.device.DvrSettingActivityTest.awaitToast;
import static com.vallator.dvr.gomoto.ui.device.DvrSettingActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.constant.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The second settings screen, given the menu under MENU_INFO, against the dashcam stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingActivity2Test {
    private DashcamStandIn cam;
    private ActivityController<DvrSettingActivity2> screen;
    /**
     * Kept so a test can rebuild the screen with the same extra or with an edited menu.
     */
    private Intent intent;

    @Before
    public void start() throws IOException {
        cam = new DashcamStandIn().start();
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "wifi_gateway", DashcamStandIn.HOST);
        intent = new Intent(RuntimeEnvironment.getApplication(), DvrSettingActivity2.class)
                .putExtra(AppConstants.ExtraKeys.MENU_INFO, menu());
        screen = Robolectric.buildActivity(DvrSettingActivity2.class, intent).setup();
    }

    @After
    public void stop() {
        // The activity goes down first, then the server it talks to.
        screen.pause().stop().destroy();
        cam.stop();
    }

    /**
     * Taps a row, waits for a new dialog to show, checks one option in the given radio group and
     * confirms with ok_bt; the dialog is returned for callers that inspect it. Comparing with the
     * dialog seen before the tap stops an older dialog from passing as the new one.
     */
    private Dialog choose(int row, int group, int option) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.get().findViewById(row).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(group)).check(option);
        dialog.findViewById(R.id.ok_bt).performClick();
        return dialog;
    }

    @Test
    public void versionWithAShortStatusAfterTheDollarStillOpens() throws Exception {
        // Rebuilds the screen from a menu whose firmware version has a one-character status after
        // the $; the label must still show only the part before it.
        screen.pause().stop().destroy();
        intent.putExtra(AppConstants.ExtraKeys.MENU_INFO, menu().replace("V1.0.3$11300001", "V1.0.3$1"));
        screen = Robolectric.buildActivity(DvrSettingActivity2.class, intent).setup();
        assertEquals("V1.0.3", ((TextView) screen.get().findViewById(R.id.firmware_version_tv)).getText().toString());
    }

    @Test
    public void speedLimitRowSendsTheLimitBeforeAnyUnitChange() throws Exception {
        // Option kmh_05 ends up as 90km in the dashcam's SpeedLimitAlert menu entry.
        choose(R.id.dvr_speed_limit_alert_parent, R.id.speed_limit_alert_kmh_rg, R.id.speed_limit_alert_kmh_05);
        awaitToast(R.string.rem_modify_car_info_success);
        assertTrue(menu().contains("Camera.Menu.SpeedLimitAlert=90km\n"));
    }

    @Test
    public void videoLengthRowSendsClipTime() throws Exception {
        // Option video_length_03 ends up as 3MIN.
        choose(R.id.dvr_video_record_time_parent, R.id.video_length_rg, R.id.video_length_03);
        awaitToast(R.string.rem_modify_car_info_success);
        assertTrue(menu().contains("Camera.Menu.VideoClipTime=3MIN\n"));
    }

    @Test
    public void m5VideoLengthSendsTheSameClipTimeOnEachOk() throws Exception {
        // The SSID is set before the screen is rebuilt, so the fresh activity is created while
        // connected to it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CarDV_M5_0068");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(DvrSettingActivity2.class, intent).setup();
        for (int sent = 1; sent <= 2; sent++) {
            // No option is checked, so ok confirms the dialog's preset choice; each round waits
            // until the number of VideoClipTime requests equals the round number.
            screen.get().findViewById(R.id.dvr_video_record_time_parent).performClick();
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.video_length_rg) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
            // Copied into an effectively final local so the lambda can use it.
            final int count = sent;
            await(() -> cam.requests().stream().filter(r -> r.contains("property=VideoClipTime")).count() == count);
        }
        // Both requests carry 1MIN, the same value each time.
        assertEquals(2, cam.requests().stream().filter(r -> r.endsWith("property=VideoClipTime&value=1MIN")).count());
    }

    @Test
    public void parkingGuardAndTimeZoneRowsSendTheirLevels() throws Exception {
        // Option protect_level_03 on the parking guard row is sent as HIGH.
        choose(R.id.dvr_set_park_guard_parent, R.id.protect_level_rg, R.id.protect_level_03);
        await(() -> cam.requests().stream().anyMatch(r -> r.endsWith("property=ParkingGuard&value=HIGH")));
        assertTrue(menu().contains("Camera.Menu.ParkingGuard=HIGH\n"));

        // Option time_zone_20 is sent as GMTA08.
        choose(R.id.dvr_time_zone_parent, R.id.time_zone_rg, R.id.time_zone_20);
        await(() -> cam.requests().stream().anyMatch(r -> r.contains("property=TimeZone&value=GMTA08")));
    }
}
