/*
 * Feeds one VideoSizeHelper a 1920x1080 video and measures it under different render modes,
 * measure specs and a 90 degree rotation, each case leaving its settings in place for the next.
 */
package com.vallator.dvr.gomoto.ui.ijk;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The video view's size for a 1920x1080 video by render mode, box and rotation. */
public class VideoSizeHelperTest {

    @Test
    public void sizesVideoToTheBoxByRenderMode() {
        VideoSizeHelper helper = new VideoSizeHelper(null);
        helper.setVideoSize(1920, 1080);
        // Default mode fits the width: 1080 wide gives 1080 x 1080 / 1920 = 607.5, truncated to
        // 607.
        assertSize(helper, makeMeasureSpec(1080, AT_MOST), makeMeasureSpec(1920, AT_MOST), 1080, 607);
        helper.setRenderMode(VideoSizeHelper.RENDER_FILL_PARENT);
        // Fill parent covers the box: height 1920 gives width 1920 x 1920 / 1080 = 3413.3,
        // truncated to 3413, wider than the 1080 allowed.
        assertSize(helper, makeMeasureSpec(1080, AT_MOST), makeMeasureSpec(1920, AT_MOST), 3413, 1920);
        helper.setRenderMode(VideoSizeHelper.RENDER_WRAP_CONTENT);
        // Wrap content keeps the native size when the box is larger.
        assertSize(helper, makeMeasureSpec(4000, AT_MOST), makeMeasureSpec(4000, AT_MOST), 1920, 1080);
        helper.setRenderMode(VideoSizeHelper.RENDER_4_3_FIT_PARENT);
        // The 4:3 mode ignores the 16:9 frame: 1200 wide gives 1200 x 3 / 4 = 900.
        assertSize(helper, makeMeasureSpec(1200, AT_MOST), makeMeasureSpec(1200, AT_MOST), 1200, 900);
        helper.setVideoRotation(VideoSizeHelper.DEGREE_90);
        // Rotating by 90 degrees swaps the sides to 900 x 1200.
        assertSize(helper, makeMeasureSpec(1200, AT_MOST), makeMeasureSpec(1200, AT_MOST), 900, 1200);
        // With exact 1000 specs the result is 1000 x 1080 / 1920 = 562.5, truncated to 562, the
        // frame's 16:9 ratio, while the 4:3 mode and rotation are still set.
        assertSize(helper, makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(1000, EXACTLY), 1000, 562);
    }

    private static void assertSize(VideoSizeHelper helper, int widthSpec, int heightSpec, int width, int height) {
        helper.measure(widthSpec, heightSpec);
        assertEquals(width, helper.getMeasuredWidth());
        assertEquals(height, helper.getMeasuredHeight());
    }
}
