package com.vallator.dvr.gomoto.ui.device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Started service that listens for the dashcam's UDP status reports through UDPThread (port
 * 49142, checksum-checked) and hands each report's text, without its CHKSUM part, to the
 * SignalListener on the main thread. "SatelliteSignal" reports go to onSatelliteData, all others to
 * onStreamStatus. Capture answers (action=...) go to the CaptureListener instead.
 */
public class UdpService extends Service {
    private static final String TAG = "UdpService";

    /**
     * True while the listening loop is meant to run. setRunning(false) and onDestroy end the loop;
     * the next start opens it again.
     */
    public static boolean running = false;
    private static SignalListener signalListener;
    private static UDPThread.CaptureListener captureListener;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UDPThread udpThread;

    /**
     * Both methods default to doing nothing, so a screen overrides only the reports it shows.
     */
    public interface SignalListener {
        default void onStreamStatus(String status) {
        }

        default void onSatelliteData(String data) {
        }
    }

    /**
     * null stops the hand-over; reports keep arriving but are dropped.
     */
    public static void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    /**
     * Takes the photo and video-shot answers (action=capture_pic / capture_video), on the main
     * thread; null drops them.
     */
    public static void setCaptureListener(UDPThread.CaptureListener listener) {
        captureListener = listener;
    }

    // 抓拍应答, 在主线程交给 captureListener
    private static final UDPThread.CaptureListener captureRelay = new UDPThread.CaptureListener() {
        @Override
        public void onPicCaptured(final String remotePath) {
            mainHandler.post(() -> {
                if (captureListener != null) captureListener.onPicCaptured(remotePath);
            });
        }

        @Override
        public void onVideoCaptured(final String remotePath) {
            mainHandler.post(() -> {
                if (captureListener != null) captureListener.onVideoCaptured(remotePath);
            });
        }
    };

    public static void setRunning(boolean isRunning) {
        running = isRunning;
        UDPThread.running = isRunning;
    }

    // 把状态报告交给监听器, 在主线程回调
    private static void handOver(String msg) {
        final String status = msg.split("CHKSUM=")[0];
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SignalListener listener = signalListener;
                if (listener == null) {
                    return;
                }
                if (status.contains("SatelliteSignal")) {
                    listener.onSatelliteData(status);
                } else {
                    listener.onStreamStatus(status);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A repeated start while the loop is alive only keeps it running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setRunning(true);
        if (udpThread == null || !udpThread.isAlive()) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            udpThread = new UDPThread(wifiManager) {
                @Override
                public void dispatch(String msg) {
                    super.dispatch(msg);
                    // action= answers are not status reports ("action" would read as stream "on")
                    if (!msg.contains(ACTION_PREFIX)) {
                        handOver(msg);
                    }
                }
            };
            udpThread.setCaptureListener(captureRelay);
            udpThread.start();
            Log.i(TAG, "onStartCommand: UDP监听开启");
        }
        return START_NOT_STICKY;
    }

    /**
     * The loop notices within its 500 ms receive timeout and closes the socket.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setRunning(false);
        udpThread = null;
        Log.i(TAG, "onDestroy: UDP监听关闭");
    }
}
