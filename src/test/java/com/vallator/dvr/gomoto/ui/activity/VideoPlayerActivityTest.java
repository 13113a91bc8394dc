package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.vallator.dvr.gomoto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** One dashcam video: download it to the phone, delete it on the dashcam. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private DashcamStandIn dashcam;
    private File clip;

    @Before
    public void setUp() throws Exception {
        PrefsHelper.putString(app, "wifi_gateway", DashcamStandIn.HOST);
        dashcam = new DashcamStandIn().start();
        clip = new File(dashcam.sdDir(), "Normal/R").listFiles()[0];
    }

    @After
    public void tearDown() {
        dashcam.stop();
    }

    private VideoPlayerActivity open(String dir, String fileType) {
        FileBrowser video = new FileBrowser();
        video.fileName = clip.getName();
        // The URL follows the SD layout under /SD/, which is the request path the loop-recording
        // test expects.
        video.filePath = "http://" + DashcamStandIn.HOST + "/SD/Normal/R/" + clip.getName();
        Intent intent = new Intent(app, VideoPlayerActivity.class)
                .putExtra("localMediaFile", video).putExtra("dir", dir).putExtra("file_type", fileType);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    /**
     * poll makes no assertion of its own; each caller asserts after it returns, so a timeout shows
     * up as the caller's failure.
     */
    private static void poll(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadsTheVideoWhenThePhoneHasRoom() throws Exception {
        VideoPlayerActivity activity = open(AppEnvironment.shareVideoFolder, "share");
        activity.findViewById(R.id.ib_download).performClick();
        // No StatFs stats are registered yet, so the storage check finds no room and no download
        // starts.
        assertEquals(app.getString(R.string.rem_sdcard_memory_not_enough), ShadowToast.getTextOfLatestToast());

        // 50,000 free and available blocks of 4,096 bytes give about 200 MB, room enough for the
        // clip.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        activity.findViewById(R.id.ib_download).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        File saved = new File(AppEnvironment.shareVideoFolder, clip.getName());
        // The progress dialog closes when the download ends, so waiting for it means the file is
        // fully written before the bytes are compared.
        poll(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void loopRecordingIsFetchedFromItsListedPath() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        open(AppEnvironment.videoFolder, "cycle").findViewById(R.id.ib_download).performClick();
        poll(() -> !dashcam.requests().isEmpty());
        assertEquals("/SD/Normal/R/" + clip.getName(), dashcam.requests().get(0));
    }

    @Test
    public void deletesTheVideoOnTheDashcam() throws Exception {
        VideoPlayerActivity activity = open(AppEnvironment.videoFolder, null);
        activity.findViewById(R.id.ib_delete).performClick();
        // The delete button only opens the confirmation; dialog_xhf_ok carries out the delete,
        // after which the screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        poll(activity::isFinishing);

        assertFalse(clip.exists());
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.rem_video_deleted), ShadowToast.getTextOfLatestToast());
    }
}
