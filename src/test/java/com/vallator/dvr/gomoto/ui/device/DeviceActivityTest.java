/*
 * Opens DeviceActivity, the live dashcam screen, under Robolectric against a DashcamStandIn
 * HTTP/RTSP/UDP server, with the phone shown as joined to the dashcam's Wi-Fi. The tests cover the
 * preview stream, recording, capture, camera switching, UDP status handling and the screen's
 * lifecycle. Each test opens the screen, and openRecording also waits for the automatic start of
 * recording. Services the screen asked for are run by hand through runStartedService. Because the
 * dashcam answers on other threads, every check goes through until, which advances the main looper
 * between polls. The checks read icons, visibility, toasts and the dashcam's request log. Some
 * tests change the dashcam's state through dashcamSet, as its own menu would, and then watch the
 * screen follow.
 */
package com.vallator.dvr.gomoto.ui.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.webkit.WebView;
import com.vallator.dvr.gomoto.ui.widget.EmptyControlVideo;
import com.vallator.dvr.gomoto.ui.widget.LocationDialog;
import com.vallator.dvr.gomoto.utils.ClickUtils;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.gomoto.ui.activity.LocalDateWebViewActivity;
import com.vallator.dvr.gomoto.ui.activity.VideoDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The live screen as the app opens it, against the dashcam stand-in, with the phone on the dashcam's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    /**
     * The application context used for preferences, system services and their shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DashcamStandIn dashcam;
    private ActivityController<DeviceActivity> screen;
    /**
     * Filled by runStartedService and destroyed in tearDown, so no service outlives its test.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        dashcam = new DashcamStandIn().start();
        // The wifi_gateway preference points the app's requests at the dashcam server's host.
        PrefsHelper.putString(app, "wifi_gateway", DashcamStandIn.HOST);
        // An SSID the screen accepts. The last test shows that another name makes it show the
        // Wi-Fi dialog instead.
        onWifi("CarDV_0068");
        // a phone with room for downloads, and sound clips its player can play
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reports the same count for total, free and available blocks, so the storage shows as
        // fully free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // Every media source reports a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() throws Exception {
        // screen stays null in tests that never open it, and a screen that is already destroyed is
        // skipped.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        dashcam.stop();
        if (!services.isEmpty()) {
            Thread.sleep(600); // UDPThread closes its port within its 500 ms receive timeout
        }
    }

    private void onWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        // Reports a connected Wi-Fi network as active, to match the SSID set above.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the screen and waits for the preview to start recording by itself. */
    private DeviceActivity openRecording() {
        DeviceActivity activity = open();
        // The count of exactly 1 confirms a single automatic recordon request before the colour
        // record icon shows.
        until(() -> requests("Video&value=recordon") == 1 && icon(activity, R.id.weimi_dvr_record) == R.drawable.weimi_dvr_record);
        return activity;
    }

    private DeviceActivity open() {
        screen = Robolectric.buildActivity(DeviceActivity.class).setup();
        return screen.get();
    }

    /** Runs the service the screen started, as the system would. */
    private void runStartedService(Class<? extends Service> type) {
        Intent intent;
        // Drains the queue of started-service intents. Intents for other service types are taken
        // off the queue and dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                // Runs create and then startCommand with flags 0 and startId 1, and keeps the
                // controller so tearDown can destroy it.
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
                return;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private void until(BooleanSupplier condition) {
        // At most 400 rounds, each moving the looper 20 ms, gives 8 s of looper time. That covers
        // the 5 s re-record delay in the mirror test in about 250 rounds. The 10 ms real sleep in
        // each round lets network threads make progress.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // On failure, the message lists every request the dashcam received, to show how far the
        // exchange got.
        assertTrue(String.join("\n", dashcam.requests()), condition.getAsBoolean());
    }

    private int requests(String part) {
        // Counts substring matches, so a short fragment such as Video&value=recordon matches the
        // full query.
        return (int) dashcam.requests().stream().filter(r -> r.contains(part)).count();
    }

    /** Changes the stand-in's state the way the dashcam's own menu would. */
    private static void dashcamSet(String query) throws Exception {
        // Sends the request straight to the dashcam server rather than through the app.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + DashcamStandIn.HOST
                + "/cgi-bin/Config.cgi?" + query).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    private static int icon(DeviceActivity activity, int id) {
        // Compares icons by the drawable resource they were created from, matched against
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean shown(DeviceActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean toast(int text) {
        // Only the latest toast is compared, so an earlier matching toast does not count.
        return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    private static void tap(DeviceActivity activity, int id) {
        // Setting lastClickTime to -1000 makes ClickUtils' repeat-tap guard treat every tap as the
        // first.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -1000L); // no tap just before
        activity.findViewById(id).performClick();
    }

    @Test
    public void menuOnResumeSetsDeviceTypeAndFirmwareButtons() throws Exception {
        // a GM2 dashcam (one camera) whose firmware has no capture
        dashcamSet("action=set&property=DeviceType&value=GM2-F&property=FWversion&value=CarDV%3AGM2%3A0068%3AV1.0.3%2401300001");
        DeviceActivity activity = open();
        until(() -> requests("property=Camera.Menu.*") == 1 && !shown(activity, R.id.weimi_dvr_switch));
        // DvrApp.serverAddress takes the device type that the dashcam reported.
        assertEquals("GM2-F", DvrApp.serverAddress);
        assertFalse(shown(activity, R.id.tv_fCamera_settings) || shown(activity, R.id.tv_rCamera_settings));
        assertFalse(shown(activity, R.id.weimi_dvr_capture) || shown(activity, R.id.tv_photo_gallery));

        dashcamSet("action=set&property=DeviceType&value=GM1-F2R&property=FWversion&value=CarDV%3AGM1%3A0068%3AV1.0.3%2411300001");
        // Pausing and resuming runs onResume again, which fetches Camera.Menu a second time and
        // applies the new device type.
        screen.pause().resume();
        until(() -> requests("property=Camera.Menu.*") == 2 && shown(activity, R.id.weimi_dvr_switch));
        assertTrue(shown(activity, R.id.tv_fCamera_settings) && shown(activity, R.id.tv_rCamera_settings));
        assertTrue(shown(activity, R.id.weimi_dvr_capture) && shown(activity, R.id.tv_photo_gallery));
    }

    @Test
    public void previewPlaysLiveRtspAndStartsRecordingWhenPrepared() {
        DeviceActivity activity = openRecording();
        List<String> requests = dashcam.requests();
        assertTrue(requests.indexOf("RTSP DESCRIBE /liveRTSP/v3") >= 0);
        // The stream must be described over RTSP before recordon is sent, so recording starts only
        // after the preview.
        assertTrue(requests.indexOf("RTSP DESCRIBE /liveRTSP/v3") < requests.indexOf(
                "/cgi-bin/Config.cgi?action=set&property=Video&value=recordon"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        // The same player state, 2, that the UDP test waits for again after stream=on.
        assertEquals(2, activity.<EmptyControlVideo>findViewById(R.id.emptyControlVideo).getCurrentState());
    }

    @Test
    public void recordButtonStopsAndStartsWithIconFollowingDashcam() throws Exception {
        DeviceActivity activity = openRecording();
        // The first tap stops recording and turns the icon grey.
        tap(activity, R.id.weimi_dvr_record);
        until(() -> requests("Video&value=recordoff") == 1 && icon(activity, R.id.weimi_dvr_record) == R.drawable.weimi_dvr_record_gray);
        tap(activity, R.id.weimi_dvr_record);
        // The count of 2 includes the automatic recordon request from openRecording.
        until(() -> requests("Video&value=recordon") == 2
                && icon(activity, R.id.weimi_dvr_record) == R.drawable.weimi_dvr_record);

        // stopped on the dashcam itself: the 3 s record status poll follows
        dashcamSet("action=set&property=Video&value=recordoff");
        until(() -> icon(activity, R.id.weimi_dvr_record) == R.drawable.weimi_dvr_record_gray);
    }

    @Test
    public void recordWithoutSdCardOrWithSdErrorToastsAndSendsNothing() throws Exception {
        DeviceActivity activity = openRecording();
        dashcamSet("action=set&property=SDInfo&value=OFF");
        // With SDInfo OFF, the tap brings the no-card toast, and the icon stays grey.
        tap(activity, R.id.weimi_dvr_record);
        until(() -> toast(R.string.dvr_no_sd_card));
        assertEquals(R.drawable.weimi_dvr_record_gray, icon(activity, R.id.weimi_dvr_record));

        dashcamSet("action=set&property=SDInfo&value=ERROR");
        tap(activity, R.id.weimi_dvr_record);
        until(() -> toast(R.string.xhf_card_error));
        // No recordoff request was sent, so both taps were refused before reaching the dashcam.
        assertEquals(0, requests("value=recordoff"));
    }

    @Test
    public void photoWhileRecordingIsDownloadedAndShared() throws Exception {
        DeviceActivity activity = openRecording();
        // UdpService is run as the system would run it, before the capture.
        runStartedService(UdpService.class);
        tap(activity, R.id.weimi_dvr_capture);
        until(() -> ShadowToast.showedToast(app.getString(R.string.dvr_jpg_downLoad_ok)) && shown(activity, R.id.minute_share_parent));
        assertEquals(1, requests("Video&value=capture"));
        File[] photos = new File(AppEnvironment.pictureFolder).listFiles();
        // Exactly one photo is expected in pictureFolder, with the same bytes as the dashcam's
        // Photo/F copy.
        assertEquals(1, photos.length);
        assertArrayEquals(Files.readAllBytes(new File(dashcam.sdDir(), "Photo/F/" + photos[0].getName()).toPath()),
                Files.readAllBytes(photos[0].toPath()));

        tap(activity, R.id.minute_share);
        // The share button opens ImageDetailsActivity, whose localMediaFileList starts with the
        // downloaded photo's path.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
        List<FileBrowser> files = (List<FileBrowser>) details.getSerializableExtra("localMediaFileList");
        assertEquals(photos[0].getPath(), files.get(0).getFilePath());
    }

    @Test
    public void photoIsRefusedWhenNotRecording() throws Exception {
        DeviceActivity activity = openRecording();
        // Recording is stopped on the dashcam side, so the capture tap must be refused with a
        // toast.
        dashcamSet("action=set&property=Video&value=recordoff");
        tap(activity, R.id.weimi_dvr_capture);
        until(() -> toast(R.string.xhf_take_pictures_in_recording));
        assertEquals(0, requests("Video&value=capture"));
    }

    @Test
    public void videoShotFromPagerIsDownloadedAndShared() {
        DeviceActivity activity = openRecording();
        runStartedService(UdpService.class);
        ViewPager pager = activity.findViewById(R.id.vp_capture_switch);
        // The pager has two pages. Page 1's device_catch_iv shoots a short video (rec_short).
        assertEquals(2, pager.getChildCount());
        pager.getChildAt(1).findViewById(R.id.device_catch_iv).performClick();
        // A dialog shows while the short video is being shot and fetched, then hides once the
        // share button appears.
        until(() -> requests("Video&value=rec_short") == 1 && ShadowDialog.getLatestDialog().isShowing());
        until(() -> shown(activity, R.id.minute_share_parent) && !ShadowDialog.getLatestDialog().isShowing());
        // shareVideoFolder holds exactly one file, the fetched clip.
        assertEquals(1, new File(AppEnvironment.shareVideoFolder).listFiles().length);

        tap(activity, R.id.minute_share);
        assertEquals(VideoDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchFrontRearAndRearDisconnected() throws Exception {
        DeviceActivity activity = openRecording();
        dashcamSet("action=set&property=RearStarus&value=OFF");
        tap(activity, R.id.weimi_dvr_switch);
        // While the rear camera reports OFF, the switch tap only shows this toast.
        until(() -> toast(R.string.xhf_rear_camera_disconnected));

        dashcamSet("action=set&property=RearStarus&value=ON");
        tap(activity, R.id.weimi_dvr_switch);
        // Each switch sends setcamid and restarts the preview, so the RTSP DESCRIBE count rises
        // from 1 to 2, then to 3 on the switch back.
        until(() -> requests("action=setcamid&property=Camera.Preview.Source.1.Camid&value=rear") == 1
                && requests("RTSP DESCRIBE /liveRTSP/v3") == 2);
        tap(activity, R.id.weimi_dvr_switch);
        until(() -> requests("action=setcamid&property=Camera.Preview.Source.1.Camid&value=front") == 1
                && requests("RTSP DESCRIBE /liveRTSP/v3") == 3);
    }

    @Test
    public void mirrorFlipFrontAndRear() throws Exception {
        DeviceActivity activity = openRecording();
        tap(activity, R.id.tv_rCamera_settings);
        until(() -> toast(R.string.xhf_rear_camera)); // the front camera is showing
        tap(activity, R.id.tv_fCamera_settings);
        // Flipping the front camera while it is shown sends CamFlipSet F and shows a success
        // toast.
        until(() -> requests("CamFlipSet&value=F") == 1 && toast(R.string.rem_modify_car_info_success));
        // Recording is stopped once around the flip.
        assertEquals(1, requests("Video&value=recordoff"));
        until(() -> requests("Video&value=recordon") == 2); // recording again 5 s later

        // Switches the preview to the rear camera from the dashcam side, so the rear settings tap
        // is accepted and sends CamFlipSet R.
        dashcamSet("action=setcamid&property=Camera.Preview.Source.1.Camid&value=rear");
        tap(activity, R.id.tv_rCamera_settings);
        until(() -> requests("CamFlipSet&value=R") == 1);
    }

    @Test
    public void heartbeatServiceAndClockSyncOnConnect() {
        open();
        // Opening the screen alone sends one heartbeat. The second heartbeat comes from
        // HeartService.
        until(() -> requests("Playback&value=heartbeat") == 1);
        runStartedService(DvrInitService.class);
        // The pattern puts quoted literal %24 pieces between the date fields, and SimpleDateFormat
        // copies them unchanged.
        String today = new SimpleDateFormat("yyyy'%24'MM'%24'dd'%24'").format(new Date());
        until(() -> requests("property=TimeSettings&value=" + today) == 1);
        runStartedService(HeartService.class);
        until(() -> requests("Playback&value=heartbeat") == 2);
    }

    @Test
    public void udpStatusDrivesGpsLabelAlarmSdIconAndStream() throws Exception {
        DeviceActivity activity = openRecording();
        runStartedService(UdpService.class);
        EmptyControlVideo player = activity.findViewById(R.id.emptyControlVideo);
        // alarmPlayer is a private field, so it is read by reflection.
        MediaPlayer alarm = ReflectionHelpers.getField(activity, "alarmPlayer");
        dashcam.sendStatus("Gsensor T:1", DashcamStandIn.UDP_PORT);
        until(alarm::isPlaying);
        alarm.pause();
        // the same impact reported again sounds no second alarm
        dashcam.sendStatus("Gsensor T:1", DashcamStandIn.UDP_PORT);
        dashcam.sendStatus("GPS=ON", DashcamStandIn.UDP_PORT);
        until(() -> shown(activity, R.id.tv_gps));
        // GPS=ON is sent after the repeated impact report, so waiting for the GPS label gives that
        // report time to be handled before the alarm is checked.
        assertFalse(alarm.isPlaying());
        dashcam.sendStatus("GPS=OFF", DashcamStandIn.UDP_PORT);
        until(() -> !shown(activity, R.id.tv_gps));

        // the stream off also stops the record status poll, which would otherwise set the icon
        dashcam.sendStatus("stream=off", DashcamStandIn.UDP_PORT);
        // Player state 0 after stream=off, and the record status poll is stopped as well.
        until(() -> player.getCurrentState() == 0);
        dashcam.sendStatus("SD_STATUS=OFF", DashcamStandIn.UDP_PORT);
        // Each SD_STATUS value must set the record icon directly, because the poll that would
        // otherwise set it is stopped.
        until(() -> icon(activity, R.id.weimi_dvr_record) == R.drawable.weimi_dvr_record_gray);
        dashcam.sendStatus("SD_STATUS=ON", DashcamStandIn.UDP_PORT);
        until(() -> icon(activity, R.id.weimi_dvr_record) == R.drawable.weimi_dvr_record);
        dashcam.sendStatus("SD_STATUS=ERROR", DashcamStandIn.UDP_PORT);
        until(() -> toast(R.string.xhf_card_error) && icon(activity, R.id.weimi_dvr_record) == R.drawable.weimi_dvr_record_gray);

        dashcam.sendStatus("stream=on", DashcamStandIn.UDP_PORT);
        // stream=on fetches the menu again and describes the stream a second time, bringing the
        // player back to state 2.
        until(() -> requests("property=Camera.Menu.*") == 2 && requests("RTSP DESCRIBE") == 2 && player.getCurrentState() == 2);
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        DeviceActivity activity = open();
        TextView footer = activity.findViewById(R.id.tv_use_agreement);
        // The footer text must carry two clickable spans, tested in the same order as pages.
        ClickableSpan[] links = ((Spanned) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class);
        String[] pages = {"file:///android_asset/use_agment.html", "file:///android_asset/privacy_agreement.html"};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(footer);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(LocalDateWebViewActivity.class.getName(), intent.getComponent().getClassName());
            // Builds the web screen from the captured intent to read the URL its WebView loaded.
            WebView page = Robolectric.buildActivity(LocalDateWebViewActivity.class, intent).setup().get().findViewById(R.id.webView);
            assertEquals(pages[i], shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void leavingStopsUdpServiceAndRestoresBluetoothButBrowsingKeepsThem() {
        // bt_status is set to true and Bluetooth starts disabled, to see whether leaving the
        // screen turns it back on.
        PrefsHelper.put(app, "bt_status", true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();
        DeviceActivity activity = open();
        assertFalse(bluetooth.isEnabled());
        tap(activity, R.id.tv_video_playback);
        assertEquals(DvrFileBrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Stopping the screen to browse files leaves Bluetooth off and stops no service.
        screen.pause().stop();
        assertFalse(bluetooth.isEnabled());
        assertEquals(null, shadowOf(app).getNextStoppedService());

        // Returns from browsing. Only the back press finishes the screen.
        screen.restart().resume();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        screen.pause().stop();
        // After a real exit, Bluetooth is on again and UdpService is stopped.
        assertTrue(bluetooth.isEnabled());
        assertEquals(UdpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void otherNetworkOrUnreadableSsidShowsLocationDialogAndLoadsNothing() {
        // Any other SSID must show a LocationDialog with the Wi-Fi error text.
        onWifi("HomeNet");
        DeviceActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LocationDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.dvr_wifi_error), ((TextView) dialog.findViewById(R.id.dialog_xhf_tv1)).getText().toString());
        dialog.findViewById(R.id.dialog_xhf_ok).performClick();
        // The dialog's OK button opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // An SSID Android reports as unknown reuses the same dialog with the no-location text.
        onWifi("<unknown ssid>");
        screen.pause().resume();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dvr_wifi_no_location), ((TextView) dialog.findViewById(R.id.dialog_xhf_tv1)).getText().toString());
        // Two seconds of looper time pass with no request reaching the dashcam, because nothing
        // loads on the wrong network.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dashcam.requests().isEmpty());
    }
}
