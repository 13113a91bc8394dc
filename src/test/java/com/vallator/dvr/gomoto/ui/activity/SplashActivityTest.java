package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.device.DeviceActivity;
import com.vallator.dvr.gomoto.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

import static org.robolectric.Shadows.shadowOf;

/** The launcher as the app starts it: the agreement gate, then the live screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    private DashcamStandIn dashcam;

    @Before
    public void startDashcam() throws Exception {
        dashcam = new DashcamStandIn().start();
        // The dashcam is reached through the gateway setting, never its factory address.
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "wifi_gateway", DashcamStandIn.HOST);
        // The phone is on the dashcam's Wi-Fi.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("CarDV_0001");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
    }

    @After
    public void stopDashcam() {
        dashcam.stop();
    }

    @Test
    public void firstStartShowsAgreementAndAcceptingOpensLiveScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // Two seconds of main-looper time pass with no activity started, so no timer moves on
        // while the agreement is unanswered.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        agreement.findViewById(R.id.dialog_xhf_ok).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, (int) (Integer) SpUtils.get(splash, "show_agreement_key", 0));
        assertTrue(splash.isFinishing());

        ActivityController<DeviceActivity> live = Robolectric.buildActivity(DeviceActivity.class, next).setup();
        // The live screen loads the dashcam's menu shortly after it opens.
        for (int i = 0; i < 100 && dashcam.requests().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(dashcam.requests().size() > 0);
        // The decor view has its laid-out size after setup(); a zero width or height would make
        // createBitmap throw.
        screenshot(live.get().getWindow().getDecorView(), new File("target/start.png"));
        live.pause().stop().destroy();
    }

    @Test
    public void decliningFinishesWithoutLiveScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_no).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartGoesToLiveScreenByItself() {
        // Seeding the key with 1, the value accepting stores, skips the dialog.
        SpUtils.put(RuntimeEnvironment.getApplication(), "show_agreement_key", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // One second of looper time covers the delayed start; getNextStartedActivity returns null
        // if the start has not happened yet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its own size and writes it as PNG; the quality of
     * 100 has no effect because PNG is lossless.
     */
    static void screenshot(View view, File out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
