/*
 * Plays one local file in VlcActivity. A one-byte file in the video folder is registered with the
 * platform media player shadow and passed in as a FileBrowser. After one idle of the main looper,
 * the VideoView reports STATE_PLAYING.
 */
package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.vallator.dvr.gomoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import xyz.doikki.videoplayer.player.VideoView;

/** The looping player of one file. */
@RunWith(RobolectricTestRunner.class)
public class VlcActivityTest {

    @Test
    public void playsTheGivenFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(AppEnvironment.videoFolder, "FILE240501-100000F.MP4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        // the platform player (a renderer, not run here) knows the file as a one-minute clip
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        FileBrowser video = new FileBrowser();
        video.fileName = file.getName();
        video.filePath = file.getPath();

        VlcActivity activity = Robolectric.buildActivity(VlcActivity.class,
                new Intent(app, VlcActivity.class).putExtra("localMediaFile", video)).setup().get();
        // The media info's zero preparation delay lets prepare and start finish within this single
        // idle.
        ShadowLooper.idleMainLooper();
        VideoView player = activity.findViewById(R.id.player);
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
    }
}
