/*
 * Drives the local file browser under Robolectric: setUp writes five three-byte files into the
 * video, event and picture folders, starts the activity and lets it load its two pages, and each
 * test then reads or taps rows of a page's RecyclerView. list switches the ViewPager and finds
 * that page's fragment through fragment, at lays the list out so its rows have views, and row
 * reads a row's date or time text. The tests check that rows are grouped under day headers newest
 * first, that taps open the player or the image viewer, that selected files are deleted once the
 * dialog is confirmed, and that back sends a Playback exit request to a DashcamStandIn.
 */
package com.vallator.dvr.gomoto.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.gomoto.ui.ijk.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The phone's downloaded files: the video and photo tabs, playing, viewing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileBrowserActivityTest {

    /**
     * Built fresh in setUp for every test, and setUp rewrites all five files too, so a deletion in
     * one test doesn't carry over to the next.
     */
    private LocalFileBrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        // Points the saved wifi_gateway setting at DashcamStandIn.HOST, which is where
        // backLeavesPlaybackAndCloses expects the activity's camera request to arrive.
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "wifi_gateway", DashcamStandIn.HOST);
        // The digits in each name carry the day and time the rows show; as the assertions read
        // them, the event file falls between the two video files of its day.
        put(AppEnvironment.videoFolder, "FILE240501-100000F.MP4");
        put(AppEnvironment.eventFolder, "EMER240502-110000F.MP4");
        put(AppEnvironment.videoFolder, "FILE240502-120000F.MP4");
        put(AppEnvironment.pictureFolder, "IMG240501-090000F.JPG");
        put(AppEnvironment.pictureFolder, "IMG240503-090000F.JPG");
        // setup() takes the activity through create, start and resume, so the pager and fragments
        // exist before the broadcast below.
        activity = Robolectric.buildActivity(LocalFileBrowserActivity.class).setup().get();
        // the pages are loaded when the network state is broadcast
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the work the broadcast posted to the main thread, so the lists are filled before
        // any test reads them.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Files.write throws when the folder is missing, hence mkdirs first; an existing file is
     * overwritten, which is how a rerun of setUp restores deleted files.
     */
    static File put(String folder, String name) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /**
     * Selecting the page and idling the looper lets the pager attach that page's fragment view;
     * page 0 maps to the video fragment and any other number to the photo fragment.
     */
    private RecyclerView list(int page) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.dvr_viewpager);
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        View root = page == 0 ? activityVideo().getView() : activityPhoto().getView();
        return root.findViewById(R.id.xrv_media);
    }

    /** The row's view, after laying the list out as the next frame would. */
    static View at(RecyclerView list, int position) {
        // Exact 1000 by 4000 specs give the list a fixed size tall enough for every row here;
        // without measure and layout no view holders are bound, findViewHolderForAdapterPosition
        // returns null and the itemView access throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private LocalVideoFragment activityVideo() {
        return fragment(LocalVideoFragment.class);
    }

    private LocalPhotoFragment activityPhoto() {
        return fragment(LocalPhotoFragment.class);
    }

    /**
     * Returns the first fragment of the asked type that the support manager holds; throws an
     * AssertionError naming the type if that page's fragment isn't attached.
     */
    private <T> T fragment(Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    /** The text of the row at the position: the day of a date row, the time of a file. */
    static String row(RecyclerView list, int position) {
        View item = at(list, position);
        android.widget.TextView date = item.findViewById(R.id.tv_date);
        // Header rows have tv_date and file rows don't, so a null lookup falls back to tv_time.
        return (date != null ? date : (android.widget.TextView) item.findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void videoTabListsVideoAndEventFilesByDateAndTapPlays() throws Exception {
        // Video and event files share one list of two day headers and three file rows, newest day
        // first and newest time first within a day.
        RecyclerView list = list(0);
        assertEquals("2024-05-02", row(list, 0));
        assertEquals("12:00:00", row(list, 1));
        assertEquals("11:00:00", row(list, 2));
        assertEquals("2024-05-01", row(list, 3));
        assertEquals("10:00:00", row(list, 4));

        // Position 2 is the event file's row, so the intent's FileBrowser extra must carry that
        // file's path in the event folder.
        at(list, 2).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(AppEnvironment.eventFolder, "EMER240502-110000F.MP4").getPath(),
                ((FileBrowser) play.getSerializableExtra("localMediaFile")).filePath);
        // The player is built from the very intent the tap produced, so it reads the extra checked
        // above.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        StandardGSYVideoPlayer video = player.findViewById(R.id.video_view);
        // Playback starts asynchronously; this polls up to 100 rounds of 20 ms, about two seconds,
        // idling the main looper each round so posted state changes land.
        for (int i = 0; i < 100 && video.getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());
    }

    @Test
    public void photoTabListsPhotosByDateAndTapOpensViewerOnIt() {
        // Rows are the newest day's header at 0, its photo at 1, the older day's header at 2 and
        // its photo at 3; the item count is these four rows plus one more adapter item.
        RecyclerView list = list(1);
        assertEquals("2024-05-03", row(list, 0));
        assertEquals("2024-05-01", row(list, 2));
        assertEquals(4 + 1, list.getAdapter().getItemCount());

        at(list, 3).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), view.getComponent().getClassName());
        // Row 3 is the second photo and image_position is 1: the viewer gets the index among
        // photos only, not the adapter position that counts headers.
        assertEquals(1, view.getIntExtra("image_position", -1));
        assertEquals("local", view.getStringExtra("image_type"));
    }

    @Test
    public void deletesSelectedVideos() {
        RecyclerView list = list(0);
        // tv_right switches the list into selection mode, so the row taps that follow select files
        // instead of starting playback, as the null next-started-activity check confirms.
        activity.findViewById(R.id.tv_right).performClick();
        // Rows 1 and 4 are the two video-folder files; row 2, the event file, stays unselected and
        // must survive.
        at(list, 1).performClick();
        at(list, 4).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        activityVideo().getView().findViewById(R.id.ib_delete).performClick();
        // The delete button only opens a confirmation dialog; clicking its OK view and idling the
        // looper carries out the deletion.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(new File(AppEnvironment.videoFolder, "FILE240502-120000F.MP4").exists());
        assertFalse(new File(AppEnvironment.videoFolder, "FILE240501-100000F.MP4").exists());
        assertTrue(new File(AppEnvironment.eventFolder, "EMER240502-110000F.MP4").exists());
        list = list(0);
        // One day header, the event row and the extra adapter item remain, and row 1 is now the
        // event file at 11:00:00.
        assertEquals(2 + 1, list.getAdapter().getItemCount());
        assertEquals("11:00:00", row(list, 1));
    }

    @Test
    public void deletesSelectedPhotos() {
        // the phone's media index: records what the app asks it to drop
        java.util.List<String> dropped = new java.util.ArrayList<>();
        // Registering this provider under the MediaStore authority makes the app's media delete
        // land here; delete records the URI, the selection and its first argument and reports one
        // row removed, while the other methods return empty results.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            public int delete(Uri uri, String selection, String[] args) {
                dropped.add(uri + " " + selection + " " + args[0]);
                return 1;
            }
        });
        RecyclerView list = list(1);
        activity.findViewById(R.id.tv_right).performClick();
        // Row 1 is the photo under the newest day's header.
        at(list, 1).performClick();
        activityPhoto().getView().findViewById(R.id.ib_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(new File(AppEnvironment.pictureFolder, "IMG240503-090000F.JPG").exists());
        // Exactly one delete reached the media index, on the external images URI, matching the
        // _data column with like and a pattern ending in the deleted file's name.
        assertEquals("[" + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " _data like ? %/IMG240503-090000F.JPG]",
                dropped.toString());
        assertTrue(new File(AppEnvironment.pictureFolder, "IMG240501-090000F.JPG").exists());
        list = list(1);
        // The older day's header, its photo and the extra item remain, so the first row is now the
        // older day.
        assertEquals(2 + 1, list.getAdapter().getItemCount());
        assertEquals("2024-05-01", row(list, 0));
    }

    @Test
    public void backLeavesPlaybackAndCloses() throws Exception {
        // start() opens the DashcamStandIn server; the finally block stops it even when an
        // assertion fails.
        DashcamStandIn dashcam = new DashcamStandIn().start();
        try {
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
            // The request arrives asynchronously, so this waits up to 250 rounds of 20 ms, five
            // seconds, for the first one before checking its text.
            for (int i = 0; i < 250 && dashcam.requests().isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertTrue(dashcam.requests().toString().contains("property=Playback&value=exit"));
        } finally {
            dashcam.stop();
        }
    }
}
