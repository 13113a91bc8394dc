/*
 * Tests DvrSettingActivity under Robolectric against a DashcamStandIn server, and provides the
 * static menu, get, await and awaitToast helpers that DvrSettingActivity2Test also uses. Setup
 * starts the server, points wifi_gateway at it and fakes a connection to a CarDV-style SSID with
 * an empty scan list. A test may first change dashcam state with an action=set query through get;
 * open() then builds the activity from a fresh menu read. Results are read from labels, toasts,
 * the server's request log, its SD directory or a new menu read, and each background step is
 * polled with await.
 */
package com.vallator.dvr.gomoto.ui.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.constant.ApiUrls;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.standin.VendorCloudStandIn;
import com.vallator.dvr.gomoto.ui.activity.SatelliteSignalActivity;
import com.vallator.dvr.gomoto.ui.widget.mServiceAgreementDialog;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The dashcam settings screen, opened with the menu text as DeviceActivity opens it, against the dashcam stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DashcamStandIn cam;
    private ActivityController<DvrSettingActivity> screen;
    private DvrSettingActivity activity;

    @Before
    public void start() throws IOException {
        cam = new DashcamStandIn().start();
        PrefsHelper.putString(app, "wifi_gateway", DashcamStandIn.HOST);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CarDV_0068");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // An empty scan list, so the screen finds no other networks.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
    }

    @After
    public void stop() {
        // Null when a test ends before open() builds the screen.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        cam.stop();
    }

    /** The stand-in's menu, as DeviceActivity loads it (action=get, Camera.Menu.*). */
    static String menu() throws IOException {
        return get("action=get&property=Camera.Menu.*");
    }

    /**
     * Sends one Config.cgi query straight to the dashcam over HTTP and returns the whole body as
     * UTF-8; tests use it both to read state and to set state before the screen opens.
     */
    static String get(String query) throws IOException {
        try (InputStream in = new URL("http://" + DashcamStandIn.HOST + "/cgi-bin/Config.cgi?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void open() throws IOException {
        // The menu is read at open time, so any state set with get beforehand shows in the
        // screen's labels.
        Intent intent = new Intent(app, DvrSettingActivity.class).putExtra(AppConstants.ExtraKeys.MENU_INFO, menu());
        screen = Robolectric.buildActivity(DvrSettingActivity.class, intent).setup();
        activity = screen.get();
    }

    /**
     * Polls at most 250 times; each pass runs 20 ms of main-looper tasks and then sleeps 20 ms so
     * background threads can move on, about 5 seconds of sleep in all. The final assert fails the
     * test if the condition never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps a row and waits for the dialog it opens once the record state is known. */
    private Dialog tap(int row) throws InterruptedException {
        // Remembers the current dialog so one left from an earlier tap is not taken for the new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(row).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void awaitToast(int text) throws InterruptedException {
        // The string is resolved once, and each poll compares it with the latest toast, so an
        // earlier toast with other text does not end the wait.
        String expected = RuntimeEnvironment.getApplication().getString(text);
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMenuValuesAndVersions() throws Exception {
        get("action=set&property=WarnSound&value=OFF");
        get("action=set&property=TimeZone&value=GMTA08");
        // WarnSound OFF and time zone GMTA08 were set before opening; the other labels reflect the
        // menu as the server gives it.
        open();
        assertEquals(app.getString(R.string.xhf_off), label(R.id.warn_sound_tv));
        assertEquals(app.getString(R.string.xhf_on), label(R.id.sound_record_tv));
        assertEquals(app.getString(R.string.xhf_1min), label(R.id.video_record_time_tv));
        assertEquals(app.getString(R.string.gmt_08_00_p), label(R.id.dvr_speed_time_zone_tv));
        assertEquals(app.getString(R.string.xhf_general_locomotive), label(R.id.tvMotorcycleCategory));
        assertEquals("V1.0.3", label(R.id.firmware_version_tv));
        assertEquals("1.0.0", label(R.id.app_version_tv2));
    }

    @Test
    public void versionWithAShortStatusAfterTheDollarStillOpens() throws Exception {
        get("action=set&property=FWversion&value=CarDV:GM1:0068:V1.0.3$1");
        // The firmware version has a one-character status after the $, and only V1.0.3 is shown.
        open();
        assertEquals("V1.0.3", label(R.id.firmware_version_tv));
    }

    private Dialog choose(int row, int group, int option) throws InterruptedException {
        Dialog dialog = tap(row);
        ((RadioGroup) dialog.findViewById(group)).check(option);
        dialog.findViewById(R.id.ok_bt).performClick();
        return dialog;
    }

    @Test
    public void choiceRowsSendTheChoiceAndTheNextMenuHoldsIt() throws Exception {
        get("action=set&property=Imageres&value=3MP");
        // The photo size is set to 3MP beforehand so the photo dialog's preset option can be
        // checked later.
        open();
        // Option motorcyclecategory_02 is sent as Locomotive=2, and the row then shows the heavy
        // label.
        Dialog dialog = choose(R.id.dvrMotorcycleCategory, R.id.motorcyclecategory_rg, R.id.motorcyclecategory_02);
        awaitToast(R.string.rem_modify_car_info_success);
        assertTrue(menu().contains("Camera.Menu.Locomotive=2\n"));
        assertEquals(app.getString(R.string.xhf_heavy_locomotive), label(R.id.tvMotorcycleCategory));
        assertFalse(dialog.isShowing());

        // the photo size opens on the dashcam's 3MP, and picking 2MP sends it
        Dialog photo = tap(R.id.dvr_photo_size_parent);
        RadioGroup sizes = (RadioGroup) photo.findViewById(R.id.image_size_rg);
        // 3MP matches option image_size_01, and the 2MP picked next matches image_size_00.
        assertEquals(R.id.image_size_01, sizes.getCheckedRadioButtonId());
        sizes.check(R.id.image_size_00);
        photo.findViewById(R.id.ok_bt).performClick();
        assertFalse(photo.isShowing());
        // Option protect_level_03 on the collision row is sent as GSensor=LEVEL4.
        choose(R.id.dvr_set_collide_parent, R.id.protect_level_rg, R.id.protect_level_03);
        // Option AISensitivity_00 becomes AINoiseSensitivity=3 and the high-sensitivity label.
        Dialog ai = choose(R.id.dvrAISensitivityRl, R.id.AISensitivity_rg, R.id.AISensitivity_00);
        // the option reads as the row then does
        String option = ((TextView) ai.findViewById(R.id.AISensitivity_00)).getText().toString();
        await(() -> app.getString(R.string.xhf_high_sensitivity).equals(label(R.id.tvAISensitivity)));
        assertEquals(option, label(R.id.tvAISensitivity));
        // Each menu() call is a fresh read that reflects every choice confirmed so far.
        assertTrue(menu().contains("Camera.Menu.GSensor=LEVEL4\n"));
        assertTrue(menu().contains("Camera.Menu.ImageRes=2MP\n"));
        assertTrue(menu().contains("Camera.Menu.AINoiseSensitivity=3\n"));
    }

    @Test
    public void confirmRowsCalibrateTiltAndSyncTime() throws Exception {
        open();
        // Confirming the tilt row sends TiltCorrection On.
        tap(R.id.dvr_tilt_detection).findViewById(R.id.ok_bt).performClick();
        await(() -> cam.requests().stream().anyMatch(r -> r.contains("property=TiltCorrection&value=On")));
        awaitToast(R.string.rem_modify_car_info_success);

        // Clears the earlier success toast so the next awaitToast waits for a new one.
        ShadowToast.reset();
        Dialog sync = tap(R.id.dvr_time_setting_parent);
        ((RadioGroup) sync.findViewById(R.id.sound_record_rg)).check(R.id.sound_record_01);
        // The time sync dialog's radio group uses the sound_record ids; sound_record_01 is checked
        // before confirming.
        sync.findViewById(R.id.ok_bt).performClick();
        awaitToast(R.string.rem_modify_car_info_success);
        // Only the key is checked, not the value sent.
        assertTrue(menu().contains("Camera.Menu.TimeSettings="));
    }

    @Test
    public void unansweredCommandShowsFailureToast() throws Exception {
        open();
        Dialog dialog = tap(R.id.dvr_speed_limit_alert_parent);
        // Stopping the server after the dialog opens but before ok leaves the command unanswered.
        cam.stop();
        dialog.findViewById(R.id.ok_bt).performClick();
        awaitToast(R.string.rem_modify_car_info_fail);
    }

    @Test
    public void rowTappedWhileRecordingStopsRecordingFirst() throws Exception {
        get("action=set&property=Video&value=recordon");
        open();
        // With recording on, the row is tapped and the test waits for its dialog; the dashcam's
        // record status then reads Standby.
        tap(R.id.dvr_speed_unit_parent);
        assertTrue(get("action=get&property=Camera.Preview.MJPEG.status.record").contains("Standby"));

        // a stop the dashcam refuses (no SD card) opens no dialog
        get("action=set&property=Video&value=recordon");
        get("action=set&property=SDInfo&value=OFF");
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.dvr_noise_parent).performClick();
        // Two recordoff requests in total, one for each tapped row; the sleep and looper idle give
        // a dialog time to appear before the test asserts that none did.
        await(() -> cam.requests().stream().filter(r -> r.contains("value=recordoff")).count() == 2);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void resetsWifiPassword() throws Exception {
        open();
        Dialog dialog = tap(R.id.dvr_reset_wifi_password_parent);
        ((EditText) dialog.findViewById(R.id.wifi_pwd_et)).setText("wrongpass");
        ((EditText) dialog.findViewById(R.id.wifi_new_passcode_et)).setText("87654321");
        ((EditText) dialog.findViewById(R.id.wifi_new_passcode_again_et)).setText("87654321");
        dialog.findViewById(R.id.connect_device_bt).performClick();
        // Read without await, so the wrong current password is rejected with a toast at once.
        assertEquals(app.getString(R.string.xhf_pwd_error), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.wifi_pwd_et)).setText("12345678");
        // With the right current password the change goes through.
        dialog.findViewById(R.id.connect_device_bt).performClick();
        awaitToast(R.string.xhf_reset_wifi_ok);
        // Success sets PWD on the dashcam, resets its network and stores the new password in the
        // wifi_pwd preference.
        assertTrue(menu().contains("Camera.Menu.PWD=87654321\n"));
        assertTrue(cam.requests().stream().anyMatch(r -> r.endsWith("property=Net&value=reset")));
        assertEquals("87654321", PrefsHelper.getString(app, "wifi_pwd", ""));
    }

    @Test
    public void formatsSdCardWithProgress() throws Exception {
        open();
        // Confirming the format shows a progress dialog with the format message until the success
        // toast, and afterwards no regular file remains under the SD directory.
        tap(R.id.dvr_format_sdcard_parent).findViewById(R.id.ok_bt).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dvr_sdcard_format_msg),
                ((TextView) progress.findViewById(R.id.message_title)).getText().toString());
        assertTrue(progress.isShowing());
        awaitToast(R.string.dvr_format_sdcard_ok);
        assertFalse(progress.isShowing());
        assertEquals(0, Files.walk(cam.sdDir().toPath()).filter(Files::isRegularFile).count());

        // no card: told so, nothing formatted
        get("action=set&property=SDInfo&value=OFF");
        tap(R.id.dvr_format_sdcard_parent).findViewById(R.id.ok_bt).performClick();
        awaitToast(R.string.dvr_no_sd_card);
        assertFalse(progress.isShowing());
        // The SD0 count stays at one, so the no-card attempt sent no second format request.
        assertEquals(1, cam.requests().stream().filter(r -> r.contains("property=SD0")).count());
    }

    @Test
    public void factoryResetRestoresDefaults() throws Exception {
        get("action=set&property=WarnSound&value=OFF");
        open();
        // The factory reset brings WarnSound back to ON and reports with the same toast as the
        // Wi-Fi reset.
        tap(R.id.dvr_return_default_parent).findViewById(R.id.ok_bt).performClick();
        awaitToast(R.string.xhf_reset_wifi_ok);
        assertTrue(menu().contains("Camera.Menu.WarnSound=ON\n"));
    }

    @Test
    public void upgradesFirmwareDownloadedFromTheCloud() throws Exception {
        // The VendorCloudStandIn server offers three firmware bytes for VAL, 7, M1 at V2.0, newer
        // than the V1.0 set on the dashcam; opening the screen downloads them into APP_DIR under a
        // name built from those parts.
        VendorCloudStandIn cloud = new VendorCloudStandIn();
        try {
            // The base URL is restored in finally, along with stopping the server, whether or not
            // the test passes.
            ApiUrls.setBaseUrl(cloud.baseUrl());
            cloud.publishFirmware("VAL", "7", "M1", "V2.0", new byte[]{9, 8, 7});
            get("action=set&property=FWversion&value=VAL:7:P1:M1:V1.0");
            open();
            File bin = new File(AppConstants.APP_DIR, "VAL_7_M1_V2.0.bin");
            await(() -> bin.length() == 3);

            // The upgrade switches UIMode to UPDATEFW, uploads and flashes the file, and leaves
            // the dashcam in VIDEO mode; the bytes it received match the cloud file.
            tap(R.id.dvr_firmware_version_parent).findViewById(R.id.ok_bt).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            await(() -> !progress.isShowing());
            assertArrayEquals(new byte[]{9, 8, 7}, cam.firmware());
            assertTrue(cam.requests().stream().anyMatch(r -> r.endsWith("property=UIMode&value=UPDATEFW")));
            assertTrue(cam.requests().contains("/cgi-bin/FWupload.cgi?action=flash"));
            assertTrue(menu().contains("Camera.Menu.UIMode=VIDEO\n"));
        } finally {
            ApiUrls.setBaseUrl("");
            cloud.stop();
        }
    }

    @Test
    public void upgradeWithoutDownloadedFirmwareLeavesTheDashcamAlone() throws Exception {
        open();
        // With no .bin downloaded, confirming sends no UIMode request and leaves no dialog
        // showing.
        tap(R.id.dvr_firmware_version_parent).findViewById(R.id.ok_bt).performClick();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertFalse(cam.requests().stream().anyMatch(r -> r.contains("UIMode")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appVersionRowInstallsNewerApp() throws Exception {
        VendorCloudStandIn cloud = new VendorCloudStandIn();
        try {
            ApiUrls.setBaseUrl(cloud.baseUrl());
            // An app build numbered 2 is published; the test waits for any started activity and
            // then checks that it is an ACTION_VIEW intent.
            cloud.publishApp(2, new byte[]{1, 2});
            open();
            activity.findViewById(R.id.app_version_parent).performClick();
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        } finally {
            ApiUrls.setBaseUrl("");
            cloud.stop();
        }
    }

    @Test
    public void agreementAndSatelliteRows() throws Exception {
        open();
        // The agreement row opens mServiceAgreementDialog at once and its ok button dismisses it;
        // the satellite row starts SatelliteSignalActivity, which is waited for with await.
        activity.findViewById(R.id.rl_service_agreement).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof mServiceAgreementDialog && agreement.isShowing());
        agreement.findViewById(R.id.dialog_xhf_ok).performClick();
        assertFalse(agreement.isShowing());

        activity.findViewById(R.id.dvr_satellite_signal_rl).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SatelliteSignalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
