/*
 * Opens VideoDetailsActivity on the local list of the share-video folder, which holds the two
 * clips made in setUp, and drives its pager, delete and share buttons. The title shows
 * position/count and follows paging and deletion; deleting the last clip finishes the screen.
 * Sharing sends a FileProvider URI through a chooser. When the phone is on the dashcam Wi-Fi in
 * playback mode, sharing also makes the app ask the dashcam to exit playback and disable that
 * network. A DashcamStandIn, named by the wifi_gateway preference, answers these requests.
 */
package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.device.BrowserTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.file.FileOperation;
import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The video pager over shared clips: paging, delete, share. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The tests expect the pager to show this clip on page 0 and the 240501 clip on page 1.
     */
    private final File first = new File(AppEnvironment.shareVideoFolder, "FILE240502-120000F.MP4");
    private final File second = new File(AppEnvironment.shareVideoFolder, "FILE240501-120000F.MP4");
    private DashcamStandIn dashcam;
    private VideoDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        PrefsHelper.putString(app, "wifi_gateway", DashcamStandIn.HOST);
        dashcam = new DashcamStandIn().start();
        // Clears FileProvider's static roots so this test's share URI is built against the current
        // storage folder.
        BrowserTests.forgetFileProviderRoots();
        for (File file : new File[]{first, second}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1});
            // The shadow retriever reports each clip as 320x240 and 2000 ms long, with a frame at
            // 1,000,000 microseconds (1 s, mid-clip). This lets one-byte files yield thumbnails.
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1_000_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        }
        Intent intent = new Intent(app, VideoDetailsActivity.class)
                .putExtra("localMediaFileList", FileOperation.getInstance().getLocalFileList(AppEnvironment.shareVideoFolder))
                .putExtra("video_position", 0);
        activity = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        // Runs posted work so the first page's title is set before the tests read it.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        dashcam.stop();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void pagesAndDeletesTheShownVideo() {
        assertEquals("1/2", title());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", title());

        // Delete acts on the page shown. On page 2 it removes only the second clip and leaves a
        // one-clip list titled 1/1. Deleting that clip too empties the list and finishes the
        // screen.
        activity.findViewById(R.id.ib_delete).performClick();
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals("1/1", title());
        activity.findViewById(R.id.ib_delete).performClick();
        assertFalse(first.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachPageShowsItsClipsThumbnail() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Both pages exist as pager children at once; each is an ImageView whose drawable comes
        // from the registered frame.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(((ImageView) pager.getChildAt(i)).getDrawable());
        }
    }

    @Test
    public void shareOffersTheShownClipThroughTheChooser() {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        activity.findViewById(R.id.ib_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT; its read-grant flag lets the
        // receiving app open the content URI, whose last segment names the clip on the shown page.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri clip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vallator.dvr.gomoto.fileprovider", clip.getAuthority());
        assertEquals(second.getName(), clip.getLastPathSegment());
    }

    @Test
    public void shareLeavesPlaybackAndTheDashcamWifi() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // WifiConfiguration SSIDs are quoted strings, so the connection info and the saved network
        // carry the quotes, while the wifi_ssid preference holds the bare name.
        shadowOf(info).setSSID("\"CarDV_0068\"");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(new ArrayList<>());
        WifiConfiguration camera = new WifiConfiguration();
        camera.SSID = "\"CarDV_0068\"";
        int id = wifi.addNetwork(camera);
        wifi.enableNetwork(id, true);
        PrefsHelper.putString(app, "wifi_ssid", "CarDV_0068");
        // Puts the app in playback mode, the state that sharing must leave.
        PrefsHelper.putString(app, "c_model", "m_playback");

        activity.findViewById(R.id.ib_share).performClick();
        for (int i = 0; i < 250 && shadowOf(wifi).isNetworkEnabled(id); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(shadowOf(wifi).isNetworkEnabled(id));
        assertTrue(dashcam.requests().toString().contains("Playback&value=exit"));
        assertEquals("m_preview", PrefsHelper.getString(app, "c_model", ""));
    }
}
