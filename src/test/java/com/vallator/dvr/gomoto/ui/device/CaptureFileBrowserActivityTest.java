/*
 * Tests CaptureFileBrowserActivity, the screen that lists, downloads and deletes dashcam photos on
 * pager page 0 and share clips on page 1, against the dashcam server run by BrowserTests. Each
 * test calls open() and then works through the base-class helpers: list, row, rows, tap, pull and
 * pager. Because the dashcam's replies arrive off the main thread, every check polls with
 * waitUntil. A result is checked in three places: the rows shown, the request log in
 * dashcam.requests(), and the files in the dashcam's SD directory or the phone folders. Every day
 * group in rows() begins with a "# " header row, so each row count is the number of files plus the
 * number of headers.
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
import android.provider.MediaStore;
import android.widget.TextView;


import com.vallator.dvr.gomoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** Photos and share clips on the dashcam, through the browser the live screen opens. */
@RunWith(RobolectricTestRunner.class)
public class CaptureFileBrowserActivityTest extends BrowserTests<CaptureFileBrowserActivity> {

    /**
     * Passes the screen class to BrowserTests, whose open, list, tap and pager helpers then act on
     * this activity.
     */
    public CaptureFileBrowserActivityTest() {
        super(CaptureFileBrowserActivity.class);
    }

    /**
     * Tests compare this title with the front and rear title strings to tell which camera's files
     * the list is showing.
     */
    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void enteringPutsDashcamInPlaybackAndLeavingReturnsItToPreview() throws Exception {
        open();
        // Index 0 means the Playback enter request must come before any directory listing.
        assertEquals("/cgi-bin/Config.cgi?action=set&property=Playback&value=enter", dashcam.requests().get(0));
        // The c_model preference holds the dashcam mode: m_playback while browsing, and m_preview
        // again after leaving.
        assertEquals("m_playback", PrefsHelper.getString(app, "c_model", ""));
        activity.onBackPressed();
        // The exit request goes out asynchronously after the back press, so the test polls the
        // request log instead of checking it at once.
        waitUntil(() -> dashcam.requests().contains("/cgi-bin/Config.cgi?action=set&property=Playback&value=exit"));
        assertEquals("m_preview", PrefsHelper.getString(app, "c_model", ""));
        assertTrue(activity.isFinishing());
    }

    /** Nine more front photos, from 2024-04-30 09:00, so the list fills a second page; then opens. */
    private void openWithNineEarlierPhotos() throws Exception {
        // The times are taken in the default zone so that each file's timestamp agrees with the
        // 09:xx clock time in its name.
        long day = LocalDateTime.of(2024, 4, 30, 9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (int i = 0; i < 9; i++) {
            // Photo i is timed i × 60_000 ms after 09:00. For example, i = 3 gives
            // IMG…-090300F.JPG at 09:03:00, so the nine photos run from 09:00 to 09:08.
            addFile(dashcam, "Photo/F", String.format("IMG240430-09%02d00F.JPG", i), day + i * 60_000);
        }
        open();
    }

    @Test
    public void photoListPagesRefreshesAndSwitchesCamera() throws Exception {
        openWithNineEarlierPhotos();
        // With the nine new photos there are 11 front photos, listed newest first. The first page
        // of 10 holds 10:06, 10:05 and 09:08 down to 09:01, split under two day headers.
        assertEquals(Arrays.asList("# 2024-05-01", "10:06:00", "10:05:00", "# 2024-04-30", "09:08:00"), rows(list(0)).subList(0, 5));
        // 10 photos plus 2 headers.
        assertEquals(10 + 2, rows(list(0)).size());
        assertEquals(activity.getString(R.string.xhf_front_photo_rewind_title), title());

        BrowserTests.settle(list(0));
        // Passing false makes this the load-more pull. It asks for the page from offset 10 and
        // appends the eleventh photo, 09:00, as the last row, index 12.
        pull(list(0), false);
        waitUntil(() -> rows(list(0)).size() == 11 + 2);
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=dir&property=Photo&format=all&count=10&from=10&backward="));
        assertEquals("09:00:00", rows(list(0)).get(12));

        // The file is removed on the dashcam side only. The refresh pull (true) then lists again
        // from the start, where 10:05 and 09:08 to 09:00 make 10 photos again.
        new File(dashcam.sdDir(), "Photo/F/IMG240501-100600F.JPG").delete();
        pull(list(0), true);
        waitUntil(() -> rows(list(0)).size() == 10 + 2);
        assertEquals(Arrays.asList("# 2024-05-01", "10:05:00"), rows(list(0)).subList(0, 2));

        // The long press starts selection mode. This test expects the next tap on tv_select_all to
        // bring up the rear list, fetched with reardir from offset 0 and holding only 10:13 and
        // 10:12.
        row(list(0), 1).performLongClick();
        tap(0, R.id.tv_select_all);
        waitUntil(() -> rows(list(0)).contains("10:13:00"));
        assertEquals(Arrays.asList("# 2024-05-01", "10:13:00", "10:12:00"), rows(list(0)));
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=reardir&property=Photo&format=all&count=10&from=0&backward="));
        assertEquals(activity.getString(R.string.xhf_rear_photo_rewind_title), title());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPhotoPage() throws Exception {
        openWithNineEarlierPhotos();
        BrowserTests.settle(list(0));
        // Scrolling far past the end must fetch the same from=10 page that the load-more pull asks
        // for.
        list(0).scrollBy(0, 100000);
        waitUntil(() -> rows(list(0)).size() == 11 + 2);
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=dir&property=Photo&format=all&count=10&from=10&backward="));
    }

    @Test
    public void selectedPhotosDownloadWithProgressIntoTheFolderAndMediaStore() throws Exception {
        open();
        // Rows 1 and 2 are the front photos 10:06 and 10:05, the two files checked below.
        row(list(0), 1).performLongClick();
        row(list(0), 2).performLongClick();
        tap(0, R.id.ib_download);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The counter shows 0 of the 2 selected files, because no download has finished yet.
        assertEquals("(0/2)...", ((TextView) progress.findViewById(R.id.dialog_xhf_tv2)).getText().toString());
        waitUntil(() -> !progress.isShowing());
        // After the dialog closes, its first text line must have reached 100%.
        assertTrue(((TextView) progress.findViewById(R.id.dialog_xhf_tv1)).getText().toString().endsWith("100%"));
        for (String name : new String[]{"IMG240501-100600F.JPG", "IMG240501-100500F.JPG"}) {
            // Each downloaded copy must be as long as the photo on the dashcam's SD card.
            assertEquals(new File(dashcam.sdDir(), "Photo/F/" + name).length(), new File(AppEnvironment.DOWNLOAD_DIR, name).length());
        }
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Each download is also registered as an image row under DCIM/ in MediaStore.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("DCIM/", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH));
    }

    @Test
    public void photoDownloadIsRefusedWithoutSpace() throws Exception {
        open();
        // With only 5 MB reported free, the download is expected to be refused with a toast.
        BrowserTests.freeSpaceMb(5);
        row(list(0), 1).performLongClick();
        tap(0, R.id.ib_download);
        assertEquals(activity.getString(R.string.rem_sdcard_memory_not_enough), ShadowToast.getTextOfLatestToast());
        // The pause gives any download that did start time to reach the dashcam, so the empty /SD/
        // check below is meaningful.
        Thread.sleep(200);
        assertTrue(dashcam.requests().stream().noneMatch(r -> r.startsWith("/SD/")));
    }

    @Test
    public void deletingSelectedPhotosRemovesThemFromDashcamAndList() throws Exception {
        open();
        // Row 2 is 10:05. After it is deleted, only the header and 10:06 are left: 2 rows.
        row(list(0), 2).performLongClick();
        tap(0, R.id.ib_delete);
        // Photo deletion is confirmed through the dialog's dialog_xhf_ok view. The clip page below
        // confirms with an AlertDialog positive button instead.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        waitUntil(() -> rows(list(0)).size() == 2);
        assertEquals(Arrays.asList("# 2024-05-01", "10:06:00"), rows(list(0)));
        // The del request names the file by its SD path, with $ in place of each slash.
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=del&property=$SD$Photo$F$IMG240501-100500F.JPG"));
        assertFalse(new File(dashcam.sdDir(), "Photo/F/IMG240501-100500F.JPG").exists());
    }

    @Test
    public void shareClipsPageFetchesTheClipsAndDeletesThem() throws Exception {
        open();
        // Pager page 1 is the share clips page.
        assertEquals(activity.getString(R.string.video), pager().getAdapter().getPageTitle(1));
        pager().setCurrentItem(1);
        File clip = new File(AppEnvironment.shareVideoFolder, "FILE240501-100700F.MP4");
        // Opening the page both lists the front clip and copies it into shareVideoFolder, so the
        // test waits for all 2048 bytes and for two rows (header and clip).
        waitUntil(() -> clip.length() == 2048 && rows(list(1)).size() == 2);
        assertEquals("# 2024-05-01", rows(list(1)).get(0));
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=dir&property=Share&format=all&count=10&from=0&backward="));

        row(list(1), 1).performLongClick();
        // As on the photo page, this switches to the rear camera. The list then has three rows:
        // the header, the rear 10:14 clip and the front 10:07 clip, and the rear clip is copied as
        // well.
        tap(1, R.id.tv_select_all);
        File rear = new File(AppEnvironment.shareVideoFolder, "FILE240501-101400R.MP4");
        waitUntil(() -> rear.length() == 2048 && rows(list(1)).size() == 3);
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=reardir&property=Share&format=all&count=10&from=0&backward="));
        assertEquals(activity.getString(R.string.xhf_rear_photo_rewind_title), title());

        // Row 2 is the front clip. Deleting it removes the file on the dashcam and its local copy,
        // and leaves the rear copy in place.
        row(list(1), 2).performLongClick();
        tap(1, R.id.ib_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows(list(1)).size() == 2);
        assertFalse(new File(dashcam.sdDir(), "Share/F/FILE240501-100700F.MP4").exists());
        assertFalse(clip.exists());
        assertTrue(rear.exists());
    }

    @Test
    public void deletingARearShareClipRemovesItFromTheRearFolder() throws Exception {
        open();
        pager().setCurrentItem(1);
        waitUntil(() -> rows(list(1)).size() == 2);
        row(list(1), 1).performLongClick();
        tap(1, R.id.tv_select_all);
        waitUntil(() -> rows(list(1)).size() == 3);
        // Ends the selection started by the first long press, so the next long press selects only
        // the rear clip.
        tap(1, R.id.tv_cancel_select);
        row(list(1), 1).performLongClick(); // 10:14, the rear clip
        tap(1, R.id.ib_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File rear = new File(dashcam.sdDir(), "Share/R/FILE240501-101400R.MP4");
        waitUntil(() -> !rear.exists());
        // The rear clip's delete request uses the Share$R$ folder path.
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=del&property=$SD$Share$R$" + rear.getName()));
    }

    @Test
    public void shareClipsPageLoadsMore() throws Exception {
        long day = LocalDateTime.of(2024, 4, 30, 9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Ten front clips at 09:00 to 09:09. With the 10:07 clip this makes 11, one more than the
        // first page holds.
        for (int i = 0; i < 10; i++) {
            addFile(dashcam, "Share/F", String.format("FILE240430-09%02d00F.MP4", i), day + i * 60_000);
        }
        open();
        pager().setCurrentItem(1);
        // 10 clips plus 2 headers. The eleventh clip, 09:00, is neither listed nor downloaded yet.
        waitUntil(() -> rows(list(1)).size() == 10 + 2);
        // A clip row reads as an empty string in rows(), unlike a photo row, which shows its time.
        assertEquals(Arrays.asList("# 2024-05-01", ""), rows(list(1)).subList(0, 2));
        assertFalse(new File(AppEnvironment.shareVideoFolder, "FILE240430-090000F.MP4").exists());

        BrowserTests.settle(list(1));
        list(1).scrollBy(0, 100000);
        waitUntil(() -> rows(list(1)).size() == 11 + 2);
        // The next page starts at offset 10, and the 09:00 clip it lists is then copied to the
        // phone in full.
        assertTrue(dashcam.requests().contains("/cgi-bin/Config.cgi?action=dir&property=Share&format=all&count=6&from=10&backward="));
        assertEquals(4096, new File(AppEnvironment.shareVideoFolder, "FILE240430-090000F.MP4").length());
    }
}
