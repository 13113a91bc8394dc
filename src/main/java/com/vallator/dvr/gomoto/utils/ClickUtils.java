package com.vallator.dvr.gomoto.utils;

import android.os.SystemClock;

/**
 * 防止重复点击. A click within the interval of the previous accepted one is fast. The per-id check
 * keeps its own time and last id, apart from the global check, so a click that passes the global
 * check is not counted against itself; its longer interval guards buttons that open a screen.
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static final long MIN_ID_CLICK_INTERVAL = 1000;
    // Start one interval back, so the first click is never fast however soon after boot it comes.
    private static long lastClickTime = -MIN_CLICK_INTERVAL;
    private static long lastIdClickTime = -MIN_ID_CLICK_INTERVAL;
    private static int lastClickId = -1;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * Fast only when the same view was clicked within the interval.
     */
    public static boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastClickId && now - lastIdClickTime < MIN_ID_CLICK_INTERVAL;
        if (!fast) {
            lastIdClickTime = now;
            lastClickId = viewId;
        }
        return fast;
    }
}
