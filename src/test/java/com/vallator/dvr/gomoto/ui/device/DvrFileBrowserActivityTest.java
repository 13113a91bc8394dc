/*
 * Drives DvrFileBrowserActivity under Robolectric against a local DashcamStandIn server, using
 * open(), list(), tap() and the dashcam, app, activity and controller fields it gets from
 * BrowserTests. Each test opens the browser and acts on the loop list on pager page 0 or the event
 * list on page 1. It then polls with waitUntil until the background work lands. Each test checks
 * the CGI requests the dashcam logged, the list rows read through rows() (a date header starts
 * with '#', each clip shows its time), and files or preferences on the phone side.
 */
package com.vallator.dvr.gomoto.ui.device;

import static com.vallator.dvr.gomoto.ui.device.BrowserTests.addFile;
import static com.vallator.dvr.gomoto.ui.device.BrowserTests.pull;
import static com.vallator.dvr.gomoto.ui.device.BrowserTests.reportWifiConnected;
import static com.vallator.dvr.gomoto.ui.device.BrowserTests.row;
import static com.vallator.dvr.gomoto.ui.device.BrowserTests.rows;
import static com.vallator.dvr.gomoto.ui.device.BrowserTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.ui.ijk.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The loop and event recordings on the dashcam, through the browser the live screen opens. */
@RunWith(RobolectricTestRunner.class)
public class DvrFileBrowserActivityTest extends BrowserTests<DvrFileBrowserActivity> {
    /**
     * Base of the path a tapped clip is given: the click tests expect this plus /SD/ and the
     * clip's folder and name on the card.
     */
    private static final String URL = "http://" + DashcamStandIn.HOST;

    /**
     * Passes the activity class under test up to BrowserTests.
     */
    public DvrFileBrowserActivityTest() {
        super(DvrFileBrowserActivity.class);
    }

    @Test
    public void enteringPutsDashcamInPlaybackAndLeavingReturnsItToPreview() throws Exception {
        open();
        // Playback enter must come before any listing request, so it is the first entry in the
        // request log after open(); the mode is also mirrored into the c_model preference.
        assertEquals("/cgi-bin/Config.cgi?action=set&property=Playback&value=enter", dashcam.requests().get(0));
        assertEquals("m_playback", PrefsHelper.getString(app, "c_model", ""));

        // The left title-bar view acts as back; the Playback exit request lands asynchronously,
        // hence the waitUntil before checking that c_model is back to m_preview.
        activity.findViewById(R.id.fr_tv_left).performClick();
        waitUntil(() -> dashcam.requests().contains("/cgi-bin/Config.cgi?action=set&property=Playback&value=exit"));
        assertEquals("m_preview", PrefsHelper.getString(app, "c_model", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loopListShowsFilesNewestFirstByDateWithThumbnails() throws Exception {
        open();
        // With no clips added, the card yields three loop clips from 2024-05-01 at 10:01, 10:02
        // and 10:03, shown as one date header and then the times, newest first.
        assertEquals(Arrays.asList("# 2024-05-01", "10:03:00", "10:02:00", "10:01:00"), rows(list(0)));
        // Thumbnails are fetched in the background and saved in THUMBNAIL_DIR under the clip's
        // name, so the test waits for a non-empty file instead of checking at once.
        waitUntil(() -> new File(AppConstants.THUMBNAIL_DIR, "FILE240501-100100F.MP4").length() > 0);
        assertTrue(dashcam.requests().contains("/thumb/Normal/F/FILE240501-100300F.MP4"));
        // Row 1 is the newest clip, since row 0 is the date header; nothing has been downloaded
        // yet.
        assertEquals(activity.getString(R.string.not_download),
                ((TextView) row(list(0), 1).findViewById(R.id.tv_download_status)).getText().toString());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshShowsNewFiles() throws Exception {
        // Epoch millis for 09:00 local time on 2024-04-30; clip i is i minutes later, so the eight
        // clips run from 09:00 to 09:07, a day older than the default clips.
        long day = LocalDateTime.of(2024, 4, 30, 9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (int i = 0; i < 8; i++) {
            addFile(dashcam, "Normal/F", String.format("FILE240430-09%02d00F.MP4", i), day + i * 60_000);
        }
        open();
        // The first page asks for count=8 from=0, so it holds the three 2024-05-01 clips plus the
        // five newest 2024-04-30 clips: eight clips and two date headers.
        assertEquals(8 + 2, rows(list(0)).size());
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=dir&property=Video&format=all&count=8&from=0&backward="));

        BrowserTests.settle(list(0));
        // pull with false is the load-more gesture at the bottom of the list; the list is settled
        // first so the gesture acts on a laid-out list.
        pull(list(0), false);
        // Eleven clips exist (3 + 8); the second page asks count=6 from=8 and gets the last three,
        // giving 11 clip rows under the same two headers.
        waitUntil(() -> rows(list(0)).size() == 11 + 2);
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=dir&property=Video&format=all&count=6&from=8&backward="));
        // Rows 0 to 3 are the 2024-05-01 header and its three clips, so the 2024-04-30 header sits
        // at index 4, followed by its newest clip, 09:07.
        assertEquals(Arrays.asList("# 2024-04-30", "09:07:00"), rows(list(0)).subList(4, 6));
        // Index 12 is the last row: the oldest clip, which came with the appended page.
        assertEquals("09:00:00", rows(list(0)).get(12));

        // A clip newer than anything listed; pull with true refreshes from the top, so it must
        // appear above the 2024-05-01 group under its own header.
        long later = LocalDateTime.of(2024, 5, 2, 8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        addFile(dashcam, "Normal/F", "FILE240502-080000F.MP4", later);
        pull(list(0), true);
        waitUntil(() -> rows(list(0)).get(0).equals("# 2024-05-02"));
        assertEquals("08:00:00", rows(list(0)).get(1));
    }

    @Test
    public void switchingCameraListsTheRearFiles() throws Exception {
        open();
        // A long click enters selection mode; tapping tv_select_all on page 0 in that mode ends
        // with the rear camera's clips listed, as the asserts below show.
        row(list(0), 1).performLongClick();
        tap(0, R.id.tv_select_all);
        waitUntil(() -> rows(list(0)).contains("10:10:00"));
        // The rear clips on the default card are 10:08 to 10:10 on the same day.
        assertEquals(Arrays.asList("# 2024-05-01", "10:10:00", "10:09:00", "10:08:00"), rows(list(0)));
        // Rear listings use action=reardir with the same paging parameters as the front dir
        // request.
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=reardir&property=Video&format=all&count=8&from=0&backward="));
        assertEquals(activity.getString(R.string.xhf_rear_video_rewind_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void eventTabListsEventVideosWithPagingAndRefresh() throws Exception {
        long day = LocalDateTime.of(2024, 4, 30, 9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (int i = 0; i < 8; i++) {
            // Eight older event clips, one per minute from 09:00 on 2024-04-30, beside the single
            // default event clip at 10:04 on 2024-05-01.
            addFile(dashcam, "Event/F", String.format("EMER240430-09%02d00F.MP4", i), day + i * 60_000);
        }
        open();
        ((ViewPager) activity.findViewById(R.id.dvr_viewpager)).setCurrentItem(1);
        // The event list fills asynchronously after the switch to page 1; with nine event clips
        // the first page takes eight (10:04, then 09:07 down to 09:01), under two headers.
        waitUntil(() -> rows(list(1)).size() == 8 + 2);
        assertEquals(Arrays.asList("# 2024-05-01", "10:04:00", "# 2024-04-30", "09:07:00"), rows(list(1)).subList(0, 4));
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=dir&property=Event&format=all&count=8&from=0&backward="));

        BrowserTests.settle(list(1));
        pull(list(1), false);
        // The second page (from=8) brings the one remaining clip, 09:00, which lands at index 10.
        waitUntil(() -> rows(list(1)).size() == 9 + 2);
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=dir&property=Event&format=all&count=6&from=8&backward="));
        assertEquals("09:00:00", rows(list(1)).get(10));

        // The 2024-05-01 clip is deleted straight from the card directory; after a refresh its
        // header is gone and nine rows remain: one header and eight clips.
        new File(dashcam.sdDir(), "Event/F/EMER240501-100400F.MP4").delete();
        BrowserTests.settle(list(1));
        pull(list(1), true);
        waitUntil(() -> rows(list(1)).get(0).equals("# 2024-04-30"));
        assertEquals(8 + 1, rows(list(1)).size());

        BrowserTests.settle(list(1));
        // After the refresh, row 1 is the newest remaining event clip, 09:07, and tapping it
        // starts the player with that clip's dashcam URL.
        row(list(1), 1).performClick();
        FileBrowser file = (FileBrowser) shadowOf(activity).getNextStartedActivity().getSerializableExtra("localMediaFile");
        assertEquals(URL + "/SD/Event/F/EMER240430-090700F.MP4", file.filePath);
    }

    @Test
    public void tappingAVideoPlaysItFromTheDashcam() throws Exception {
        open();
        row(list(0), 1).performClick();
        // The tap starts VideoActivity with the clip as a serializable FileBrowser extra under
        // localMediaFile; its filePath points at the dashcam's HTTP server, not at a local copy.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        FileBrowser file = (FileBrowser) play.getSerializableExtra("localMediaFile");
        assertEquals(URL + "/SD/Normal/F/FILE240501-100300F.MP4", file.filePath);

        // The started intent is fed into a real VideoActivity, so the player streams the clip from
        // the dashcam; the test passes once the GSY player reports the playing state.
        StandardGSYVideoPlayer player = Robolectric.buildActivity(VideoActivity.class, play).setup().get()
                .findViewById(R.id.video_view);
        waitUntil(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    public void selectedVideosDownloadWithProgressIntoTheVideoFolder() throws Exception {
        open();
        // Rows 1 and 3 are the 10:03 and 10:01 clips; 10:02 stays unselected and must not be
        // downloaded.
        row(list(0), 1).performLongClick();
        row(list(0), 3).performLongClick();
        tap(0, R.id.ib_download);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The progress dialog's second line shows the current file's number out of the selection
        // size, so two selected clips start at (1/2).
        assertEquals("(1/2)...", ((TextView) progress.findViewById(R.id.dialog_xhf_tv2)).getText().toString());

        // The dialog closes when the downloads are done; its first line ends at 100% for the last
        // file.
        waitUntil(() -> !progress.isShowing());
        assertTrue(((TextView) progress.findViewById(R.id.dialog_xhf_tv1)).getText().toString().endsWith("100%"));
        for (String name : new String[]{"FILE240501-100300F.MP4", "FILE240501-100100F.MP4"}) {
            // Each clip on the default card is 2048 bytes, so that length means the whole file was
            // copied.
            assertEquals(2048, new File(AppEnvironment.videoFolder, name).length());
        }
        assertFalse(new File(AppEnvironment.videoFolder, "FILE240501-100200F.MP4").exists());
        // Each download is also inserted into MediaStore as an mp4 video, which the Robolectric
        // ContentResolver shadow records as insert statements.
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("video/mp4", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals(activity.getString(R.string.had_download),
                ((TextView) row(list(0), 1).findViewById(R.id.tv_download_status)).getText().toString());
    }

    @Test
    public void downloadIsRefusedWithoutSpaceOrOffTheDashcamWifi() throws Exception {
        open();
        // With 50 MB free, the download is refused with the memory toast and no clip is fetched.
        BrowserTests.freeSpaceMb(50);
        row(list(0), 1).performLongClick();
        tap(0, R.id.ib_download);
        assertEquals(activity.getString(R.string.rem_sdcard_memory_not_enough), ShadowToast.getTextOfLatestToast());

        BrowserTests.freeSpaceMb(1024);
        // After moving to a network that is not the dashcam's, a dialog shows and its no button
        // dismisses it; the next download attempt ends with the dashcam Wi-Fi toast.
        BrowserTests.joinWifi(app, "HomeNetwork");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_xhf_no).performClick();
        row(list(0), 1).performLongClick();
        tap(0, R.id.ib_download);
        controller.pause().resume();
        assertEquals(activity.getString(R.string.xhf_dvr_wifi), ShadowToast.getTextOfLatestToast());
        // The short sleep gives any stray download thread time to reach the dashcam before the
        // test checks that no /SD/ file was requested.
        Thread.sleep(200);
        assertTrue(dashcam.requests().stream().noneMatch(r -> r.startsWith("/SD/")));
        assertFalse(new File(AppEnvironment.videoFolder, "FILE240501-100300F.MP4").exists());
    }

    @Test
    public void selectedEventVideoDownloadsIntoTheEventFolder() throws Exception {
        open();
        ((ViewPager) activity.findViewById(R.id.dvr_viewpager)).setCurrentItem(1);
        // Only the default event clip exists: one header and one row.
        waitUntil(() -> rows(list(1)).size() == 2);
        BrowserTests.settle(list(1));
        row(list(1), 1).performLongClick();
        tap(1, R.id.ib_download);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        waitUntil(() -> !progress.isShowing());
        // Event clips are saved in AppEnvironment.eventFolder, not in videoFolder.
        assertEquals(2048, new File(AppEnvironment.eventFolder, "EMER240501-100400F.MP4").length());
        assertEquals("video/mp4", shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals(activity.getString(R.string.had_download),
                ((TextView) row(list(1), 1).findViewById(R.id.tv_download_status)).getText().toString());
    }

    @Test
    public void deletingSelectedEventVideosRemovesThemFromDashcamAndList() throws Exception {
        // A second front event clip at 11:00 on the same day, so two clip rows sit under one
        // header and both can be selected.
        long time = LocalDateTime.of(2024, 5, 1, 11, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        addFile(dashcam, "Event/F", "EMER240501-110000F.MP4", time);
        open();
        ((ViewPager) activity.findViewById(R.id.dvr_viewpager)).setCurrentItem(1);
        waitUntil(() -> rows(list(1)).size() == 3);
        BrowserTests.settle(list(1));
        row(list(1), 1).performLongClick();
        row(list(1), 2).performLongClick();
        tap(1, R.id.ib_delete);
        // The delete runs only after the confirm dialog's ok button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        waitUntil(() -> rows(list(1)).isEmpty());
        // The clip's card path is sent with $ in place of each /.
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=del&property=$SD$Event$F$EMER240501-100400F.MP4"));
        // Both front event files are gone, while the one rear event file is left alone.
        assertEquals(0, new File(dashcam.sdDir(), "Event/F").list().length);
        assertEquals(1, new File(dashcam.sdDir(), "Event/R").list().length);
    }
}
