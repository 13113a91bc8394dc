/*
 * Tests ImageDetailsActivity as the local photo tab opens it, with a DashcamStandIn server started
 * for each test. setUp writes three photos dated 05-01 to 05-03, builds LocalFileBrowserActivity,
 * sends a connectivity broadcast and switches to the photo tab. It then taps the 05-02 row and
 * builds the viewer from the intent that tap started. Tests cover paging, rotation, deletion,
 * sharing through a content URI, leaving the dashcam Wi-Fi and downloading. Work finished off the
 * main thread is awaited with poll, and tearDown stops the server.
 */
package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.device.BrowserTests;
import com.vallator.dvr.gomoto.ui.device.LocalFileBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The photo viewer as the local photo tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailsActivityTest {

    /**
     * Used for preferences, system services and the content resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and stopped in tearDown; tests read the requests it received through
     * requests().
     */
    private DashcamStandIn dashcam;
    /**
     * Kept as a controller so the delete test can pause and resume the browser.
     */
    private ActivityController<LocalFileBrowserActivity> browser;
    private ActivityController<ImageDetailsActivity> viewer;

    @Before
    public void setUp() throws Exception {
        // Points the app's dashcam traffic at DashcamStandIn.HOST, so the requests it sends show
        // up in dashcam.requests().
        PrefsHelper.putString(app, "wifi_gateway", DashcamStandIn.HOST);
        dashcam = new DashcamStandIn().start();
        BrowserTests.forgetFileProviderRoots();
        for (String day : new String[]{"01", "02", "03"}) {
            // Each file holds "photo " plus its day, so the share test can check the reported
            // size: 8 bytes for "photo 02".
            File photo = new File(AppEnvironment.pictureFolder, "IMG2405" + day + "-090000F.JPG");
            photo.getParentFile().mkdirs();
            Files.write(photo.toPath(), ("photo " + day).getBytes());
        }
        browser = Robolectric.buildActivity(LocalFileBrowserActivity.class).setup();
        // Delivered and drained before the tab switch, so any receiver the browser registered has
        // already reacted.
        browser.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        ((ViewPager) browser.get().findViewById(R.id.dvr_viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // rows: date, 03, date, 02, date, 01; the 02 photo opens the viewer
        photoList().findViewHolderForAdapterPosition(3).itemView.performClick();
        // The viewer is built from the very intent the tap started, so it gets the extras the tab
        // sent.
        Intent open = shadowOf(browser.get()).getNextStartedActivity();
        viewer = Robolectric.buildActivity(ImageDetailsActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        dashcam.stop();
    }

    /**
     * Keeps the last attached LocalPhotoFragment that has a view; if none matches, list stays null
     * and measure throws NullPointerException. The 1000 by 4000 layout binds the holders that
     * tests look up by position.
     */
    private RecyclerView photoList() {
        RecyclerView list = null;
        for (androidx.fragment.app.Fragment fragment : browser.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment instanceof com.vallator.dvr.gomoto.ui.device.LocalPhotoFragment) {
                list = fragment.getView().findViewById(R.id.xrv_media);
            }
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private String title() {
        return ((TextView) viewer.get().findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Tries up to 250 times, idling the main looper and sleeping 20 ms each round, so it waits
     * about five seconds at most; it returns quietly on timeout and the caller's assertion reports
     * the failure.
     */
    private void poll(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void opensOnTappedPhotoAndPagesThrough() {
        // The tapped 05-02 photo is second of three, and selecting index 2 moves to the 05-01
        // photo, third.
        assertEquals("2/3", title());
        ((ViewPager) viewer.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", title());
    }

    @Test
    public void fullScreenButtonRotatesAndBackReturnsToPortrait() {
        ImageDetailsActivity activity = viewer.get();
        // iv_full only requests landscape, so the test itself applies the +land qualifiers and a
        // configuration change to drive the landscape layout.
        activity.findViewById(R.id.iv_full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers("+land");
        viewer.configurationChange(landscape);
        assertEquals(View.GONE, activity.findViewById(R.id.titileBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_left2).getVisibility());

        // In landscape, iv_left2 returns to portrait and shows the title bar again instead of
        // finishing the activity.
        activity.findViewById(R.id.iv_left2).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titileBar).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteRemovesFileAndTheEventUpdatesThePhotoTab() throws Exception {
        File photo = new File(AppEnvironment.pictureFolder, "IMG240502-090000F.JPG");
        // ib_delete shows the app's own dialog, which is confirmed through its dialog_xhf_ok view
        // rather than a standard button.
        viewer.get().findViewById(R.id.ib_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        // The deletion completes asynchronously, so poll waits until the file is gone.
        poll(() -> !photo.exists());

        assertFalse(photo.exists());
        // The server must also have received a request naming the file; the request list serves as
        // the failure message.
        assertTrue(dashcam.requests().toString(), dashcam.requests().toString().contains("IMG240502-090000F.JPG"));
        // With one of three photos gone, the counter reads 2/2.
        assertEquals("2/2", title());
        // the tab rebuilds from its list, which the delete event has already changed
        browser.pause().resume();
        assertEquals(5, photoList().getAdapter().getItemCount()); // two dates, two photos, footer
    }

    @Test
    public void shareOffersThePhotoThroughTheChooser() throws Exception {
        // fr_tv_right starts a chooser wrapping an ACTION_SEND intent.
        viewer.get().findViewById(R.id.fr_tv_right).performClick();
        Intent chooser = shadowOf(viewer.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI through the app's own resolver shows that it resolves to the shown
        // file, by its display name and its 8-byte size.
        try (Cursor file = app.getContentResolver().query(photo, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("IMG240502-090000F.JPG", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals("photo 02".length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void publishLeavesPlaybackAndTheDashcamWifi() throws Exception {
        // Joins the phone to CarDV_0068, stores it as wifi_ssid and sets c_model to m_playback,
        // the state that publishing has to undo.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"CarDV_0068\"");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(new java.util.ArrayList<>());
        WifiConfiguration camera = new WifiConfiguration();
        camera.SSID = "\"CarDV_0068\"";
        // The returned network id is what the checks below test for being disabled.
        int id = wifi.addNetwork(camera);
        wifi.enableNetwork(id, true);
        PrefsHelper.putString(app, "wifi_ssid", "CarDV_0068");
        PrefsHelper.putString(app, "c_model", "m_playback");

        viewer.get().findViewById(R.id.ib_publish).performClick();
        // Leaving the network happens asynchronously, so poll waits for the id to be disabled.
        poll(() -> !shadowOf(wifi).isNetworkEnabled(id));

        assertFalse(shadowOf(wifi).isNetworkEnabled(id));
        // Publishing sends a Playback exit request and leaves c_model at m_preview.
        assertTrue(dashcam.requests().toString(), dashcam.requests().toString().contains("Playback&value=exit"));
        assertEquals("m_preview", PrefsHelper.getString(app, "c_model", ""));
    }

    @Test
    public void downloadButtonFetchesTheShownPhotoFromItsListedPath() throws Exception {
        // Registers 100000 blocks with 50000 free and available on external storage, so a space
        // check before the download finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        ArrayList<FileBrowser> listed = new ArrayList<>();
        // Builds one FileBrowser for each camera folder, F and R, taking the first file listed in
        // the server's SD directory and pointing filePath at its /SD/Photo URL.
        for (String camera : new String[]{"F", "R"}) {
            FileBrowser photo = new FileBrowser();
            photo.fileName = new File(dashcam.sdDir(), "Photo/" + camera).list()[0];
            photo.filePath = "http://" + DashcamStandIn.HOST + "/SD/Photo/" + camera + "/" + photo.fileName;
            listed.add(photo);
        }
        // Built directly with localMediaFileList and dir extras rather than from the tab, so the
        // list holds remote paths.
        ImageDetailsActivity shown = Robolectric.buildActivity(ImageDetailsActivity.class, new Intent(app, ImageDetailsActivity.class)
                .putExtra("localMediaFileList", listed).putExtra("dir", AppEnvironment.DOWNLOAD_DIR)).setup().get();
        ((ViewPager) shown.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // ib_share acts on the page shown, which setCurrentItem set to the R photo at index 1.
        shown.findViewById(R.id.ib_share).performClick();
        // Keeps the URL from its 18th character on, and the wait below ends once a logged request
        // contains that text.
        String rear = listed.get(1).filePath.substring(17);
        poll(() -> dashcam.requests().contains(rear));
        assertTrue(dashcam.requests().toString(), dashcam.requests().contains(rear));
    }
}
