/*
 * Exercises the picture and share-video grid fragments end to end. show writes one-byte files into
 * a media folder, attaches the fragment to a LocalFileBrowserActivity and returns its
 * RecyclerView. at lays that list out so its rows exist, and event posts a configured bus event
 * and then drains the main looper. Each test checks row counts, the activity a tap starts, and
 * that select-mode, select-all and delete events act only when their code or type matches the
 * grid, confirming each delete through confirmDelete.
 */
package com.vallator.dvr.gomoto.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.beans.CodeLabel;
import com.vallator.dvr.gomoto.beans.SelectModeEvent;
import com.vallator.dvr.gomoto.beans.TitledRecord;
import com.vallator.dvr.gomoto.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.gomoto.ui.device.LocalFileBrowserActivity;
import com.vallator.dvr.gomoto.ui.ijk.VideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;

/** The older local grids (pictures: type 0, share videos: type 1), driven by their bus events. */
@RunWith(RobolectricTestRunner.class)
public class MediaListFragmentsTest {

    /**
     * Set by show; tests read the activities it started through its Robolectric shadow.
     */
    private LocalFileBrowserActivity host;

    /**
     * The files are written before the fragment is attached, so its first listing already finds
     * them; each holds a single byte, so only the names shape the grid.
     */
    private RecyclerView show(Fragment fragment, String folder, String... names) throws Exception {
        for (String name : names) {
            File file = new File(folder, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1});
        }
        // any host implementing OnFragmentInteractionListener takes them
        host = Robolectric.buildActivity(LocalFileBrowserActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and the idle lets work it posted run
        // before the view is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment.getView().findViewById(R.id.rv_media);
    }

    /**
     * Without an explicit measure and layout the RecyclerView binds no holders and
     * findViewHolderForAdapterPosition returns null; a 1000 by 4000 area gets the tapped rows
     * bound.
     */
    private static View at(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A SelectModeEvent gets its code and enabled set to true, a TitledRecord gets its type, and
     * any other object is cast to CodeLabel, so another class throws ClassCastException; idling
     * afterwards lets main-thread subscribers finish before the caller asserts.
     */
    private static <T> T event(T event, int code) {
        if (event instanceof SelectModeEvent) {
            ((SelectModeEvent) event).code = code;
            ((SelectModeEvent) event).enabled = true;
        } else if (event instanceof TitledRecord) {
            ((TitledRecord) event).type = code;
        } else {
            ((CodeLabel) event).code = code;
        }
        EventBus.getDefault().post(event);
        ShadowLooper.idleMainLooper();
        return event;
    }

    /**
     * Presses OK on the most recent AlertDialog, so it must follow the delete event that showed
     * one.
     */
    private static void confirmDelete() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pictureGridListsSelectsAndDeletes() throws Exception {
        String folder = AppEnvironment.pictureFolder;
        RecyclerView list = show(ImageListFragment.newInstance("", ""), folder,
                "IMG240501-100000F.JPG", "IMG240501-110000F.JPG", "IMG240502-100000F.JPG");
        assertEquals(5, list.getAdapter().getItemCount()); // two dates, three photos

        // This photo sits in sharePicFolder, outside the folder the grid lists, and the title
        // below must still count only three.
        new File(AppEnvironment.sharePicFolder).mkdirs();
        Files.write(new File(AppEnvironment.sharePicFolder, "IMG240509-100000F.JPG").toPath(), new byte[]{1});
        // Row 1 is the photo under the first date header, and the title 1/3 shows it is the first
        // of the grid's three.
        at(list, 1).performClick();
        // the viewer pages through the grid's photos, not the folders'
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());

        event(new SelectModeEvent(), 1); // the video grid's: ignored here
        // Select mode is still off here, so the tap opens the viewer again.
        at(list, 1).performClick();
        assertEquals(ImageDetailsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Code 0 matches this grid, so taps from now on toggle selection instead of starting the
        // viewer.
        event(new SelectModeEvent(), 0);
        at(list, 3).performClick(); // 05-01 11:00
        // A CodeLabel with this grid's code asks to delete the selection, which first shows a
        // confirmation dialog.
        event(new CodeLabel(), 0);
        confirmDelete();
        assertFalse(new File(folder, "IMG240501-110000F.JPG").exists());
        // One photo fewer leaves both dates and two photos, so 5 rows become 4.
        assertEquals(4, list.getAdapter().getItemCount());

        // Type 0 acts as select-all on this grid, so the next delete empties both the folder and
        // the list, date headers included.
        event(new TitledRecord(), 0);
        event(new CodeLabel(), 0);
        confirmDelete();
        assertEquals(0, new File(folder).list().length);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void shareVideoGridListsSelectsAndDeletes() throws Exception {
        String folder = AppEnvironment.shareVideoFolder;
        RecyclerView list = show(VideoListFragment.newInstance("", ""), folder, "FILE240501-100000F.MP4", "FILE240502-100000F.MP4");
        // Two date headers and two videos.
        assertEquals(4, list.getAdapter().getItemCount());

        // Row 1 holds the 05-02 file, so the newer date comes first; the tap starts VideoActivity
        // with a FileBrowser under localMediaFile.
        at(list, 1).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("FILE240502-100000F.MP4", ((FileBrowser) play.getSerializableExtra("localMediaFile")).fileName);

        // Code 1 puts this grid into select mode.
        event(new SelectModeEvent(), 1);
        at(list, 1).performClick();
        event(new CodeLabel(), 1);
        confirmDelete();
        // Only the tapped 05-02 video goes; the unselected 05-01 one stays.
        assertFalse(new File(folder, "FILE240502-100000F.MP4").exists());
        assertTrue(new File(folder, "FILE240501-100000F.MP4").exists());

        event(new TitledRecord(), 0); // the picture grid's: ignored here
        // Nothing is selected, yet the delete event still shows its dialog, and confirming it
        // removes nothing.
        event(new CodeLabel(), 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirmDelete();
        assertTrue(new File(folder, "FILE240501-100000F.MP4").exists());
        // Type 1 selects everything on this grid, so this delete empties the folder.
        event(new TitledRecord(), 1);
        event(new CodeLabel(), 1);
        confirmDelete();
        assertEquals(0, new File(folder).list().length);
    }
}
