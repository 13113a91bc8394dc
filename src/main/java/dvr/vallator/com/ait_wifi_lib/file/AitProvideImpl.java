/*
 * Sends control and query requests to a Wi-Fi camera over HTTP, one DvrApi operation per method.
 * Nearly every method builds a fresh CameraCommand from the given Context, asks it for a URL, and
 * hands that URL with the caller's StringCallback to HttpUtil.get, so results arrive through the
 * callback, not as return values. initialize and release parse the camera's reply themselves and
 * store the device id fields, and release also stores the firmware version, through PrefsHelper. A
 * few methods send a second request once the first succeeds, and connect runs FileDownloader2 on a
 * thread of its own. The one shared instance comes from getInstance.
 */
package dvr.vallator.com.ait_wifi_lib.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;

import dvr.vallator.com.ait_wifi_lib.adapter.FileBrowserAdapter;
import dvr.vallator.com.ait_wifi_lib.bean.BeanResult;
import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.net.HttpUtil;
import dvr.vallator.com.ait_wifi_lib.util.FileDownloader2;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

public class AitProvideImpl implements DvrApi {

    /**
     * Log tag used by the camera-switch logging in setEnabled.
     */
    private static final String TAG = "AitProvide";

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;

    public Listener listener;

    public static int sFlag;

    /**
     * Set on the first getInstance call and then kept for the life of the process.
     */
    private static AitProvideImpl instance;

    private AitProvideImpl() {

    }

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call; the private constructor leaves this as the only way to get one.
     */
    public static AitProvideImpl getInstance() {
        if (instance == null) {
            instance = new AitProvideImpl();
        }
        return instance;
    }


    @Override
    public void initialize(Context context) {
        // The URL comes from CameraCommand.getDeviceIdUrl; when its text is empty the method
        // returns before any request is made.
        final URL url = new CameraCommand(context).getDeviceIdUrl();
        Logger.debug(url.toString() + "-----getProductInfo");
        if (TextUtils.isEmpty(url.toString())) {
            return;
        }
        // The request is asynchronous, so the preferences are written later on the callback; a
        // failed request is ignored and leaves earlier stored values in place.
        HttpUtil.get(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(response.toString() + "-------getProductInfo");
                // Only replies that contain CameraCommand.okValue are parsed; any other reply is
                // dropped without saving anything.
                if (response.contains(CameraCommand.okValue)) {
                    // String.split drops trailing empty pieces, so a reply that ends right at the
                    // marker gives a length of 1 and nothing is saved.
                    String[] product = response.split("Camera.Menu.DeviceID=");
                    if (product != null && product.length > 1) {
                        // Takes only the text after "Camera.Menu.DeviceID=" up to the next line
                        // break.
                        String productInfo = product[1].split("\n")[0];
                        // The value is kept only with exactly five colon-separated fields; since
                        // split also drops a trailing empty field, "a:b:c:d:" counts as four and
                        // is rejected.
                        if (productInfo.split(":").length == 5) {
                            PrefsHelper.save(context, "product_info", productInfo);
                            // The fourth field becomes product_id; for "a:b:c:d:e" that is "d",
                            // while product_info keeps the whole "a:b:c:d:e".
                            PrefsHelper.save(context, "product_id", productInfo.split(":")[3]);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void release(final Context context) {
        // Uses the menu URL, whose reply is expected to carry both the device id line and the
        // firmware line, so both are read from one response.
        HttpUtil.get(new CameraCommand(context).getMenuUrl(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(response.toString() + "-------getMenuInfo");
                // Stores the device id and firmware version reported in the menu reply
                if (response.contains(CameraCommand.okValue)) {
                    // Same device id rule as initialize: text up to the line break, stored only
                    // when it has exactly five colon-separated fields.
                    String[] product = response.split("Camera.Menu.DeviceID=");
                    if (product != null && product.length > 1) {
                        String productInfo = product[1].split("\n")[0];
                        if (productInfo.split(":").length == 5) {
                            PrefsHelper.save(context, "product_info", productInfo);
                            PrefsHelper.save(context, "product_id", productInfo.split(":")[3]);
                        }
                    }

                    // Checked separately from the device id, so fw_version is still saved when the
                    // device id line is missing or malformed.
                    String[] fwVersion = response.split("Camera.Menu.FWversion=");
                    if (fwVersion != null && fwVersion.length > 1) {
                        // Keeps only the rest of that line; for "Camera.Menu.FWversion=X\nY" the
                        // stored value is "X".
                        String version = fwVersion[1].split("\n")[0];
                        PrefsHelper.save(context, "fw_version", version);
                    }
                }
            }
        });
    }

    /**
     * Each of the following helpers only builds one CameraCommand URL, passing null where
     * CameraCommand takes an Object argument, and forwards it with the caller's callback.
     */
    public void getProductList(Context imp, StringCallback stringCallback) {
        HttpUtil.get(new CameraCommand(imp).setTiltCorrectionUrl((Object) null), stringCallback);
    }

    public void getDeviceList(Context imp, StringCallback stringCallback) {
        HttpUtil.get(new CameraCommand(imp).getFrontStatusUrl(), stringCallback);
    }

    public void getFileInfo(Context imp, String arg, StringCallback stringCallback) {
        HttpUtil.get(new CameraCommand(imp).setCamFlipUrl(arg, (Object) null), stringCallback);
    }

    public void getRecordInfo(Context imp, int arg, StringCallback stringCallback) {
        HttpUtil.get(new CameraCommand(imp).setNoiseUrl(arg, (Object) null), stringCallback);
    }

    public void getStatusInfo(Context imp, int arg, StringCallback stringCallback) {
        HttpUtil.get(new CameraCommand(imp).setLocomotiveUrl(arg, (Object) null), stringCallback);
    }

    public void getSnapshotInfo(Context imp, int arg, StringCallback stringCallback) {
        HttpUtil.get(new CameraCommand(imp).setAiNoiseSensitivityUrl(arg, (Object) null), stringCallback);
    }

    public void getChannelInfo(Context imp, int arg, StringCallback stringCallback) {
        HttpUtil.get(new CameraCommand(imp).setSpeedCamAlertUrl(arg, null), stringCallback);
    }

    @Override
    public void sendCommandAsync(CameraCommand controlCmd, StringCallback callback) {
        // The reply reaches only the callback; this method returns nothing itself.
        HttpUtil.get(controlCmd.setTimeSettingsUrl(), callback);
    }

    @Override
    public String sendCommandSync(CameraCommand controlCmd, StringCallback callback) {
        // Always returns null; the camera's reply is delivered only through callback once the
        // request completes.
        HttpUtil.get(controlCmd.shortRecordUrl(), callback);
        return null;
    }

    @Override
    public void connect(String url, final Context mContext, final FileDownloader2.DownloadCallback callback) {
        // FileDownloader2.download is run on a new thread so its work stays off the caller's
        // thread; any result or progress goes to callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The local path in url becomes a File, and the target address is cameraHost
                // followed by firmwareUploadPath.
                FileDownloader2.download(new File(url), CameraCommand.cameraHost + CameraCommand.firmwareUploadPath, callback);
            }
        }).start();
    }

    @Override
    public FileBrowserAdapter createRequest(Context context, int pageSize, int beginPosition, int requestSize,
                                            StringCallback fileListCallback, String order, int mode) {


        // Asks for entries of every type ("all") and passes order and 20 * 1000 = 20000 on to the
        // four-argument HttpUtil.get; the list arrives in fileListCallback and the method returns
        // null, so callers must build any adapter themselves.
        HttpUtil.get(new CameraCommand(context).getFileListUrl(pageSize, beginPosition, "all", requestSize, mode),
                order, 20*1000, fileListCallback);
        return null;
    }

    @Override
    public FileBrowserAdapter startRecording(Context context, int pageSize, int beginPosition, int requestSize,
                                             StringCallback fileListCallback) {

        return null;
    }

    @Override
    public FileBrowserAdapter createStream(Context context, int pageSize, StringCallback fileListCallback) {
        HttpUtil.get(new CameraCommand(context).getDirListUrl(pageSize), fileListCallback);
        return null;
    }


    @Override
    public String getSetting(Context context, String path, String type) {

        // The checks are case-sensitive substring tests, and "MOV" is tested first, so a type
        // containing both strings opens as video; a type containing neither starts nothing.
        if (type.indexOf("MOV") != -1) {

            // The path goes straight into Uri.parse, so it must already be a complete URI such as
            // an http address or a file URI.
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Logger.debug("URI:::::::::", uri.toString());
            intent.setDataAndType(uri, "video/mp4");
            context.startActivity(intent);
        } else if (type.indexOf("jpeg") != -1) {
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            context.startActivity(intent);

        }


        // Returns null on every path; the only effect is the viewer activity.
        return null;
    }

    @Override
    public BeanResult getDeviceInfo(StringCallback listener) {


        return null;
    }


    @Override
    public String downloadSetting(Context mContext, String url, String filename, FileCallBack fileCallBack) {

        URL url1 = null;
        try {
            // A string that the URL constructor rejects ends in the catch block, so no request is
            // sent and fileCallBack is never called.
            url1 = new URL(url);
            HttpUtil.get(url1, fileCallBack);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void requestPing(Context context, StringCallback listener) {
        // Uses the same MJPEG status URL as queryStatus, so both calls send an identical request.
        HttpUtil.get(new CameraCommand(context).getMjpegStatusUrl(), listener);
    }

    @Override
    public void requestGps(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).updateFirmwareUrl(), listener);
    }

    @Override
    public void requestLock(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).settingEnterUrl(), listener);
    }

    @Override
    public void requestFormat(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).enterPlaybackUrl(), listener);
    }

    @Override
    public void requestFormatCard(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).stopVideoUrl(), listener);
    }

    @Override
    public void requestUpdate(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).recordVideoUrl(), listener);
    }

    @Override
    public void requestNetInfoQuery(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).getWifiConfigUrl(), listener);
    }

    @Override
    public void requestDeviceInfoQuery(Context context, StringCallback listener) {
        // requestUnlock below builds this same device id URL.
        HttpUtil.get(new CameraCommand(context).getDeviceIdUrl(), listener);
    }

    @Override
    public void requestPowerOff(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).powerOffUrl(), listener);
    }

    @Override
    public void requestStream(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).getSdInfoUrl(), listener);
    }

    @Override
    public void setGps(Context context, int value, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setTimeSyncUrl(value, null), listener);
    }

    @Override
    public void requestDelete(Context context, StringCallback listener) {

        // Sends the menu URL, the same request that release parses, but here the raw reply goes to
        // listener without being stored.
        HttpUtil.get(new CameraCommand(context).getMenuUrl(), listener);
    }

    @Override
    public void requestList(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).exitPlaybackUrl(), listener);
    }

    @Override
    public void requestVersion(Context context, StringCallback listener) {
        URL url = new CameraCommand(context).getRtspUrl();
        // An empty RTSP URL ends the call without a request, and listener is never called in that
        // case.
        if (url != null && TextUtils.isEmpty(url.toString())) {

            return;

        }
        if (!TextUtils.isEmpty(url.toString())) {
            // Only a URL with non-empty text is sent.
            HttpUtil.get(url, listener);
        }
    }

    @Override
    public void requestRecord(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).getCamIdUrl(), listener);
    }

    @Override
    public String sendCommand(CameraCommand controlCmd, StringCallback callback) {
        HttpUtil.get(controlCmd.captureUrl(), callback);
        return null;
    }

    @Override
    public void requestStart(Context context, StringCallback listener) {
        // The wrapper forwards both the error and the reply unchanged, so listener sees exactly
        // what HttpUtil delivers.
        HttpUtil.get(new CameraCommand(context).getBitrateUrl(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                listener.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        });
    }

    @Override
    public void requestStop(Context context, StringCallback listener) {

        HttpUtil.get(new CameraCommand(context).firmwareUpdateUrl(), listener);

    }

    @Override
    public void requestMotion(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).formatSdCardUrl(), listener);
    }

    @Override
    public void requestSnapshot(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).uiModeVideoUrl(), listener);
    }

    @Override
    public void requestLogs(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).getRearStatusUrl(), listener);
    }

    @Override
    public void requestUnlock(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).getDeviceIdUrl(), listener);
    }

    @Override
    public void requestSync(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).recordOnUrl(), listener);
    }

    @Override
    public void requestReset(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).exitSettingUrl(), listener);
    }

    @Override
    public void requestRestart(Context context, StringCallback listener) {

        HttpUtil.get(new CameraCommand(context).factoryResetUrl(), listener);

    }

    @Override
    public void queryStatus(Context context, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).getMjpegStatusUrl(), listener);
    }

    @Override
    public void setName(Context context, String name, final StringCallback listener) {
        // Two steps in order: first the URL from setApPasswordUrl(name), then, only after that
        // succeeds, the reset URL.
        HttpUtil.get(new CameraCommand(context).setApPasswordUrl(name), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed first request goes straight to listener and the reset request is never
                // sent.
                listener.onError(call, e);
            }

            @Override
            public void onResponse(String response) {

                Logger.debug(response.toString());
                // listener receives the reply of the reset request, not of the name request; the
                // first reply is only logged.
                HttpUtil.get(new CameraCommand(context).resetUrl(), listener);

            }

        });
    }

    @Override
    public void setPassword(Context context, String password, StringCallback listener) {
        // The password string is handed to setBitrateUrl unchanged; building the URL is left to
        // CameraCommand.
        HttpUtil.get(new CameraCommand(context).setBitrateUrl(password), listener);
    }

    @Override
    public void setLoop(Context context, int loopSecs, StringCallback listener) {

        HttpUtil.get(new CameraCommand(context).setGSensorUrl(loopSecs, null), listener);

    }

    @Override
    public void setDate(Context context, int dateSuffix, StringCallback listener) {

        HttpUtil.get(new CameraCommand(context).setRecStampUrl(dateSuffix, null), listener);

    }

    @Override
    public void setMotion(Context context, int intervalSecs, StringCallback listener) {

        HttpUtil.get(new CameraCommand(context).setSpeedLimitUrl(intervalSecs, null), listener);
    }

    @Override
    public void setBuzzer(Context context, int isOpen, StringCallback listener) {

        HttpUtil.get(new CameraCommand(context).setParkingGuardUrl(isOpen, null), listener);
    }

    @Override
    public void setBrightness(Context context, int brightness, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setNoiseUrl(brightness, null), listener);
    }

    @Override
    public void setLanguage(Context context, int language, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setGesturePhotoUrl(language, null), listener);
    }

    @Override
    public void setPathWithValue(Context context, String valueName, String valueValue, final StringCallback listener) {

        // Same two-step pattern as setName: the credentials request first, then the AP mode reset
        // only once the first succeeds.
        HttpUtil.get(new CameraCommand(context).setApCredentialsUrl(valueName, valueValue), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                listener.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug(response.toString());
                // listener gets the reset reply; a failure of the first request reaches it through
                // onError instead.
                HttpUtil.get(new CameraCommand(context).apModeResetUrl(), listener);
            }
        });
    }

    @Override
    public void setSsid(Context context, String name, StringCallback listener) {
        // Uses the three-argument HttpUtil.get, passing name as the extra string alongside the
        // heartbeat URL; setTime does the same with time.
        HttpUtil.get(new CameraCommand(context).settingHeartbeatUrl(), name, listener);
    }

    @Override
    public void setTimeout(Context context, int timeoutSecs, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setTimelapseUrl(timeoutSecs, null), listener);
    }

    @Override
    public void setTime(Context context, String time, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).playbackHeartbeatUrl(), time, listener);
    }

    @Override
    public void setValue(Context context, int seconds, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setSoundRecordUrl(seconds, null), listener);
    }

    @Override
    public void setPath(Context context, String path, StringCallback listener) {

        // The path is given to deleteFileUrl, which builds the request for that camera file.
        HttpUtil.get(new CameraCommand(context).deleteFileUrl(path), listener);

    }

    @Override
    public void setNameWithValue(Context context, String path, String value, final StringCallback listener) {

        // Same URL as setPath, but value also goes to HttpUtil.get through its three-argument
        // form.
        HttpUtil.get(new CameraCommand(context).deleteFileUrl(path), value, listener);
    }

    @Override
    public void setBitrate(Context context, int year, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setStreamStatusUrl(year, null), listener);
    }

    @Override
    public void setQuality(Context context, int index, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setFlickerUrl(index, null), listener);
    }

    @Override
    public void setAudio(Context context, int resID, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setImageResolutionUrl(resID, null), listener);
    }

    @Override
    public void setFrequency(Context context, int frequency, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setAiNoiseSensitivityUrl(frequency, null), listener);
    }

    @Override
    public void setSpeed(Context context, int frequency, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setSnapSoundUrl(frequency, null), listener);
    }

    @Override
    public void setWatermark(Context context, int value, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setWarnSoundUrl(value, null), listener);
    }

    public void setGsensorCheckAtan(Context context, int value, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setGSensorCheckAtanUrl(value, null), listener);
    }

    @Override
    public void setVideoClipTime(Context context, int time, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setVideoClipTimeUrl(time, null), listener);
    }

    @Override
    public void setEnabled(Context context, boolean enable, StringCallback listener) {

        URL url;
        // true selects the front camera URL and false the rear one; the chosen URL is logged
        // before it is sent.
        if (enable) {
            url = new CameraCommand(context).setFrontCamIdUrl();

            Log.i(TAG, "switchCameraUrl: 前视");
        } else {
            url = new CameraCommand(context).setRearCamIdUrl();

            Log.i(TAG, "switchCameraUrl: 后视");
        }
        Log.i(TAG, "switchCameraUrl: url---" + url);
        HttpUtil.get(url, listener);
    }


    @Override
    public void setMode(Context context, int imageResolution, StringCallback listener) {
        // The int is handed to setMovieResolutionUrl unchanged; any range checking is left to
        // CameraCommand.
        HttpUtil.get(new CameraCommand(context).setMovieResolutionUrl(imageResolution, null), listener);
    }

    @Override
    public boolean startPreview(Context context, SurfaceView imageView, StringCallback dropCallback) {

        return false;
    }

    @Override
    public String startPlayback(String path, SurfaceView surfaceView, StringCallback callback) {

        return null;
    }

    @Override
    public void setVolume(Context context, int volume, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setSpeedUnitUrl(volume, null), listener);
    }

    @Override
    public void setResolution(Context context, int resolution, StringCallback listener) {
        HttpUtil.get(new CameraCommand(context).setTimeZoneUrl(resolution, null), listener);
    }

    @Override
    public void queryAll(StringCallback listener) {

    }

    @Override
    public FileBrowserAdapter startRecordingTagged(Context context, int pageSize, int beginPosition, int requestSize, StringCallback fileListCallback, String order) {
        // Same request shape as createRequest but built from the rear file list URL, which takes
        // no mode argument.
        HttpUtil.get(new CameraCommand(context).getRearFileListUrl(pageSize, beginPosition, "all", requestSize), order, 20 * 1000, fileListCallback);
        return null;
    }

    @Override
    public FileBrowserAdapter startRecordingWithRetry(Context context, int pageSize, int beginPosition, int requestSize, StringCallback fileListCallback, String order, int mode) {
        // Builds exactly the same request as createRequest, with the same "all" filter and the
        // value 20000.
        HttpUtil.get(new CameraCommand(context).getFileListUrl(pageSize, beginPosition, "all", requestSize, mode), order, 20 * 1000, fileListCallback);
        return null;
    }

    /**
     * Callback with one method, onResult, that takes a single result string.
     */
    public interface Listener {
        void onResult(String results);
    }

}
