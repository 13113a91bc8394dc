/*
 * Runs a UDPThread listening on DashcamStandIn.UDP_PORT and feeds it three status packets: one
 * with a wrong CHKSUM value sent from a plain socket, then a photo capture and an SD format sent
 * by DashcamStandIn. The capture listener belongs to the thread while the format listener is
 * static, which is why stop clears it after the thread has been told to end and joined.
 */
package com.vallator.dvr.gomoto.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;

/** The dashcam's UDP acknowledgements of a capture or an SD format, checked by their checksum. */
@RunWith(RobolectricTestRunner.class)
public class UDPThreadTest {
    private UDPThread thread;

    @After
    public void stop() throws InterruptedException {
        // Clearing the running flag lets the loop end and join waits up to two seconds for it; the
        // static format listener is cleared last so no later test hears this one's callbacks.
        thread.setRunning(false);
        thread.join(2000);
        UDPThread.setFormatListener(null);
    }

    @Test
    public void checksummedAcksReachTheirListenersAndBadChecksumIsDropped() throws Exception {
        // the socket is shared: let a listener an earlier test left running close it first
        UdpService.setRunning(false);
        // Each UDPThread still alive from an earlier test is joined for up to two seconds so it
        // releases the socket before the new thread binds it.
        for (Thread earlier : Thread.getAllStackTraces().keySet()) {
            if (earlier instanceof UDPThread) {
                earlier.join(2000);
            }
        }
        // Listeners run on the UDP thread while the test thread reads the list, hence a
        // copy-on-write list.
        final List<String> heard = new CopyOnWriteArrayList<>();
        thread = new UDPThread(null);
        thread.setCaptureListener(new UDPThread.CaptureListener() {
            @Override
            public void onPicCaptured(String remotePath) {
                heard.add("pic " + remotePath);
            }

            @Override
            public void onVideoCaptured(String remotePath) {
                heard.add("video " + remotePath);
            }
        });
        UDPThread.setFormatListener(success -> heard.add("format " + success));
        thread.setRunning(true);
        thread.start();

        // Its CHKSUM value doesn't match the content, so the thread must drop this capture rather
        // than report it.
        byte[] bad = "action=capture_video\npath=/SD/Share/F/A.MP4\nCHKSUM=1".getBytes(StandardCharsets.UTF_8);
        // A socket on an ephemeral port bound to DashcamStandIn.HOST sends the bad packet to the
        // listener's port on loopback; try-with-resources closes it at once.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(DashcamStandIn.HOST))) {
            socket.send(new DatagramPacket(bad, bad.length, InetAddress.getLoopbackAddress(), DashcamStandIn.UDP_PORT));
        }
        DashcamStandIn dashcam = new DashcamStandIn();
        // sendStatus packets pass the check, as the expected list shows; status=0 in the format
        // packet is reported as success true.
        dashcam.sendStatus("action=capture_pic\npath=/SD/Photo/F/IMG1.JPG", DashcamStandIn.UDP_PORT);
        dashcam.sendStatus("action=sd_format\nstatus=0", DashcamStandIn.UDP_PORT);
        // Waits up to 200 rounds of 10 ms for two events; an extra one from the bad packet would
        // break the exact comparison below.
        for (int i = 0; i < 200 && heard.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals("[pic /SD/Photo/F/IMG1.JPG, format true]", heard.toString());
        // The bad packet is dropped without ending the listening loop.
        assertTrue(thread.isAlive());
    }
}
