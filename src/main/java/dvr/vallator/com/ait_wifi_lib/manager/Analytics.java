/*
 * Keeps a running session count and the last session time in string preferences, logging each new
 * count.
 */
package dvr.vallator.com.ait_wifi_lib.manager;

import android.content.Context;

import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.TimeUtil;

/**
 * Counts the app's dashcam sessions in the library's settings (session_count, last_session).
 */
public class Analytics {

    private final Context context;

    public Analytics(Context context) {
        this.context = context;
    }

    public void recordSessions() {
        // The count is stored as text and parsed back. With no stored value, the default "0" makes
        // the first call store 1, and a non-numeric value makes parseInt throw.
        int count = Integer.parseInt(PrefsHelper.getString(context, "session_count", "0")) + 1;
        PrefsHelper.putString(context, "session_count", String.valueOf(count));
        PrefsHelper.putString(context, "last_session", TimeUtil.now());
        Logger.info("session " + count);
    }
}
