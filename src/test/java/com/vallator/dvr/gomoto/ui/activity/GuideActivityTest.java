/*
 * Runs both first-run screens: GuideActivity with three pages and AppIntroductionActivity with
 * four. Each test pages through the ViewPager, idling the main looper so page-change listeners
 * update the views, then clicks the control on the last page. assertOpensLiveScreen then checks
 * the next started intent and that the screen is finishing. The @Before stores DashcamStandIn.HOST
 * as the wifi_gateway preference before any activity is built.
 */
package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.device.DeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The first-run pages (guide and intro): page to the last image, its start control opens the live screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void pointAtStandIn() {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "wifi_gateway", DashcamStandIn.HOST);
    }

    @Test
    public void guidePagesToStartButtonWhichOpensLiveScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        View start = guide.findViewById(R.id.guide_btn_start);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // On the middle page the start control stays hidden; it shows only once index 2, the last
        // page, is selected and the looper has run.
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertOpensLiveScreen(guide);
    }

    @Test
    public void introPagesToStartImageWhichOpensLiveScreen() {
        AppIntroductionActivity intro = Robolectric.buildActivity(AppIntroductionActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Steps one page at a time, idling after each so every page-change callback runs, and ends
        // on index 3.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
        }
        ViewGroup dots = intro.findViewById(R.id.ll);
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(3).isEnabled());
        intro.findViewById(R.id.iv_start_weibo).performClick();
        // The click records is_show_introduction as true in the vallator preferences; the default
        // of false makes a missing key fail.
        assertTrue(intro.getSharedPreferences("vallator", 0).getBoolean("is_show_introduction", false));
        assertOpensLiveScreen(intro);
    }

    private static void assertOpensLiveScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing titleBarFlag fails the check instead of
        // passing it.
        assertEquals(2, next.getIntExtra("titleBarFlag", 0));
        assertTrue(activity.isFinishing());
    }
}
