/*
 * Starts SatelliteSignalActivity, hands the UdpService start request it issues to a Robolectric
 * service, and has a DashcamStandIn send SatelliteSignal lines to the service's UDP port. The test
 * then checks the parsed strengths, the log list and the pixels of the bar view. Native graphics
 * mode makes draw() really fill the bitmap. The @After hook tears down screen and service and
 * joins every UDPThread, so the next test can bind the same port.
 */
package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.device.UDPThread;
import com.vallator.dvr.gomoto.ui.device.UdpService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;

/** The satellite screen fed by the dashcam's SatelliteSignal UDP reports through UdpService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SatelliteSignalActivityTest {
    /**
     * Both controllers are set inside the test; stop() relies on the test having assigned them.
     */
    private ActivityController<SatelliteSignalActivity> screen;
    private ServiceController<UdpService> service;

    @After
    public void stop() throws InterruptedException {
        screen.pause().stop().destroy();
        service.destroy();
        // the listening loop closes the shared port within its 500 ms receive timeout
        for (Thread loop : Thread.getAllStackTraces().keySet()) {
            if (loop instanceof UDPThread) {
                loop.join(2000);
            }
        }
    }

    @Test
    public void drawsBarsAndLogFromReportsAndDropsMalformedOnes() throws Exception {
        screen = Robolectric.buildActivity(SatelliteSignalActivity.class).setup();
        SatelliteSignalActivity activity = screen.get();
        // the system starts the service the screen asked for
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(UdpService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not start the service by itself; startCommand(0, 1) passes no flags and
        // start id 1.
        service = Robolectric.buildService(UdpService.class, started).create().startCommand(0, 1);
        RecyclerView log = activity.findViewById(R.id.mRecyclerView);
        DashcamStandIn cam = new DashcamStandIn();

        cam.sendStatus("SatelliteSignal=30,28,5", DashcamStandIn.UDP_PORT);
        await(() -> log.getAdapter().getItemCount() == 1);
        assertArrayEquals(new int[]{30, 28, 5}, Arrays.copyOf(activity.signalStrengths, 3));
        View bars = activity.findViewById(R.id.mSatelliteView);
        Bitmap drawn = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        bars.draw(new Canvas(drawn));
        // The test treats the bar view as 12 equal slots. For a strength of 30 the first slot's
        // centre is bar-coloured 10 px below the vertical middle and transparent 40 px above it.
        // The fourth slot has no reported value, so its bottom row is empty.
        int slot = bars.getWidth() / 12;
        int barColor = activity.getColor(R.color.color_1E96D5);
        assertEquals(barColor, drawn.getPixel(slot / 2, bars.getHeight() / 2 + 10));
        assertEquals(0, drawn.getPixel(slot / 2, bars.getHeight() / 2 - 40));
        assertEquals(0, drawn.getPixel(slot * 3 + slot / 2, bars.getHeight() - 1));

        // The report containing "x" is dropped whole: it adds no log entry, and its 7 never
        // reaches index 2. The two-value report overwrites only the first two strengths, so index
        // 2 keeps the 5 from the first report.
        cam.sendStatus("SatelliteSignal=31,x,7", DashcamStandIn.UDP_PORT);
        cam.sendStatus("SatelliteSignal=12,40", DashcamStandIn.UDP_PORT);
        await(() -> activity.signalStrengths[1] == 40);
        // The strengths can change before the log adapter's update runs on the main looper, so one
        // more idle is needed before the rows are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, log.getAdapter().getItemCount());
        assertArrayEquals(new int[]{12, 40, 5}, Arrays.copyOf(activity.signalStrengths, 3));
    }

    /**
     * Idles the main looper and sleeps 20 ms up to 250 times, about 5 s, then fails if the
     * condition still does not hold.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
