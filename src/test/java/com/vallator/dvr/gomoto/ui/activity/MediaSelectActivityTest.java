/*
 * Builds MediaSelectActivity from a share_type extra over one 1-byte file per media folder, then
 * reads back its list and the screen each tapped row starts. The expected strings pair the share
 * types with folders: 1 with the two share-video folders, 2 with the picture and share-picture
 * folders, 3 with the video and hidden cycle folders, and 4 with the event folder. Share type 5
 * lists nothing and finishes the screen.
 */
package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.ijk.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;

/** The share picker: each share_type's folders, and the viewers it opens. */
@RunWith(RobolectricTestRunner.class)
public class MediaSelectActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The yymmdd digits in each name are the dates the expected headers show, so videoFolder
        // and cycleHiddenFolder both give 2024-05-04, yet share type 3 still shows two headers.
        put(AppEnvironment.shareVideoFolder, "FILE240501-100000F.MP4");
        put(AppEnvironment.shareVideoHiddenFolder, "FILE240502-100000F.MP4");
        put(AppEnvironment.pictureFolder, "IMG240501-100000F.JPG");
        put(AppEnvironment.sharePicFolder, "IMG240503-100000F.JPG");
        put(AppEnvironment.videoFolder, "FILE240504-100000F.MP4");
        put(AppEnvironment.cycleHiddenFolder, "FILE240504-110000F.MP4");
        put(AppEnvironment.eventFolder, "EMER240505-100000F.MP4");
    }

    /**
     * mkdirs creates any missing parent folders so the write does not fail on a fresh storage
     * root.
     */
    private static void put(String folder, String name) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
    }

    /**
     * setup() runs create, start, resume and visible, so the list is filled when the activity is
     * returned; an unknown share_type may already have finished it.
     */
    private static MediaSelectActivity open(int shareType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaSelectActivity.class).putExtra("share_type", shareType);
        return Robolectric.buildActivity(MediaSelectActivity.class, intent).setup().get();
    }

    /** The texts of the date rows, in order, and "#" for each file. */
    private static String rows(MediaSelectActivity activity) {
        // The list must be measured and laid out for each row to get a view holder;
        // findViewHolderForAdapterPosition returns null for rows not laid out, and the loop would
        // then throw.
        RecyclerView list = activity.findViewById(R.id.rv_media);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView date = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_date);
            rows.append(date != null ? date.getText() : "#").append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void eachShareTypeListsItsFolders() {
        assertEquals("2024-05-01 # 2024-05-02 #", rows(open(1)));
        assertEquals("2024-05-01 # 2024-05-03 #", rows(open(2)));
        assertEquals("2024-05-04 # 2024-05-04 #", rows(open(3)));
        assertEquals("2024-05-05 #", rows(open(4)));
        assertTrue(open(5).isFinishing());
    }

    @Test
    public void tappedPhotoOpensTheViewerOnIt() {
        MediaSelectActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.rv_media);
        rows(activity);
        // Position 3 is the second file row (header, file, header, file); under share type 2 that
        // is IMG240503, so the viewer built from the started intent titles it 2/2.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, view).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void tappedShareVideoPlays() throws Exception {
        MediaSelectActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.rv_media);
        rows(activity);
        // Under share type 1, position 3 is the clip in the hidden share folder, and VideoActivity
        // shows its file name as the title.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertEquals("FILE240502-100000F.MP4", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        StandardGSYVideoPlayer video = player.findViewById(R.id.video_view);
        // Playback starts asynchronously, so the test idles the main looper and sleeps 20 ms up to
        // 100 times, about 2 s, before it checks the state.
        for (int i = 0; i < 100 && video.getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());
    }
}
