package com.vallator.dvr.gomoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;

/** The RTSP check screen: the stream address comes from the Wi-Fi gateway, the player's callbacks toast. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void playsTheGatewaysStreamAndToastsPrepared() throws Exception {
        byte[] host = InetAddress.getByName(DashcamStandIn.HOST).getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (host[0] & 0xff) | (host[1] & 0xff) << 8 | (host[2] & 0xff) << 16 | (host[3] & 0xff) << 24;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        DashcamStandIn dashcam = new DashcamStandIn().start();
        try {
            ActivityController<TestActivity> screen = Robolectric.buildActivity(TestActivity.class).setup();
            assertEquals("rtsp://" + DashcamStandIn.HOST + "/liveRTSP/v3", screen.get().playUrl);
            assertTrue(ShadowToast.showedToast(screen.get().playUrl));
            assertTrue(ShadowToast.showedToast("onStartPrepared"));
            // onPrepared arrives later from the player, so the test polls for it instead of
            // asserting it at once.
            awaitToast("onPrepared");
            // the player described the gateway's stream
            assertTrue(dashcam.requests().contains("RTSP DESCRIBE /liveRTSP/v3"));
            screen.destroy();
        } finally {
            dashcam.stop();
        }
    }

    @Test
    public void noGatewayGivesPlayError() throws Exception {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        // With no gateway configured the host part is empty, and the player is expected to report
        // an error.
        assertEquals("rtsp:///liveRTSP/v3", screen.playUrl);
        awaitToast("onPlayError");
    }

    private static void awaitToast(String prefix) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about five seconds in all, running the main
        // looper each round so that posted toasts get shown; String.valueOf keeps a toast that has
        // not appeared yet from throwing.
        for (int i = 0; i < 250 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // On failure the message shows the latest toast text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(prefix));
    }
}
