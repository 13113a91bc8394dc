/*
 * Opens VideoActivity on a FileBrowser whose path names no existing file, then works only the
 * player's full-screen and back buttons. Robolectric doesn't rotate the screen when an orientation
 * is requested, so the test delivers the landscape configuration itself through the controller and
 * then checks that both bars are hidden; back first leaves full screen, and only a second back
 * finishes the activity.
 */
package com.vallator.dvr.gomoto.ui.ijk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.vallator.dvr.gomoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

/** The player's full-screen toggle, handled in place. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void fullScreenHidesTheBarsAndBackReturnsBeforeLeaving() {
        FileBrowser video = new FileBrowser();
        // No file exists at this path; the test needs the screen controls only, not playback.
        video.filePath = "/missing.MP4";
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("localMediaFile", video)).setup();
        VideoActivity activity = controller.get();
        StandardGSYVideoPlayer player = activity.findViewById(R.id.video_view);
        player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The assertions below keep using the activity and player found before this call, which
        // holds only while the change is handled without recreating the activity.
        controller.configurationChange(landscape);
        assertEquals(View.GONE, activity.findViewById(R.id.titileBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vlc_bar).getVisibility());

        player.getBackButton().performClick();
        // The first back while full screen only requests portrait again and leaves the activity
        // open.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        player.getBackButton().performClick();
        assertTrue(activity.isFinishing());
        // Leaving resets the player to its normal, non-playing state.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
    }
}
