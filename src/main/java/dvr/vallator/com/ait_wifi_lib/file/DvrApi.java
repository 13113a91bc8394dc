/*
 * Declares the operations a camera client offers: lifecycle calls (initialize, connect, release),
 * raw CameraCommand sends, recording and preview setup, request calls with no payload, and setters
 * that pass one value each. Most methods take both a Context and a StringCallback from the okhttp
 * utility library, so callers hand the same pair to nearly every call. This interface keeps no
 * state and fixes no call order; an implementing class decides both.
 */
package dvr.vallator.com.ait_wifi_lib.file;

import android.content.Context;
import android.view.SurfaceView;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.adapter.FileBrowserAdapter;
import dvr.vallator.com.ait_wifi_lib.bean.BeanResult;
import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.util.FileDownloader2.DownloadCallback;

/**
 * Control contract for a connected camera, covering commands, settings, recording, preview and
 * downloads. Results come back through the callback argument. Methods returning void report
 * nothing else.
 */
public interface DvrApi {

    /**
     * Takes only a Context and no callback, as release does.
     */
    void initialize(Context context);

    /**
     * listener is a DownloadCallback, unlike the StringCallback taken by the other calls.
     */
    void connect(String addr, Context context, DownloadCallback listener);

    void release(Context context);

    /**
     * Unlike queryStatus, this takes no Context, only the callback.
     */
    void queryAll(StringCallback stringCallback);

    void queryStatus(Context context, StringCallback stringCallback);

    /**
     * Of the three CameraCommand sends, only this one returns nothing, so its outcome reaches the
     * caller only through stringCallback.
     */
    void sendCommandAsync(CameraCommand command, StringCallback stringCallback);

    /**
     * Returns a String directly and also takes a callback, as do sendCommand and startPlayback.
     */
    String sendCommandSync(CameraCommand command, StringCallback stringCallback);

    /**
     * Has the same parameter list and return type as sendCommandSync; the two differ only by name
     * here.
     */
    String sendCommand(CameraCommand command, StringCallback stringCallback);

    /**
     * Takes the stream url and the SurfaceView to draw on, and needs no Context.
     */
    String startPlayback(String url, SurfaceView surfaceView, StringCallback stringCallback);

    /**
     * createRequest and the startRecording variants all take channel, stream and flag and return a
     * FileBrowserAdapter. createRequest and startRecordingWithRetry also take a String note and an
     * int tag. startRecordingTagged takes its tag as a String.
     */
    FileBrowserAdapter createRequest(Context context, int channel, int stream, int flag, StringCallback stringCallback, String note, int tag);

    /**
     * Has exactly the same parameter list as createRequest.
     */
    FileBrowserAdapter startRecordingWithRetry(Context context, int channel, int stream, int flag, StringCallback stringCallback, String note, int tag);

    /**
     * The shortest recording variant, with neither note nor tag.
     */
    FileBrowserAdapter startRecording(Context context, int channel, int stream, int flag, StringCallback stringCallback);

    FileBrowserAdapter startRecordingTagged(Context context, int channel, int stream, int flag, StringCallback stringCallback, String tag);

    /**
     * Returns a boolean rather than a result string.
     */
    boolean startPreview(Context context, SurfaceView surfaceView, StringCallback stringCallback);

    /**
     * Returns a BeanResult and also takes a callback.
     */
    BeanResult getDeviceInfo(StringCallback stringCallback);

    /**
     * The int named callback is a value argument, separate from stringCallback.
     */
    void setMode(Context context, int callback, StringCallback stringCallback);

    /**
     * This method and each request call after it up to requestLogs, except createStream, take only
     * a Context and the callback, so what is actually sent is decided by the implementing class.
     */
    void requestPowerOff(Context context, StringCallback stringCallback);

    void requestPing(final Context context, final StringCallback stringCallback);

    void requestRestart(Context context, StringCallback stringCallback);

    void requestStop(Context context, StringCallback stringCallback);

    void requestStart(Context context, StringCallback stringCallback);

    void requestList(Context context, StringCallback stringCallback);

    void requestRecord(Context context, StringCallback stringCallback);

    void requestDelete(Context context, StringCallback stringCallback);

    void requestLock(final Context context, final StringCallback stringCallback);

    void requestUnlock(final Context context, final StringCallback stringCallback);

    void requestSnapshot(final Context context, final StringCallback stringCallback);

    void requestFormat(final Context context, final StringCallback stringCallback);

    void requestVersion(final Context context, final StringCallback stringCallback);

    void requestReset(final Context context, final StringCallback stringCallback);

    /**
     * Has the same signature as requestFormat; nothing in this interface tells the two apart
     * beyond their names.
     */
    void requestFormatCard(final Context context, final StringCallback stringCallback);

    void requestUpdate(final Context context, final StringCallback stringCallback);

    void requestNetInfoQuery(final Context context, final StringCallback stringCallback);

    void requestDeviceInfoQuery(final Context context, final StringCallback stringCallback);

    void requestStream(final Context context, final StringCallback stringCallback);

    /**
     * The only call in the request group with an extra argument, sessionId, and the only one
     * returning a FileBrowserAdapter.
     */
    FileBrowserAdapter createStream(final Context context, final int sessionId, final StringCallback stringCallback);

    void requestMotion(final Context context, final StringCallback stringCallback);

    void requestSync(final Context context, final StringCallback stringCallback);

    void requestGps(final Context context, final StringCallback stringCallback);

    void requestLogs(final Context context, final StringCallback stringCallback);

    /**
     * setPath takes a String; the setters after it up to setVideoClipTime take an int, except
     * setEnabled, which takes a boolean, and setName, setPassword, setTime and setSsid, which take
     * a String.
     */
    void setPath(final Context context, String path, final StringCallback stringCallback);

    void setValue(final Context context, int value, final StringCallback stringCallback);

    void setEnabled(final Context context, boolean value, final StringCallback stringCallback);

    void setResolution(final Context context, int value, final StringCallback stringCallback);

    void setBitrate(final Context context, int value, final StringCallback stringCallback);

    void setFrequency(final Context context, int value, final StringCallback stringCallback);

    void setQuality(final Context context, int value, final StringCallback stringCallback);

    void setLoop(final Context context, int value, final StringCallback stringCallback);

    void setAudio(final Context context, int value, final StringCallback stringCallback);

    void setGps(final Context context, int value, final StringCallback stringCallback);

    void setWatermark(final Context context, int value, final StringCallback stringCallback);

    void setBrightness(final Context context, int value, final StringCallback stringCallback);

    void setDate(final Context context, int value, final StringCallback stringCallback);

    void setLanguage(final Context context, int value, final StringCallback stringCallback);

    void setSpeed(final Context context, int value, final StringCallback stringCallback);

    void setTimeout(final Context context, int value, final StringCallback stringCallback);

    void setMotion(final Context context, int value, final StringCallback stringCallback);

    void setBuzzer(final Context context, int value, final StringCallback stringCallback);

    void setName(final Context context, String value, final StringCallback stringCallback);

    void setPassword(final Context context, String value, final StringCallback stringCallback);

    void setTime(final Context context, String value, final StringCallback stringCallback);

    void setSsid(final Context context, String value, final StringCallback stringCallback);

    void setVolume(final Context context, int value, final StringCallback stringCallback);

    /**
     * As with the other int setters, this interface puts no range on value; any checking happens
     * in the implementing class or on the camera.
     */
    void setVideoClipTime(final Context context, int value, final StringCallback stringCallback);

    /**
     * Variants of setPath and setName that also carry a value.
     */
    void setPathWithValue(final Context context,String path, String value, final StringCallback stringCallback);

    void setNameWithValue(final Context context,String name, String value, final StringCallback stringCallback);

    /**
     * Returns the setting as a String and takes no callback.
     */
    String getSetting(final Context context,String name, String value);

    /**
     * Reports the download through a FileCallBack and also returns a String.
     */
    String downloadSetting(final Context context,String path, String name, FileCallBack callBack);
}
