package dvr.vallator.com.ait_wifi_lib.command;

import android.content.Context;

import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;

/**
 * Dashcam commands the app sends outside a screen.
 */
public class DvrCommands {

    private static DvrCommands instance;

    public static synchronized DvrCommands getInstance() {
        if (instance == null) {
            instance = new DvrCommands();
        }
        return instance;
    }

    /** Playback=enter, the same request as AitProvideImpl.requestFormat. */
    public void enterPlayback(Context context, StringCallback callback) {
        AitProvideImpl.getInstance().requestFormat(context, callback);
    }
}
