/*
 * Builds the HTTP request URLs that drive a camera's configuration CGI on the Wi-Fi gateway, and
 * fetches a URL's response body as text. Each builder forms query fragments with
 * buildEncodedParam, which URL-encodes the value, or buildProperty, which does not, joins them
 * with joinParams and passes them to buildRequestUrl, which adds scheme, gateway host, path and
 * action word. The gateway comes from DHCP at construction, with a stored or built-in fallback,
 * and is mirrored into the static cameraHost. Many setters keep their mapped value in shared
 * fields such as selectedValue, so each call overwrites the last one's. fetchUrlContent then sends
 * a built request.
 */
package dvr.vallator.com.ait_wifi_lib.command;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Each instance resolves the gateway when it is created and keeps its own copies of the mutable
 * menu fields, while cameraHost and the static keys below are shared by all instances.
 */
public class CameraCommand {
    private static final String logTag = "CameraCommand";
    /** "http://" + the gateway address, updated whenever an instance resolves or is given one. */
    public static String cameraHost;
    /**
     * Public and non-final, so any code may reassign these static keys; builders that use them,
     * such as uiModeVideoUrl, firmwareUpdateUrl and setSpeedLimitUrl, read them at call time, so a
     * change affects later URLs from every instance.
     */
    public static String firmwareUploadPath = "/cgi-bin/FWupload.cgi";
    public static final String deviceCode = "0068";
    public static String uiModeKey = "UIMode";
    public static String videoRecordingValue = "VIDEO_RECONDING";
    public static String videoModeValue = "VIDEO";
    public static String deviceIdKey = "Camera.Menu.DeviceID";
    public static String parkingGuardKey = "ParkingGuard";
    public static String parkingGuardMenuKey = "Camera.Menu.ParkingGuard";
    public static String gSensorKey = "GSensor";
    public static String gSensorMenuKey = "Camera.Menu.GSensor";
    public static String soundRecordKey = "SoundRecord";
    public static String videoClipTimeKey = "VideoClipTime";
    public static String snapSoundKey = "SnapSound";
    public static String recStampKey = "RecStamp";
    public static String gesturePhotoKey = "GesturePhoto";
    public static String recordOffValue = "record_off";
    public static String recordOnValue = "record_on";
    public static String speedCamAlertKey = "SpeedCamAlert";
    public static String okValue = "OK";
    public static final String liveMjpegPath = "/cgi-bin/liveMJPEG";
    public static final String liveRtspAv1Path = "/liveRTSP/av1";
    public static final String liveRtspAv2Path = "/liveRTSP/av2";
    public static final String liveRtspAv4Path = "/liveRTSP/av4";
    public static final String liveRtspV1Path = "/liveRTSP/v1";
    public static final String liveRtspV3Path = "/liveRTSP/v3";
    public static final String liveRtspV2Path = "/liveRTSP/v2";
    public static final String mjpegPath = "/cgi-bin/MJPEG";
    public static String speedLimitAlertKey = "SpeedLimitAlert";
    public static String speedUnitKey = "SpeedUint";
    public static String timeZoneKey = "TimeZone";
    public static String syncTimeKey = "SyncTime";
    /**
     * setGSensorCheckAtanUrl and setNoiseUrl write the same key text as literals instead of
     * reading these two constants, so editing a constant does not change what those methods send.
     */
    public static final String gSensorCheckAtanKey = "GsensorCheckAtan";
    public static final String noiseKey = "Noise";
    public static String camFlipKey = "CamFlipSet";
    public static String tiltCorrectionKey = "TiltCorrection";
    public static String aiNoiseSensitivityKey = "AINoiseSensitivity";
    public static String locomotiveKey = "Locomotive";
    private final int retryLimit;
    /**
     * Action words that buildRequestUrl places after "?action="; like configPath, they are private
     * and assigned only in the constructor.
     */
    private String deleteAction;
    private String dirAction;
    private String rearDirAction;
    private String setCamIdAction;
    private String playAction;
    private String getAction;
    private String configPath;
    private String flashAction;
    private String setAction;
    /**
     * Host part of every built URL; while it is null or empty, buildRequestUrl returns null and so
     * does every builder. Being public it can also be assigned directly, which leaves cameraHost
     * unchanged.
     */
    public String gatewayAddress;
    /**
     * Used for the Wi-Fi system service and the stored-gateway fallback; it must be non-null
     * before refreshGatewayAddress runs.
     */
    public Context appContext;

    public CameraCommand(Context context) {
        // The field declarations at the end of the class carry initializers too, but those run
        // before this body, so for every name assigned here the value below is the one in effect;
        // editing only a declaration has no effect for these fields.
        retryLimit = 13;
        configPath = "/cgi-bin/Config.cgi";
        setAction = "set";
        getAction = "get";
        deleteAction = "del";
        playAction = "play";
        setCamIdAction = "setcamid";
        dirAction = "dir";
        rearDirAction = "reardir";
        flashAction = "flash";
        netKey = "Net";
        apSsidKey = "Net.WIFI_AP.SSID";
        apPasswordKey = "Net.WIFI_AP.CryptoKey";
        staSsidKey = "Net.WIFI_STA.AP.2.SSID";
        staPasswordKey = "Net.WIFI_STA.AP.2.CryptoKey";
        devTypeKey = "Net.Dev.1.Type";
        apValue = "AP";
        staValue = "STA";
        staSwitchKey = "Net.WIFI_STA.AP.Switch";
        timeStampYearKey = "Camera.Preview.MJPEG.TimeStamp.year";
        timeStampMonthKey = "Camera.Preview.MJPEG.TimeStamp.month";
        timeStampDayKey = "Camera.Preview.MJPEG.TimeStamp.day";
        mjpegTimeStampKey = "Camera.Preview.MJPEG.TimeStamp.*";
        rtspAvKey = "Camera.Preview.RTSP.av";
        rtspAv4Key = "Camera.Preview.RTSP.av4";
        recordKeyPattern = "Camera.Record.*";
        mjpegStatusKey = "Camera.Preview.MJPEG.status.*";
        sdInfoKey = "Camera.Menu.SDInfo";
        streamStatusKey = "StreamStatus";
        warnSoundKey = "WarnSound";
        videoResKey = "Videores";
        imageResKey = "Imageres";
        exposureKey = "Exposure";
        motionDetectKey = "MTD";
        dcimPathPrefix = "DCIM$100__DSC$";
        findMeValue = "findme";
        resetValue = "reset";
        movieResValue = "720P60fps";
        imageResValue = "5M";
        recordValue = "record";
        recordOnCommand = "recordon";
        recordOffCommand = "recordoff";
        captureValue = "capture";
        recShortValue = "rec_short";
        videoType = "Video";
        evValue = "EV0";
        selectedValue = "Off";
        flickerKey = "Flicker";
        flickerValue = "50Hz";
        awbKey = "AWB";
        awbValue = "Auto";
        dcimPattern = "$DCIM$*";
        fileSuffix = "";
        menuPattern = "Camera.Menu.*";
        previewPattern = "Camera.Preview.*";
        rearStatusKey = "Camera.Menu.RearStarus";
        timeSettingsValue = "2014/01/01 00:00:00";
        bitrateValuePrefix = "Camera.Preview.H264.bitrate&value=";
        bitrateKey = "Camera.Preview.H264.bitrate";
        dcimPath = "";
        camIdKey = "Camera.Preview.Source.1.Camid";
        frontValue = "front";
        rearValue = "rear";
        adasHeightKey = "Camera.Preview.Adas.Height";
        adasYoneKey = "Camera.Preview.Adas.Yone";
        adasYtwoKey = "Camera.Preview.Adas.Ytwo";
        adasSaveDataKey = "Camera.Preview.Adas.SaveData";
        adasPattern = "Camera.Preview.Adas.*";
        sdCardValue = "SD0";
        formatValue = "format";
        factoryResetKey = "FactoryReset";
        factoryResetValue = "FactoryReset";
        playbackKey = "Playback";
        playbackHeartbeatValue = "heartbeat";
        settingKey = "Setting";
        exitValue = "exit";
        enterValue = "enter";
        settingHeartbeatValue = "heartbeat";
        fwVersionKey = "Camera.Menu.Fwversion";
        updateFwValue = "UPDATEFW";
        powerKey = "Camera.System.Power";
        powerOffValue = "Off";
        portSuffix = ":14926";
        frameWidth = 600;
        frameHeight = 400;
        timelapseKey = "Timelapse";
        frontStatusKey = "Camera.Menu.FrontStarus";
        // appContext is set before refreshGatewayAddress because that call reads it; the instance
        // leaves the constructor with gatewayAddress and cameraHost already filled in.
        appContext = context;
        refreshGatewayAddress();
    }

    /**
     * Builds a bare "property=key" fragment without URL-encoding, so wildcards and separators in
     * the key, such as the '*' in "Camera.Menu.*" or a '$', reach the device unchanged.
     */
    private String buildProperty(String key) {
        return "property=" + key;
    }

    /**
     * Only the value is URL-encoded as UTF-8 and the key is inserted raw; for example key
     * SpeedUint with value "km/h" gives "property=SpeedUint&value=km%2Fh", and a space in a value
     * becomes '+'.
     */
    private String buildEncodedParam(String key, String value) {
        String s = null;
        try {
            String encodedValue = URLEncoder.encode(value, "UTF-8");
            s = "property=" + key + "&value=" + encodedValue;
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the result stays null and joinParams drops it; every Java
            // platform is required to support UTF-8.
            e.printStackTrace();
        }
        return s;
    }

    // Joins the non-null parameters, each prefixed with '&'.
    private String joinParams(String[] params) {
        // Example: {"property=A", null, "property=B"} gives "&property=A&property=B"; an empty
        // array gives "", which buildRequestUrl appends as nothing.
        String encodedParam = "";
        String[] paramArray = params;
        int count = params.length;

        for (int index = 0; index < count; ++index) {
            String param = paramArray[index];
            if (param != null) {
                encodedParam = encodedParam + "&" + param;
            }
        }
        return encodedParam;
    }

    /**
     * Sends FactoryReset=FactoryReset with the set action. Like every builder here, it returns
     * null while gatewayAddress is empty.
     */
    public URL factoryResetUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.factoryResetKey, this.factoryResetValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Writes findme to the Net property; resetUrl writes reset to the same key.
     */
    public URL findMeUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.netKey, this.findMeValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * The card identifier SD0 serves as the property name and format as its value, giving
     * "&property=SD0&value=format".
     */
    public URL formatSdCardUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.sdCardValue, this.formatValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * The Setting property takes enter, heartbeat or exit through this builder and the next two,
     * each one a single set request.
     */
    public URL settingEnterUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.settingKey, this.enterValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL settingHeartbeatUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.settingKey, this.settingHeartbeatValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL exitSettingUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.settingKey, this.exitValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Uses the literal "enter" rather than the enterValue field, so changing enterValue affects
     * settingEnterUrl but not this; exitPlaybackUrl likewise uses a literal "exit".
     */
    public URL enterPlaybackUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.playbackKey, "enter")};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL exitPlaybackUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.playbackKey, "exit")};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Reads playbackHeartbeatValue, which holds the same text as settingHeartbeatValue but is a
     * separate field that can be changed on its own.
     */
    public URL playbackHeartbeatUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.playbackKey, this.playbackHeartbeatValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Writes VIDEO to the static uiModeKey; updateFirmwareUrl writes UPDATEFW to the same key.
     */
    public URL uiModeVideoUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.uiModeKey, this.videoModeValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * With a null value, positions 0 to 5 pick a fixed resolution string; any other position
     * leaves movieResValue as the previous call set it, initially "720P60fps". A non-null value is
     * sent as given, and a string like "1080P27.5fpsHDR" passes encoding unchanged because
     * letters, digits and '.' are not escaped.
     */
    public URL setMovieResolutionUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.movieResValue = "1080P30fpsHDR";
                    break;
                case 1:
                    this.movieResValue = "1080P27.5fpsHDR";
                    break;
                case 2:
                    this.movieResValue = "720P30fpsHDR";
                    break;
                case 3:
                    this.movieResValue = "720P27.5fpsHDR";
                    break;
                case 4:
                    this.movieResValue = "1080P30fps";
                    break;
                case 5:
                    this.movieResValue = "720P30fps";
                    break;
            }
        } else {
            this.movieResValue = value;
        }

        params[0] = this.buildEncodedParam(this.videoResKey, this.movieResValue);
        // The log line builds the URL a second time; with no gateway it logs null and the method
        // returns null.
        Log.i("CameraCommand", "commandSetmovieresolutionUrl: ---" + this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params)));
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * A null value maps positions 0 to 4 to OFF, ON, DATELOGO, DATE and DATELOGOSPEED and any
     * other position to OFF; a non-null value replaces the mapping. The choice stays in
     * selectedValue, shared with most other setters.
     */
    public URL setRecStampUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "OFF";
                    break;
                case 1:
                    this.selectedValue = "ON";
                    break;
                case 2:
                    this.selectedValue = "DATELOGO";
                    break;
                case 3:
                    this.selectedValue = "DATE";
                    break;
                case 4:
                    this.selectedValue = "DATELOGOSPEED";
                    break;
                default:
                    this.selectedValue = "OFF";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.recStampKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * With a null value, position 1 selects ON and every other position OFF; a non-null value is
     * sent as is.
     */
    public URL setWarnSoundUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "OFF";
                    break;
                case 1:
                    this.selectedValue = "ON";
                    break;
                default:
                    this.selectedValue = "OFF";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.warnSoundKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Positions 0 to 3 map to 30SEC, 1MIN, 2MIN and 3MIN and position 5 to 5MIN; position 4 has no
     * case, so it and any other unmatched position take the default 1MIN.
     */
    public URL setVideoClipTimeUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "30SEC";
                    break;
                case 1:
                    this.selectedValue = "1MIN";
                    break;
                case 2:
                    this.selectedValue = "2MIN";
                    break;
                case 3:
                    this.selectedValue = "3MIN";
                    break;
                case 5:
                    this.selectedValue = "5MIN";
                    break;
                default:
                    this.selectedValue = "1MIN";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.videoClipTimeKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Positions 1 to 3 select LEVEL0, LEVEL2 and LEVEL4; 0 and any unmatched position select OFF.
     */
    public URL setGSensorUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "OFF";
                    break;
                case 1:
                    this.selectedValue = "LEVEL0";
                    break;
                case 2:
                    this.selectedValue = "LEVEL2";
                    break;
                case 3:
                    this.selectedValue = "LEVEL4";
                    break;
                default:
                    this.selectedValue = "OFF";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.gSensorKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Position 1 sends GsensorCheckAtan=ON and any other position, negative ones included, sends
     * OFF; unlike the menu setters it stores nothing in selectedValue.
     */
    public URL setGSensorCheckAtanUrl(int position, String value) {
        String[] params = new String[1];
        switch (position) {
            case 1:
                params[0] = this.buildEncodedParam("GsensorCheckAtan", "ON");
                break;
            default:
                params[0] = this.buildEncodedParam("GsensorCheckAtan", "OFF");
        }

        Log.i("CameraCommand", "commandSetTimeLapse: ---" + this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params)));
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * With a null value, positions 1 to 3 select LOW, MIDDLE and HIGH; 0 and unmatched positions
     * select OFF.
     */
    public URL setParkingGuardUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "OFF";
                    break;
                case 1:
                    this.selectedValue = "LOW";
                    break;
                case 2:
                    this.selectedValue = "MIDDLE";
                    break;
                case 3:
                    this.selectedValue = "HIGH";
                    break;
                default:
                    this.selectedValue = "OFF";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.parkingGuardKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * With a null value only position 1 selects ON; every other position gives OFF.
     */
    public URL setSnapSoundUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "OFF";
                    break;
                case 1:
                    this.selectedValue = "ON";
                    break;
                default:
                    this.selectedValue = "OFF";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.snapSoundKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Unlike setSnapSoundUrl, an unmatched position here defaults to ON; only 0 selects OFF.
     * setGesturePhotoUrl below follows the same rule.
     */
    public URL setSoundRecordUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "OFF";
                    break;
                case 1:
                    this.selectedValue = "ON";
                    break;
                default:
                    this.selectedValue = "ON";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.soundRecordKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL setGesturePhotoUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "OFF";
                    break;
                case 1:
                    this.selectedValue = "ON";
                    break;
                default:
                    this.selectedValue = "ON";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.gesturePhotoKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * The switch always runs first and a non-null value then replaces its result, so the value
     * wins whatever the position. Unmatched positions fall to "5M", a different string from the
     * "5MP" chosen at position 3.
     */
    public URL setImageResolutionUrl(int position, String value) {
        String[] params = new String[1];
        Log.i("CameraCommand", "commandSetimageresolutionUrl: pos---" + position);
        switch (position) {
            case 0:
                this.imageResValue = "14M";
                break;
            case 1:
                this.imageResValue = "12M";
                break;
            case 2:
                this.imageResValue = "8M";
                break;
            case 3:
                this.imageResValue = "5MP";
                break;
            case 4:
                this.imageResValue = "3MP";
                break;
            case 5:
                this.imageResValue = "2MP";
                break;
            case 6:
                this.imageResValue = "1.2M";
                break;
            case 7:
                this.imageResValue = "VGA";
                break;
            default:
                this.imageResValue = "5M";
        }

        if (value != null) {
            this.imageResValue = value;
        }

        params[0] = this.buildEncodedParam(this.imageResKey, this.imageResValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Sends the camid property with the setcamid action instead of set; setFrontCamIdUrl differs
     * only in sending front.
     */
    public URL setRearCamIdUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.camIdKey, this.rearValue)};
        return this.buildRequestUrl(this.configPath, this.setCamIdAction, this.joinParams(params));
    }

    public URL setFrontCamIdUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.camIdKey, this.frontValue)};
        return this.buildRequestUrl(this.configPath, this.setCamIdAction, this.joinParams(params));
    }

    /**
     * Reads the active camera id with the get action; getFrontStatusUrl and getRearStatusUrl read
     * their status properties the same way.
     */
    public URL getCamIdUrl() {
        String[] params = new String[]{this.buildProperty(this.camIdKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getFrontStatusUrl() {
        String[] params = new String[]{this.buildProperty(this.frontStatusKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getRearStatusUrl() {
        String[] params = new String[]{this.buildProperty(this.rearStatusKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    /**
     * All recording builders write to the same Video property with different values: rec_short
     * here, then record, recordoff, recordon, capture, record_on and record_off. So stopVideoUrl
     * and videoRecordOffUrl send different strings, recordoff and record_off, as do recordOnUrl
     * and videoRecordOnUrl.
     */
    public URL shortRecordUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.videoType, this.recShortValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL recordVideoUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.videoType, this.recordValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL stopVideoUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.videoType, this.recordOffCommand)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL recordOnUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.videoType, this.recordOnCommand)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL captureUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.videoType, this.captureValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL videoRecordOnUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.videoType, this.recordOnValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL videoRecordOffUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.videoType, this.recordOffValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Values here are mixed case (Off, Low, Middle, High), unlike the upper-case values of the
     * other menu setters; positions outside 0 to 3 select Off.
     */
    public URL setMotionDetectUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "Off";
                    break;
                case 1:
                    this.selectedValue = "Low";
                    break;
                case 2:
                    this.selectedValue = "Middle";
                    break;
                case 3:
                    this.selectedValue = "High";
                    break;
                default:
                    this.selectedValue = "Off";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.motionDetectKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Maps a 13-step index to an exposure value: 0 to 5 pick the EVN values, 6 picks EV0 and 7 to
     * 12 the EVP values. The default label shares case 6, so an index such as 13 or -1 also gives
     * EV0; Java allows default mid-switch and later cases still match. The result stays in
     * evValue.
     */
    public URL setEvUrl(int index) {
        String[] params = new String[1];
        switch (index) {
            case 0:
                this.evValue = "EVN200";
                break;
            case 1:
                this.evValue = "EVN167";
                break;
            case 2:
                this.evValue = "EVN133";
                break;
            case 3:
                this.evValue = "EVN100";
                break;
            case 4:
                this.evValue = "EVN067";
                break;
            case 5:
                this.evValue = "EVN033";
                break;
            case 6:
            default:
                this.evValue = "EV0";
                break;
            case 7:
                this.evValue = "EVP033";
                break;
            case 8:
                this.evValue = "EVP067";
                break;
            case 9:
                this.evValue = "EVP100";
                break;
            case 10:
                this.evValue = "EVP133";
                break;
            case 11:
                this.evValue = "EVP167";
                break;
            case 12:
                this.evValue = "EVP200";
        }

        params[0] = this.buildEncodedParam(this.exposureKey, this.evValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Position 1 picks 60Hz and any other position 50Hz; a non-null value then overrides the pick.
     */
    public URL setFlickerUrl(int position, String value) {
        String[] params = new String[1];
        switch (position) {
            case 0:
                this.flickerValue = "50Hz";
                break;
            case 1:
                this.flickerValue = "60Hz";
                break;
            default:
                this.flickerValue = "50Hz";
        }

        if (value != null) {
            this.flickerValue = value;
        }

        params[0] = this.buildEncodedParam(this.flickerKey, this.flickerValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Positions 0 to 6 pick a white-balance preset and unmatched positions Auto; a non-null value
     * then overrides the pick.
     */
    public URL setAwbUrl(int position, String value) {
        String[] params = new String[1];
        switch (position) {
            case 0:
                this.awbValue = "Auto";
                break;
            case 1:
                this.awbValue = "Daylight";
                break;
            case 2:
                this.awbValue = "Cloudy";
                break;
            case 3:
                this.awbValue = "Fluorescent1";
                break;
            case 4:
                this.awbValue = "Fluorescent2";
                break;
            case 5:
                this.awbValue = "Fluorescent3";
                break;
            case 6:
                this.awbValue = "Incandescent";
                break;
            default:
                this.awbValue = "Auto";
        }

        if (value != null) {
            this.awbValue = value;
        }

        params[0] = this.buildEncodedParam(this.awbKey, this.awbValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Sends a del request with the raw pattern "$DCIM$*" plus a suffix: devType 0 appends .avi and
     * 1 appends .jpg. Any other devType reuses the suffix from the previous call, or "" on a new
     * instance, so the bare pattern is sent.
     */
    public URL deleteDcimFileUrl(int devType) {
        String[] params = new String[1];
        switch (devType) {
            case 0:
                this.fileSuffix = ".avi";
                break;
            case 1:
                this.fileSuffix = ".jpg";
        }

        params[0] = this.buildProperty(this.dcimPattern + this.fileSuffix);
        return this.buildRequestUrl(this.configPath, this.deleteAction, this.joinParams(params));
    }

    /**
     * Replaces every '/' with '$' and sends the path unencoded, e.g. "SD/Normal/a.mp4" becomes
     * "property=SD$Normal$a.mp4". The replacement is written "\\$" because a bare '$' in a
     * replaceAll replacement starts a group reference.
     */
    public URL deleteFileUrl(String path) {
        String[] params = new String[]{this.buildProperty(path.replaceAll("/", "\\$"))};
        return this.buildRequestUrl(this.configPath, this.deleteAction, this.joinParams(params));
    }

    /**
     * reldev 0 to 6 selects the folder name; any other value leaves it null, which string
     * concatenation writes as "null". catgorior 0 chooses the dir action and 1 the reardir action;
     * any other value leaves the action null the same way.
     */
    public URL getFileListUrl(int reldev, int dirno, String dirname, int dirall, int catgorior) {
        String reldevStr = null;
        switch (reldev) {
            case 0:
                reldevStr = "DCIM";
                break;
            case 1:
                reldevStr = "Video";
                break;
            case 2:
                reldevStr = "Photo";
                break;
            case 3:
                reldevStr = "Event";
                break;
            case 4:
                reldevStr = "Part";
                break;
            case 5:
                reldevStr = "Share";
                break;
            case 6:
                reldevStr = "Picture";
        }

        String action = null;
        if (0 == catgorior) {
            Log.i("CameraCommand", "commandGetfileDirUrl: 前视文件");
            action = this.dirAction;
        } else if (1 == catgorior) {
            Log.i("CameraCommand", "commandGetfileDirUrl: 后视文件");
            action = this.rearDirAction;
        }

        // dirname, dirall and dirno become format, count and from without encoding, and backward
        // is sent empty. Example: reldev 1, dirno 0, dirname "all", dirall 16 and catgorior 0 give
        // "?action=dir&property=Video&format=all&count=16&from=0&backward=".
        String[] params = new String[]{"property=" + reldevStr + "&format=" + dirname + "&count=" + dirall + "&from=" + dirno + "&backward="};
        Log.i("CameraCommand", "commandGetfileDirUrl: arguments[0]---" + params[0]);
        return this.buildRequestUrl(this.configPath, action, this.joinParams(params));
    }

    /**
     * Same query shape as getFileListUrl but always with the reardir action; reldev 1 maps to
     * Normal instead of Video, and 6 has no case.
     */
    public URL getRearFileListUrl(int reldev, int dirno, String dirname, int dirall) {
        String reldevStr = null;
        switch (reldev) {
            case 0:
                reldevStr = "DCIM";
                break;
            case 1:
                reldevStr = "Normal";
                break;
            case 2:
                reldevStr = "Photo";
                break;
            case 3:
                reldevStr = "Event";
                break;
            case 4:
                reldevStr = "Part";
                break;
            case 5:
                reldevStr = "Share";
        }

        String[] params = new String[]{"property=" + reldevStr + "&format=" + dirname + "&count=" + dirall + "&from=" + dirno + "&backward="};
        return this.buildRequestUrl(this.configPath, this.rearDirAction, this.joinParams(params));
    }

    /**
     * Lists a folder with format fixed to all and no count or from, always with the dir action;
     * its reldev mapping matches getRearFileListUrl.
     */
    public URL getDirListUrl(int reldev) {
        String reldevStr = null;
        switch (reldev) {
            case 0:
                reldevStr = "DCIM";
                break;
            case 1:
                reldevStr = "Normal";
                break;
            case 2:
                reldevStr = "Photo";
                break;
            case 3:
                reldevStr = "Event";
                break;
            case 4:
                reldevStr = "Part";
                break;
            case 5:
                reldevStr = "Share";
        }

        String[] params = new String[]{"property=" + reldevStr + "&format=all"};
        return this.buildRequestUrl(this.configPath, this.dirAction, this.joinParams(params));
    }

    /**
     * Prefixes the path with dcimPathPrefix and sends it unencoded with the play action, e.g.
     * "x.JPG" becomes "property=DCIM$100__DSC$x.JPG"; the joined path stays in dcimPath
     * afterwards.
     */
    public URL playDcimFileUrl(String path) {
        String[] params = new String[1];
        this.dcimPath = this.dcimPathPrefix + path;
        params[0] = this.buildProperty(this.dcimPath);
        return this.buildRequestUrl(this.configPath, this.playAction, this.joinParams(params));
    }

    /**
     * The only builder that targets the upload CGI instead of Config.cgi; it has no parameters, so
     * the URL ends in "?action=flash".
     */
    public URL firmwareUpdateUrl() {
        return this.buildRequestUrl(this.firmwareUploadPath, this.flashAction, "");
    }

    /**
     * Writes UPDATEFW to the static uiModeKey on Config.cgi, a separate request from
     * firmwareUpdateUrl.
     */
    public URL updateFirmwareUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.uiModeKey, this.updateFwValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Writes Off to the system power property with the set action.
     */
    public URL powerOffUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.powerKey, this.powerOffValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Reads everything under Camera.Menu by sending the wildcard key unencoded; getPreviewUrl does
     * the same for Camera.Preview.*.
     */
    public URL getMenuUrl() {
        String[] params = new String[]{this.buildProperty(this.menuPattern)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getPreviewUrl() {
        String[] params = new String[]{this.buildProperty(this.previewPattern)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getFwVersionUrl() {
        String[] params = new String[]{this.buildProperty(this.fwVersionKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    /**
     * Each getter from here down sends one unencoded key with the get action; some keys, like this
     * one, end in a '*' wildcard and others name one exact property.
     */
    public URL getMjpegStatusUrl() {
        String[] params = new String[]{this.buildProperty(this.mjpegStatusKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getMjpegTimeStampUrl() {
        String[] params = new String[]{this.buildProperty(this.mjpegTimeStampKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getDeviceIdUrl() {
        String[] params = new String[]{this.buildProperty(this.deviceIdKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    /**
     * The Camera.Record.* wildcard requests all record properties in one reply.
     */
    public URL getRecordUrl() {
        String[] params = new String[]{this.buildProperty(this.recordKeyPattern)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getStaSwitchUrl() {
        String[] params = new String[]{this.buildProperty(this.staSwitchKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    /**
     * av and av4 are separate exact keys, each read by its own request.
     */
    public URL getRtspUrl() {
        String[] params = new String[]{this.buildProperty(this.rtspAvKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getRtspAv4Url() {
        String[] params = new String[]{this.buildProperty(this.rtspAv4Key)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getAdasUrl() {
        String[] params = new String[]{this.buildProperty(this.adasPattern)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    public URL getBitrateUrl() {
        String[] params = new String[]{this.buildProperty(this.bitrateKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    /**
     * Requests four properties in one get by joining four property fragments: AP SSID, AP key, STA
     * SSID and STA key, in that order.
     */
    public URL getWifiConfigUrl() {
        String[] params = new String[]{this.buildProperty(this.apSsidKey), this.buildProperty(this.apPasswordKey), this.buildProperty(this.staSsidKey), this.buildProperty(this.staPasswordKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    /**
     * Rereads the DHCP gateway and stores it only when non-zero, otherwise keeps the previous
     * value. Unlike refreshGatewayAddress, it applies no stored fallback and leaves cameraHost
     * unchanged, so the two can differ afterwards.
     */
    public String getGatewayAddress() {
        WifiManager wifiManager = (WifiManager) this.appContext.getSystemService("wifi");
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo != null && dhcpInfo.gateway != 0) {
            this.gatewayAddress = WifiUtils.intToIp(dhcpInfo.gateway);
        }

        return this.gatewayAddress;
    }

    /**
     * Same DHCP read as getGatewayAddress; a missing DhcpInfo or a zero gateway keeps whatever
     * gatewayAddress already held.
     */
    public void refreshGatewayAddress() {
        WifiManager wifiManager = (WifiManager) this.appContext.getSystemService("wifi");
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo != null && dhcpInfo.gateway != 0) {
            this.gatewayAddress = WifiUtils.intToIp(dhcpInfo.gateway);
        }

        // Falls back to the saved gateway, or the camera's default address.
        if (TextUtils.isEmpty(this.gatewayAddress)) {
            this.gatewayAddress = PrefsHelper.getString(this.appContext, "wifi_gateway", "192.72.1.1");
        }
        // cameraHost is static, so refreshing any instance changes the host seen by all code that
        // reads it.
        cameraHost = "http://" + this.gatewayAddress;

    }

    /**
     * Takes the address without checks; a null or empty address makes every builder return null,
     * while cameraHost gets the scheme followed by the given text, "null" for a null argument.
     */
    public void setGatewayAddress(String address) {
        this.gatewayAddress = address;
        cameraHost = "http://" + address;
    }

    /**
     * Writes the given type to Net.Dev.1.Type; apModeResetUrl and staModeResetUrl send a fixed AP
     * or STA type together with a Net reset instead.
     */
    public URL setDeviceTypeUrl(String type, String extra) {
        String[] params = new String[]{this.buildEncodedParam(this.devTypeKey, type)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * The password is URL-encoded; setApCredentialsUrl sends SSID and password together.
     */
    public URL setApPasswordUrl(String password) {
        String[] params = new String[]{this.buildEncodedParam(this.apPasswordKey, password)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Sends SSID and password as two encoded fragments in one request; if one failed to encode,
     * joinParams would drop it and the other would still go out.
     */
    public URL setStaCredentialsUrl(String ssid, String password) {
        String[] params = new String[]{this.buildEncodedParam(this.staSsidKey, ssid), this.buildEncodedParam(this.staPasswordKey, password)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Sets Net to reset alone, with no device-type change.
     */
    public URL resetUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.netKey, this.resetValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL getSdInfoUrl() {
        String[] params = new String[]{this.buildProperty(this.sdInfoKey)};
        return this.buildRequestUrl(this.configPath, this.getAction, this.joinParams(params));
    }

    /**
     * The type change comes first and the Net reset second in one query string, since joinParams
     * keeps array order; apModeResetUrl does the same with AP.
     */
    public URL staModeResetUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.devTypeKey, this.staValue), this.buildEncodedParam(this.netKey, this.resetValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL apModeResetUrl() {
        String[] params = new String[]{this.buildEncodedParam(this.devTypeKey, this.apValue), this.buildEncodedParam(this.netKey, this.resetValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL setApCredentialsUrl(String ssid, String password) {
        String[] params = new String[]{this.buildEncodedParam(this.apSsidKey, ssid), this.buildEncodedParam(this.apPasswordKey, password)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * The value follows a prefix that already contains "&value=", and buildProperty does not
     * encode, so it reaches the URL raw; e.g. "1000" gives
     * "&property=Camera.Preview.H264.bitrate&value=1000".
     */
    public URL setBitrateUrl(String value) {
        String[] params = new String[]{this.buildProperty(this.bitrateValuePrefix + value)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Sets all four ADAS properties in one request, each value URL-encoded separately and sent in
     * argument order.
     */
    public URL setAdasUrl(String adasHeightValue, String adasYoneValue, String adasYtwoValue, String adasSaveDataValue) {
        String[] params = new String[]{this.buildEncodedParam(this.adasHeightKey, adasHeightValue), this.buildEncodedParam(this.adasYoneKey, adasYoneValue), this.buildEncodedParam(this.adasYtwoKey, adasYtwoValue), this.buildEncodedParam(this.adasSaveDataKey, adasSaveDataValue)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * The mapping is inverted compared with most setters: 0 selects ON, 1 selects OFF, and
     * unmatched positions select ON.
     */
    public URL setSpeedCamAlertUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "ON";
                    break;
                case 1:
                    this.selectedValue = "OFF";
                    break;
                default:
                    this.selectedValue = "ON";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.speedCamAlertKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Positions 1 to 16 select 50km to 200km in steps of 10, and 17 to 32 select mph values from
     * 30mph to 125mph; 0, 33 and any unmatched position select OFF. Example: position 9 sends
     * SpeedLimitAlert=130km.
     */
    public URL setSpeedLimitUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                case 33:
                    this.selectedValue = "OFF";
                    break;
                case 1:
                    this.selectedValue = "50km";
                    break;
                case 2:
                    this.selectedValue = "60km";
                    break;
                case 3:
                    this.selectedValue = "70km";
                    break;
                case 4:
                    this.selectedValue = "80km";
                    break;
                case 5:
                    this.selectedValue = "90km";
                    break;
                case 6:
                    this.selectedValue = "100km";
                    break;
                case 7:
                    this.selectedValue = "110km";
                    break;
                case 8:
                    this.selectedValue = "120km";
                    break;
                case 9:
                    this.selectedValue = "130km";
                    break;
                case 10:
                    this.selectedValue = "140km";
                    break;
                case 11:
                    this.selectedValue = "150km";
                    break;
                case 12:
                    this.selectedValue = "160km";
                    break;
                case 13:
                    this.selectedValue = "170km";
                    break;
                case 14:
                    this.selectedValue = "180km";
                    break;
                case 15:
                    this.selectedValue = "190km";
                    break;
                case 16:
                    this.selectedValue = "200km";
                    break;
                case 17:
                    this.selectedValue = "30mph";
                    break;
                case 18:
                    this.selectedValue = "35mph";
                    break;
                case 19:
                    this.selectedValue = "40mph";
                    break;
                case 20:
                    this.selectedValue = "50mph";
                    break;
                case 21:
                    this.selectedValue = "55mph";
                    break;
                case 22:
                    this.selectedValue = "60mph";
                    break;
                case 23:
                    this.selectedValue = "65mph";
                    break;
                case 24:
                    this.selectedValue = "75mph";
                    break;
                case 25:
                    this.selectedValue = "80mph";
                    break;
                case 26:
                    this.selectedValue = "85mph";
                    break;
                case 27:
                    this.selectedValue = "90mph";
                    break;
                case 28:
                    this.selectedValue = "100mph";
                    break;
                case 29:
                    this.selectedValue = "105mph";
                    break;
                case 30:
                    this.selectedValue = "110mph";
                    break;
                case 31:
                    this.selectedValue = "115mph";
                    break;
                case 32:
                    this.selectedValue = "125mph";
                    break;
                default:
                    this.selectedValue = "OFF";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(speedLimitAlertKey, this.selectedValue);
        Log.i("CameraCommand", "commandSetSpeedLimitAlert: ---" + this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params)));
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * With a null value only position 1 selects ON; every other position gives OFF.
     */
    public URL setStreamStatusUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "OFF";
                    break;
                case 1:
                    this.selectedValue = "ON";
                    break;
                default:
                    this.selectedValue = "OFF";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(this.streamStatusKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * The unit is URL-encoded, so km/h is sent as km%2Fh while mph passes unchanged.
     */
    public URL setSpeedUnitUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "km/h";
                    break;
                case 1:
                    this.selectedValue = "mph";
                    break;
                default:
                    this.selectedValue = "km/h";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(speedUnitKey, this.selectedValue);
        Log.i("CameraCommand", "commandSetSpeedUnit: ---" + this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params)));
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Positions 0 to 11 select GMTD12 down to GMTD1, 12 selects GMT00 and 13 to 26 select GMTA01
     * to GMTA14. There is no default, so any other position with a null value sends whatever
     * selectedValue the last setter left, which may belong to a different setting.
     */
    public URL setTimeZoneUrl(int position, String value) {
        String[] params = new String[1];
        switch (position) {
            case 0:
                this.selectedValue = "GMTD12";
                break;
            case 1:
                this.selectedValue = "GMTD11";
                break;
            case 2:
                this.selectedValue = "GMTD10";
                break;
            case 3:
                this.selectedValue = "GMTD9";
                break;
            case 4:
                this.selectedValue = "GMTD8";
                break;
            case 5:
                this.selectedValue = "GMTD7";
                break;
            case 6:
                this.selectedValue = "GMTD6";
                break;
            case 7:
                this.selectedValue = "GMTD5";
                break;
            case 8:
                this.selectedValue = "GMTD4";
                break;
            case 9:
                this.selectedValue = "GMTD3";
                break;
            case 10:
                this.selectedValue = "GMTD2";
                break;
            case 11:
                this.selectedValue = "GMTD1";
                break;
            case 12:
                this.selectedValue = "GMT00";
                break;
            case 13:
                this.selectedValue = "GMTA01";
                break;
            case 14:
                this.selectedValue = "GMTA02";
                break;
            case 15:
                this.selectedValue = "GMTA03";
                break;
            case 16:
                this.selectedValue = "GMTA04";
                break;
            case 17:
                this.selectedValue = "GMTA05";
                break;
            case 18:
                this.selectedValue = "GMTA06";
                break;
            case 19:
                this.selectedValue = "GMTA07";
                break;
            case 20:
                this.selectedValue = "GMTA08";
                break;
            case 21:
                this.selectedValue = "GMTA09";
                break;
            case 22:
                this.selectedValue = "GMTA10";
                break;
            case 23:
                this.selectedValue = "GMTA11";
                break;
            case 24:
                this.selectedValue = "GMTA12";
                break;
            case 25:
                this.selectedValue = "GMTA13";
                break;
            case 26:
                this.selectedValue = "GMTA14";
        }

        // A non-null value replaces the mapped zone, whatever the position.
        if (value != null) {
            this.selectedValue = value;
        }

        try {
            String temp = URLEncoder.encode(":", "UTF-8");
            Log.i("CameraCommand", "commandSetTimeZone: temp---" + temp);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params[0] = this.buildEncodedParam(timeZoneKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Like setSpeedCamAlertUrl, 0 selects ON and 1 OFF, and unmatched positions select ON.
     */
    public URL setTimeSyncUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "ON";
                    break;
                case 1:
                    this.selectedValue = "OFF";
                    break;
                default:
                    this.selectedValue = "ON";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(syncTimeKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * The values contain '/', so position 0 sends Timelapse=1fps%2Fs after encoding.
     */
    public URL setTimelapseUrl(int position, String value) {
        String[] params = new String[1];
        if (value == null) {
            switch (position) {
                case 0:
                    this.selectedValue = "1fps/s";
                    break;
                case 1:
                    this.selectedValue = "2fps/s";
                    break;
                case 2:
                    this.selectedValue = "5fps/s";
                    break;
                default:
                    this.selectedValue = "1fps/s";
            }
        } else {
            this.selectedValue = value;
        }

        params[0] = this.buildEncodedParam(timelapseKey, this.selectedValue);
        Log.i("CameraCommand", "commandSetTimeLapse: ---" + this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params)));
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Formats the phone's current time in the default zone as year, month, day, hour, minute and
     * second, each followed by '$': a four-digit year, then two-digit fields. buildEncodedParam
     * escapes each '$' as %24, so the device receives the separators percent-encoded. The text
     * also replaces timeSettingsValue.
     */
    public URL setTimeSettingsUrl() {
        String[] params = new String[1];
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss$");
        String date = simpleDateFormat.format(calendar.getTime());
        Log.i("CameraCommand", "commandCameraTimeSettingsUrl: timeString---" + date);
        this.timeSettingsValue = date;
        params[0] = this.buildEncodedParam("TimeSettings", this.timeSettingsValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Despite the parameter names, callers pass any path and action, such as the upload path with
     * flash. Parameters go straight after the action because every fragment from joinParams starts
     * with '&'.
     */
    private URL buildRequestUrl(String configPath, String setAction, String parameters) {
        URL url = null;

        try {
            // With no gateway the URL stays null, and the null is logged and returned; callers
            // must check before opening it.
            if (!TextUtils.isEmpty(this.gatewayAddress)) {
                url = new URL("http://" + this.gatewayAddress + configPath + "?action=" + setAction + parameters);
            }

            Log.i("CameraCommand", "buildRequestUrl: ---" + url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Static, so it accepts a URL from any instance; the URL must be non-null because it is logged
     * first. It blocks for up to 3 seconds to connect and 25 seconds per read, so on Android it
     * belongs off the main thread.
     */
    public static String fetchUrlContent(URL url) {
        BufferedReader reader = null;
        String responseBody = null;

        try {
            Log.i("CameraCommand", url.toString());
            // A JVM-wide system property, so it affects every later HttpURLConnection in the
            // process, not only this one.
            System.setProperty("http.keepAlive", "true");
            // The cast holds for http URLs, the only scheme the builders here produce.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Caching is off so each poll reaches the device instead of returning a stored
            // response.
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(25000);
            connection.connect();
            // Any status other than 200, including other 2xx codes, returns null without reading a
            // body.
            if (connection.getResponseCode() != 200) {
                return null;
            }

            InputStream inputStream = connection.getInputStream();

            StringWriter writer = new StringWriter();
            // Copies the body in 1024-char chunks, decoded as UTF-8, until read returns -1; the
            // finally block closes the stream even when reading throws.
            char[] buffer = new char[1024];
            try {
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                inputStream.close();
            }
            responseBody = writer.toString();
            Log.i("CameraCommand", responseBody);
            return responseBody;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the position as decimal text with no mapping table, e.g. 2 gives Locomotive=2;
     * setAiNoiseSensitivityUrl does the same with its own key.
     */
    public URL setLocomotiveUrl(int position, Object value) {
        String[] params = new String[]{this.buildEncodedParam(locomotiveKey, "" + position)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Position 1 sends Noise=ON and every other position OFF, using the literal key text rather
     * than noiseKey.
     */
    public URL setNoiseUrl(int position, Object value) {
        String[] params = new String[1];
        switch (position) {
            case 1:
                params[0] = this.buildEncodedParam("Noise", "ON");
                break;
            default:
                params[0] = this.buildEncodedParam("Noise", "OFF");
        }

        Log.i("CameraCommand", "commandSetTimeLapse: ---" + this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params)));
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Sends mode as the flip value unencoded by any table, and also leaves it in selectedValue.
     */
    public URL setCamFlipUrl(String mode, Object value) {
        String[] params = new String[1];
        this.selectedValue = mode;
        params[0] = this.buildEncodedParam(camFlipKey, this.selectedValue);
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * Always sends TiltCorrection=On, whatever the argument.
     */
    public URL setTiltCorrectionUrl(Object value) {
        String[] params = new String[]{this.buildEncodedParam(tiltCorrectionKey, "On")};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    public URL setAiNoiseSensitivityUrl(int position, Object value) {
        String[] params = new String[]{this.buildEncodedParam(aiNoiseSensitivityKey, "" + position)};
        return this.buildRequestUrl(this.configPath, this.setAction, this.joinParams(params));
    }

    /**
     * These initializers run in textual order before the constructor body, which assigns most of
     * the same names again; for each name the constructor sets, its assignment is the one in
     * effect.
     */
    public String netKey = "Net";
    public String apSsidKey = "Net.WIFI_AP.SSID";
    public String apPasswordKey = "Net.WIFI_AP.CryptoKey";
    public String staSsidKey = "Net.WIFI_STA.AP.2.SSID";
    public String staPasswordKey = "Net.WIFI_STA.AP.2.CryptoKey";
    public String devTypeKey = "Net.Dev.1.Type";
    private String apValue = "AP";
    private String staValue = "STA";
    private String staSwitchKey = "Net.WIFI_STA.AP.Switch";
    public String timeStampYearKey = "Camera.Preview.MJPEG.TimeStamp.year";
    public String timeStampMonthKey = "Camera.Preview.MJPEG.TimeStamp.month";
    public String timeStampDayKey = "Camera.Preview.MJPEG.TimeStamp.day";
    public String mjpegTimeStampKey = "Camera.Preview.MJPEG.TimeStamp.*";
    public String rtspAvKey = "Camera.Preview.RTSP.av";
    public String rtspAv4Key = "Camera.Preview.RTSP.av4";
    public String recordKeyPattern = "Camera.Record.*";
    public String mjpegStatusKey = "Camera.Preview.MJPEG.status.*";
    public String sdInfoKey = "Camera.Menu.SDInfo";
    public String streamStatusKey = "StreamStatus";
    public String warnSoundKey = "WarnSound";
    public String videoResKey = "Videores";
    public String imageResKey = "Imageres";
    public String exposureKey = "Exposure";
    public String motionDetectKey = "MTD";
    public String dcimPathPrefix = "DCIM$100__DSC$";
    private String findMeValue = "findme";
    private String resetValue = "reset";
    /**
     * Last resolution picked by setMovieResolutionUrl; it keeps its value when a null value comes
     * with an unmapped position.
     */
    private String movieResValue = "720P60fps";
    private String imageResValue = "5M";
    private String recordValue = "record";
    private String recordOnCommand = "recordon";
    private String recordOffCommand = "recordoff";
    private String captureValue = "capture";
    private String recShortValue = "rec_short";
    public String videoType = "Video";
    private String evValue = "EV0";
    /**
     * Shared result slot of most menu setters and setCamFlipUrl; each call overwrites it, and
     * setTimeZoneUrl sends it unchanged when its position is unmapped.
     */
    private String selectedValue = "Off";
    public String flickerKey = "Flicker";
    private String flickerValue = "50Hz";
    public String awbKey = "AWB";
    private String awbValue = "Auto";
    public String dcimPattern = "$DCIM$*";
    /**
     * Suffix chosen by deleteDcimFileUrl, reused on the next call when devType is neither 0 nor 1.
     */
    private String fileSuffix = "";
    public String menuPattern = "Camera.Menu.*";
    public String previewPattern = "Camera.Preview.*";
    public String rearStatusKey = "Camera.Menu.RearStarus";
    /**
     * Replaced by the formatted current time on each setTimeSettingsUrl call.
     */
    private String timeSettingsValue = "2014/01/01 00:00:00";
    private String bitrateValuePrefix = "Camera.Preview.H264.bitrate&value=";
    private String bitrateKey = "Camera.Preview.H264.bitrate";
    /**
     * Holds the last path joined by playDcimFileUrl.
     */
    private String dcimPath = "";
    public String camIdKey = "Camera.Preview.Source.1.Camid";
    public String frontValue = "front";
    public String rearValue = "rear";
    public String adasHeightKey = "Camera.Preview.Adas.Height";
    public String adasYoneKey = "Camera.Preview.Adas.Yone";
    public String adasYtwoKey = "Camera.Preview.Adas.Ytwo";
    public String adasSaveDataKey = "Camera.Preview.Adas.SaveData";
    public String adasPattern = "Camera.Preview.Adas.*";
    public String sdCardValue = "SD0";
    private String formatValue = "format";
    public String factoryResetKey = "FactoryReset";
    private String factoryResetValue = "FactoryReset";
    public String playbackKey = "Playback";
    public String playbackHeartbeatValue = "heartbeat";
    public String settingKey = "Setting";
    public String exitValue = "exit";
    public String enterValue = "enter";
    public String settingHeartbeatValue = "heartbeat";
    public String fwVersionKey = "Camera.Menu.Fwversion";
    public String updateFwValue = "UPDATEFW";
    public String powerKey = "Camera.System.Power";
    public String powerOffValue = "Off";
    private String portSuffix = ":14926";
    public int frameWidth = 600;
    public int frameHeight = 400;
    public String timelapseKey = "Timelapse";
    public String frontStatusKey = "Camera.Menu.FrontStarus";
}
