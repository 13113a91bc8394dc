/*
 * Shows and edits a Wi-Fi dashcam's settings. initView hands the status text from the launching
 * intent to parseDeviceStatus, which sets level fields and row labels, and initData builds a
 * SettingDialog for each setting from those fields. Most row taps first ask the camera for its
 * record state and open the matching dialog only from the reply. Confirming a dialog sends
 * AitProvideImpl commands, and their outcomes reach messageHandler as toasts. SD format, firmware
 * upgrade and return-to-default go through onConfirm, chosen by pendingAction, and share one
 * progress dialog and a delayed timeout message.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.ui.activity.SatelliteSignalActivity;
import com.vallator.dvr.gomoto.ui.widget.SettingDialog;
import com.vallator.dvr.gomoto.ui.widget.mServiceAgreementDialog;
import com.vallator.dvr.gomoto.utils.AppUpdater;
import com.vallator.dvr.gomoto.utils.NetworkUtils2;
import com.vallator.dvr.gomoto.utils.SpUtils;
import com.vallator.dvr.gomoto.utils.ToastUtils;
import com.vallator.tdraccount.sdk.helper.SharedPrefsUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.util.FileDownloader2;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.io.File;

import okhttp3.Call;

public class DvrSettingActivity extends BaseActivity implements View.OnClickListener, SettingDialog.ConfirmCallback {
    public static final int REQUEST_CODE_WIFI = 2;
    /**
     * The messages messageHandler handles.
     */
    private static final int MSG_DISMISS_PROGRESS = 1;
    /**
     * MSG_DISMISS_PROGRESS, the value 1 just above, is the delayed timeout that onConfirm posts;
     * its callbacks cancel it with the literal removeMessages(1). MSG_FORMAT_SD_OK and
     * MSG_FORMAT_SD_FAIL also close the progress dialog, then show a short or a long toast.
     */
    private static final int MSG_FORMAT_SD_OK = 2;
    private static final int MSG_FORMAT_SD_FAIL = 3;
    /**
     * MSG_UPGRADE_FAIL closes the progress dialog without any toast, so to the user a failed
     * upgrade shows only as the dialog going away.
     */
    private static final int MSG_UPGRADE_FAIL = 31;
    private static final int MSG_UPGRADE_DONE = 32;
    /**
     * The settings dialogs in initData report a camera reply through MSG_MODIFY_SUCCESS or
     * MSG_MODIFY_FAIL. Both cases only show a short toast and change no field or label, so any
     * label update happens in the dialog callback itself.
     */
    private static final int MSG_MODIFY_SUCCESS = 4;
    /**
     * MSG_RESET_WIFI_OK shows a long toast. It is sent after a successful Wi-Fi password change
     * and also after an OK reply to the return-to-default command.
     */
    private static final int MSG_RESET_WIFI_OK = 10;
    private static final int MSG_MODIFY_FAIL = 5;
    /**
     * The pendingAction values that onClick sets and onConfirm reads.
     */
    private static final int ACTION_FORMAT_SD = 0;
    /**
     * ACTION_UPGRADE reuses formatSdcardDialog with another title, so only pendingAction tells
     * onConfirm whether that dialog confirmed a format or an upgrade.
     */
    private static final int ACTION_UPGRADE = 1;
    private static final int ACTION_RETURN_DEFAULT = 2;
    private static final int MSG_UPGRADE_PROGRESS = 6;
    private static final int MSG_UPGRADE_START = 7;
    private static final int MSG_UPGRADE_SUCCESS = 8;
    /**
     * MSG_RECONNECT_WIFI is sent only when the firmware flash command returns the OK value. Its
     * handler case closes the progress dialog and rejoins the camera network.
     */
    private static final int MSG_RECONNECT_WIFI = 9;
    private static final String TAG = "DvrSettingActivity";
    public static final int REQUEST_CODE_SETTING = 1;

    RelativeLayout spareLayout;
    /**
     * Row containers. initView finds them and sets this activity as their click listener.
     * parseDeviceStatus later hides or shows the time zone, speed unit, time stamp and speed
     * camera rows from the firmware status text.
     */
    RelativeLayout formatSdcardLayout;
    RelativeLayout collisionLayout;
    RelativeLayout videoRatioLayout;
    RelativeLayout photoSizeLayout;
    RelativeLayout soundRecordLayout;
    RelativeLayout videoRecordTimeLayout;
    RelativeLayout shutterReleaseLayout;
    RelativeLayout timeStampLayout;
    RelativeLayout returnDefaultLayout;
    RelativeLayout gesturePhotoLayout;
    RelativeLayout resetWifiLayout;
    RelativeLayout firmwareVersionLayout;
    RelativeLayout warnSoundLayout;
    RelativeLayout gSensorLayout;
    RelativeLayout noiseLayout;
    RelativeLayout timeZoneLayout;
    RelativeLayout speedUnitLayout;
    RelativeLayout speedCameraLayout;
    RelativeLayout videoHzLayout;
    RelativeLayout aiSensitivityLayout;
    RelativeLayout speedLimitLayout;

    /**
     * Value labels next to each row. parseDeviceStatus fills them from the camera's status text,
     * and the dialog callbacks in initData overwrite them after a choice or after a confirmed
     * change.
     */
    TextView statusText;
    TextView upgradeStatusText;
    TextView noiseText;
    TextView timeZoneText;
    TextView speedUnitText;
    TextView speedCameraAlertText;
    TextView videoHzText;
    TextView timeSettingText;
    TextView gSensorText;
    TextView videoResolutionText;
    TextView photoSizeText;
    TextView soundRecordText;
    TextView videoRecordTimeText;
    TextView shutterReleaseText;
    TextView timeStampText;
    TextView gesturePhotoText;
    TextView returnDefaultText;
    TextView firmwareVersionText;
    TextView warnSoundText;
    TextView aiSensitivityText;
    TextView motorcycleCategoryText;
    private TextView gSensorStatusText;

    /**
     * One SettingDialog for each setting, built in initData. formatSdcardDialog confirms both SD
     * formatting and firmware upgrade, and onDestroy sets five of these fields to null.
     */
    SettingDialog formatSdcardDialog;
    SettingDialog parkGuardDialog;
    SettingDialog collisionDialog;
    SettingDialog videoRatioDialog;
    SettingDialog photoSizeDialog;
    SettingDialog soundRecordDialog;
    SettingDialog videoRecordTimeDialog;
    SettingDialog shutterReleaseDialog;
    /**
     * sdFormatProgressDialog is the single progress dialog for formatting, upgrade and
     * return-to-default. messageHandler closes it on timeout or on a result message, and some
     * request callbacks close it directly.
     */
    SettingDialog sdFormatProgressDialog;
    SettingDialog spareDialogOne;
    SettingDialog timeStampDialog;
    SettingDialog returnDefaultDialog;
    SettingDialog gesturePhotoDialog;
    SettingDialog warnSoundDialog;
    SettingDialog gSensorDialog;
    SettingDialog noiseDialog;
    SettingDialog timeZoneDialog;
    SettingDialog speedUnitDialog;
    SettingDialog speedCameraAlertDialog;
    SettingDialog speedLimitAlertDialog;
    SettingDialog videoHzDialog;
    SettingDialog timeSettingDialog;
    SettingDialog tiltDetectionDialog;
    SettingDialog spareDialogTwo;
    SettingDialog aiSensitivityDialog;
    SettingDialog motorcycleCategoryDialog;
    /**
     * Built lazily the first time tilt detection is confirmed and reused afterwards. The user can
     * cancel it.
     */
    private SettingDialog checkingDialog;

    /**
     * Assigned in initData from the application context. onResume and the MSG_RECONNECT_WIFI case
     * pass it to WifiUtils.
     */
    private WifiManager wifiManager;
    /**
     * Set from the PWD= line of the status text, and read again from the "wifi_pwd" preference
     * each time resetWifiPassword opens its dialog.
     */
    private String wifiPassword;
    /**
     * Levels without an initializer start at 0. parseDeviceStatus sets them from the status text,
     * and initData passes their current int value to the dialog constructors.
     */
    private int timeZoneLevel;
    private int speedCameraAlertLevel;
    private int flickerLevel;
    private int spareLevelA;
    private int locomotiveLevel;
    String savedSsid;
    /**
     * Raw status text from the MENU_INFO intent extra. initView parses it once, and only when it
     * is not empty.
     */
    private String deviceInfo;
    /**
     * Created in onCreate, registered in onResume only when the phone is on the camera's network,
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver wifiStateReceiver;
    private mServiceAgreementDialog serviceAgreementDialog;
    /**
     * Set at the start of onClick and read inside the asynchronous camera replies. If a second row
     * is tapped before the first reply arrives, the later tap decides which dialog opens.
     */
    int clickedViewId;

    public int currentLevel = -1;
    /**
     * Starting levels for the dialogs. For park guard, collision, video, image size, warn sound,
     * shutter, gesture, speed limit, AI sensitivity and the locomotive level, the dialog writes
     * the chosen position back into the field and OK sends that field. The other dialogs keep the
     * choice in their checkedIndex.
     */
    private int parkGuardLevel = 0;
    private int protectLevel = 0;
    private int videoLevel = 0;
    private int imageSizeLevel = 0;
    private int soundRecordLevel = 0;
    private int videoClipTimeLevel = 0;
    private int shutterLevel = 0;
    private int timeStampLevel = 0;
    private int gesturePhotoLevel = 0;
    private int warnSoundLevel = 0;
    private int gSensorCheckState = 0;
    private int noiseState = 0;
    private int speedUnitLevel = 0;
    private int speedLimitLevel = 0;
    /**
     * Starts at 2, the same value parseDeviceStatus uses when AINoiseSensitivity is empty or
     * UNKNOW. Labels exist only for 1, 2 and 3.
     */
    private int aiSensitivityLevel = 2;
    /**
     * Set in onClick's reply handler when the format, firmware or return-default dialog is
     * actually shown. onConfirm reads it to pick which job to run.
     */
    public int pendingAction = ACTION_FORMAT_SD;
    /**
     * Set to true when the upgrade command's reply holds the OK value, and to false on its error
     * or on any other reply.
     */
    private boolean sdCardReady = false;
    /**
     * True between onResume and onPause. WifiState sends its lock request only while this is true.
     */
    private boolean isForeground = false;
    /**
     * Raw text of the SpeedCamAlert= line. The second firmware pass in parseDeviceStatus reads it
     * to hide the speed camera row on UNKNOWN, so SpeedCamAlert must be parsed before that pass.
     * The empty default never counts as UNKNOWN.
     */
    private String speedCamAlertInfo = "";

    /**
     * Messages are handled on the looper of the thread that builds the activity. Network callbacks
     * send their outcomes here, and the handler shows toasts or closes the progress dialog.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // A message value with no case here falls through the switch and is dropped.
            switch (message.what) {
                // This is the delayed timeout posted by onConfirm: 60 s for format and
                // return-to-default, 150 s for upgrade. When it fires, the progress dialog just
                // closes, with no toast.
                case MSG_DISMISS_PROGRESS: {
                    if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                        sdFormatProgressDialog.dismiss();
                    break;
                }
                case MSG_FORMAT_SD_OK: {
                    if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                        sdFormatProgressDialog.dismiss();

                    ToastUtils.showToast(DvrSettingActivity.this, getString(R.string.dvr_format_sdcard_ok), Toast.LENGTH_SHORT);
                    break;
                }
                case MSG_FORMAT_SD_FAIL: {
                    if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                        sdFormatProgressDialog.dismiss();
                    ToastUtils.showToast(DvrSettingActivity.this, getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_LONG);
                    break;
                }
                case MSG_MODIFY_SUCCESS: {
                    ToastUtils.showToast(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_success), Toast.LENGTH_SHORT);
                    break;
                }
                case MSG_MODIFY_FAIL: {
                    ToastUtils.showToast(DvrSettingActivity.this, getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_SHORT);
                    break;
                }

                case MSG_UPGRADE_FAIL: {
                    if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                        sdFormatProgressDialog.dismiss();

                    break;
                }
                // This case cancels the pending timeout before closing the dialog, so a delayed
                // MSG_DISMISS_PROGRESS cannot arrive afterwards. It then reconnects to the camera
                // network and updates the connection state.
                case MSG_RECONNECT_WIFI:
                    messageHandler.removeMessages(MSG_DISMISS_PROGRESS);
                    if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                        sdFormatProgressDialog.dismiss();

                    WifiUtils.connectToWifi(wifiManager, DvrSettingActivity.this, false);
                    NetworkUtils2.updateConnectState(DvrSettingActivity.this, false);
                    break;
                case MSG_RESET_WIFI_OK: {
                    ToastUtils.showToast(DvrSettingActivity.this, getString(R.string.xhf_reset_wifi_ok), Toast.LENGTH_LONG);
                    break;
                }
            }
        }
    };
    private String spareStringA = "";
    private String spareStringB = "";
    private String spareStringC = "";
    private String spareStringD = "";
    private String spareStringE = "";
    private int spareCounter = 0;

    /**
     * Builds a fresh AppUpdater on each call and runs checkVersions(true). Only the app version
     * row calls it, and that row skips the camera record-state query the other rows need.
     */
    private void checkAppUpdate() {
        new AppUpdater(this).checkVersions(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wifiStateReceiver = new WifiState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onStop: 111111111111111111111111111");
        if (wifiStateReceiver != null) {
            try {
                unregisterReceiver(wifiStateReceiver);
            } catch (IllegalArgumentException e) {
                // the receiver is only registered while connected to the camera
                Log.i(TAG, "onDestroy: receiver not registered");
            }
        }
        formatSdcardDialog = null;
        returnDefaultDialog = null;
        videoRatioDialog = null;
        parkGuardDialog = null;
        collisionDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        DvrApp.settingsLocked = false;
        Log.i(TAG, "onPause: setting1357");
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DvrApp.settingsLocked = true;
        isForeground = true;
        if (!WifiUtils.isCameraSsid(wifiManager, this)) {
            NetworkUtils2.showConnectTip(this);
            return;
        }

        // onReceive acts on CONNECTIVITY_ACTION and WIFI_STATE_CHANGED_ACTION.
        // NETWORK_STATE_CHANGED_ACTION is also delivered but matches neither branch there.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, filter);
        Log.i(TAG, "onResume: 137");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: 设置1564");
        AitProvideImpl.getInstance().requestReset(DvrSettingActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 退出设置指令错误---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onError: 退出设置指令---" + response);
            }
        });
    }

    /**
     * Sends setBitrate with the value 1 and logs whether the reply holds CameraCommand.okValue. No
     * field or view changes either way.
     */
    private void queryStreamSettings() {
        AitProvideImpl.getInstance().setBitrate(DvrSettingActivity.this, 1, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 码流错误---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: 码流---" + response);
                if (response.contains(CameraCommand.okValue)) {
                    Log.i(TAG, "onResponse: 码流打开成功");
                }
            }
        });
    }

    /**
     * Reacts to Wi-Fi changes while registered. When a connectivity change leaves an active,
     * connected Wi-Fi network and the activity is in the foreground, it sends requestLock, so the
     * request goes out again on each such broadcast. Wi-Fi turning off is only logged.
     */
    public class WifiState extends BroadcastReceiver {
        String tagName = WifiState.class.getSimpleName();
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active. The null check
                // makes that case do nothing, and so does an active mobile network.
                if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI &&  activeNetInfo.isConnected()) {
                    Log.e(tagName, " Wifi Connected2032 ");
                    if (isForeground) {
                        Log.i(tagName, "onReceive: 设置界面在前台");
                        // The reply and the error of requestLock are only logged; no state in this
                        // activity changes.
                        AitProvideImpl.getInstance().requestLock(DvrSettingActivity.this, new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        Log.i(tagName, "onReceive: 发送设置指令错误---" + e.getMessage());
                                    }
                                    @Override
                                    public void onResponse(String response) {
                                        Log.i(tagName, "onReceive: 发送设置指令---" + response);
                                    }
                                }
                        );
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // When the extra is absent the value falls back to WIFI_STATE_UNKNOWN, which
                // matches no case and is ignored.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Log.e(tagName, "Wifi  Lost ");

                }
            }
        }
    }

    @Override
    protected void initView() {

        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.dvr_set_title));

        leftContainer = findViewById(R.id.fr_tv_left);
        rightContainer = findViewById(R.id.fr_tv_right);
        leftTextView = findViewById(R.id.tv_left);

        leftContainer.setOnClickListener(this);
        rightTextView = findViewById(R.id.tv_right);
        // The right title button is hidden and disabled, so only the left one, which finishes the
        // activity, is active.
        rightTextView.setVisibility(View.INVISIBLE);
        rightContainer.setEnabled(false);
        gSensorText =  findViewById(R.id.g_sensor_tv);

        videoResolutionText = findViewById(R.id.video_resolution_tv);
        photoSizeText =  findViewById(R.id.photo_size_tv);
        soundRecordText =  findViewById(R.id.sound_record_tv);
        warnSoundText =  findViewById(R.id.warn_sound_tv);
        aiSensitivityText =  findViewById(R.id.tvAISensitivity);
        motorcycleCategoryText =  findViewById(R.id.tvMotorcycleCategory);
        videoRecordTimeText =  findViewById(R.id.video_record_time_tv);
        shutterReleaseText =  findViewById(R.id.shutter_release_tv);
        timeStampText =  findViewById(R.id.time_stamp_tv);
        gesturePhotoText =  findViewById(R.id.gesture_photo_tv);
        returnDefaultText =  findViewById(R.id.return_default_tv);
        firmwareVersionText =  findViewById(R.id.firmware_version_tv);
        gSensorStatusText =  findViewById(R.id.tvGsensor);
        gSensorLayout =  findViewById(R.id.dvr_gsensor_parent);
        formatSdcardLayout =  findViewById(R.id.dvr_format_sdcard_parent);
        formatSdcardLayout.setOnClickListener(this);
        collisionLayout =  findViewById(R.id.dvr_set_collide_parent);
        collisionLayout.setOnClickListener(this);
        videoRatioLayout =  findViewById(R.id.dvr_video_ratio_parent);
        videoRatioLayout.setOnClickListener(this);
        photoSizeLayout =  findViewById(R.id.dvr_photo_size_parent);
        photoSizeLayout.setOnClickListener(this);
        soundRecordLayout =  findViewById(R.id.dvr_sound_record_parent);
        soundRecordLayout.setOnClickListener(this);
        videoRecordTimeLayout =  findViewById(R.id.dvr_video_record_time_parent);
        videoRecordTimeLayout.setOnClickListener(this);
        shutterReleaseLayout =  findViewById(R.id.dvr_shutter_release_parent);
        shutterReleaseLayout.setOnClickListener(this);
        timeStampLayout =  findViewById(R.id.dvr_time_stamp_parent);
        timeStampLayout.setOnClickListener(this);
        gesturePhotoLayout =  findViewById(R.id.dvr_gesture_photo_parent);
        gesturePhotoLayout.setOnClickListener(this);
        warnSoundLayout =  findViewById(R.id.dvr_warn_sound_parent);
        warnSoundLayout.setOnClickListener(this);
        returnDefaultLayout =  findViewById(R.id.dvr_return_default_parent);
        returnDefaultLayout.setOnClickListener(this);
        resetWifiLayout =  findViewById(R.id.dvr_reset_wifi_password_parent);
        resetWifiLayout.setOnClickListener(this);
        firmwareVersionLayout =  findViewById(R.id.dvr_firmware_version_parent);
        firmwareVersionLayout.setOnClickListener(this);
        timeZoneLayout =  findViewById(R.id.dvr_time_zone_parent);
        timeZoneLayout.setOnClickListener(this);
        gSensorLayout.setOnClickListener(this);
        noiseLayout = findViewById(R.id.dvr_noise_parent);
        noiseText =  findViewById(R.id.noise_tv);
        timeZoneText =  findViewById(R.id.dvr_speed_time_zone_tv);
        noiseLayout.setOnClickListener(this);
        speedUnitLayout =  findViewById(R.id.dvr_speed_unit_parent);
        speedUnitLayout.setOnClickListener(this);
        speedUnitText =  findViewById(R.id.dvr_speed_unit_tv);
        speedCameraLayout =  findViewById(R.id.dvr_speed_camera_alert_parent);
        speedCameraLayout.setOnClickListener(this);
        speedCameraAlertText =  findViewById(R.id.speed_camera_alert_tv);
        videoHzLayout =  findViewById(R.id.dvr_video_Hz);
        videoHzLayout.setOnClickListener(this);
        videoHzText =  findViewById(R.id.tv_video_Hz);
        timeSettingText =  findViewById(R.id.tv_time_setting);
        aiSensitivityLayout = findViewById(R.id.dvrAISensitivityRl);
        aiSensitivityLayout.setOnClickListener(this);
        // These rows are wired without a field; onClick tells them apart by view id.
        findViewById(R.id.dvrMotorcycleCategory).setOnClickListener(this);
        findViewById(R.id.dvr_time_setting_parent).setOnClickListener(this);
        findViewById(R.id.dvr_tilt_detection).setOnClickListener(this);
        speedLimitLayout = findViewById(R.id.dvr_speed_limit_alert_parent);
        speedLimitLayout.setOnClickListener(this);
        findViewById(R.id.dvr_satellite_signal_rl).setOnClickListener(this);
        findViewById(R.id.rl_service_agreement).setOnClickListener(this);
        upgradeStatusText = findViewById(R.id.upgrade_status_tv);
        RelativeLayout appVersionLayout =  findViewById(R.id.app_version_parent);
        appVersionLayout.setOnClickListener(this);
        TextView appVersionText =  findViewById(R.id.app_version_tv2);
        // initFooterViews returns the app's versionName, or an empty string when the package
        // lookup fails.
        String packageName = initFooterViews();
        appVersionText.setText(packageName);
        // A DvrApp.serverAddress of exactly "GM2-M5" swaps the clip length row for the AI
        // sensitivity row. Any other value, null included, shows clip length and hides AI
        // sensitivity.
        if ("GM2-M5".equals(DvrApp.serverAddress)) {
            videoRecordTimeLayout.setVisibility(View.GONE);
            aiSensitivityLayout.setVisibility(View.VISIBLE);
        }else {
            videoRecordTimeLayout.setVisibility(View.VISIBLE);
            aiSensitivityLayout.setVisibility(View.GONE);

        }
        deviceInfo = getIntent().getStringExtra(AppConstants.ExtraKeys.MENU_INFO);
        if (!TextUtils.isEmpty(deviceInfo)) {
            parseDeviceStatus(deviceInfo);
        }
        // parseDeviceStatus stored product_info; a newer firmware is downloaded for the upgrade row
        new AppUpdater(this).checkFirmware(true);
    }

    /**
     * Opens a new SettingDialog with a ConnectCallback, given the stored password. Only the pwd
     * argument reaches the camera, through setName; ssid is only logged. The new password is
     * stored under "wifi_pwd", and "reset_wifi" is set to "ok", only when the reply holds the OK
     * value. An error or any other reply shows the modify-fail toast and keeps the old stored
     * password. Cancelling does nothing.
     */
    private void resetWifiPassword() {
        wifiPassword = PrefsHelper.getString(DvrSettingActivity.this, "wifi_pwd", "");
        SettingDialog wifiPasswordDialog = new SettingDialog(this, "123456", wifiPassword, true,
                new SettingDialog.ConnectCallback() {
                    @Override
                    public void onConnect(String ssid, String pwd) {
                        Log.i(TAG, "onSelectClick: ssid---" + ssid + ",pwd---" + pwd);
                        // Cancels in-flight OkHttp requests tagged "heartbeat" and clears
                        // settingsLocked before the command. onAfter sets settingsLocked again
                        // when the request finishes.
                        OkHttpUtils.getInstance().cancelTag("heartbeat");
                        DvrApp.settingsLocked = false;
                        AitProvideImpl.getInstance().setName(DvrSettingActivity.this, pwd, new StringCallback() {
                            @Override
                            public void onAfter() {
                                super.onAfter();
                                DvrApp.settingsLocked = true;
                            }

                            @Override
                            public void onError(Call request, Exception e) {
                                Log.i(TAG, "onError: setting wifi exception---" + e.getMessage());
                                messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                            }

                            @Override
                            public void onResponse(String result) {
                                Log.i(TAG, "onResponse: setting wifi---" + result);
                                // Success requires CameraCommand.okValue in the reply, and only
                                // then are the preferences written.
                                if (result.contains(CameraCommand.okValue)) {

                                    messageHandler.sendEmptyMessage(MSG_RESET_WIFI_OK);
                                    PrefsHelper.putString(DvrSettingActivity.this, "wifi_pwd", pwd);
                                    SpUtils.put(DvrSettingActivity.this, "reset_wifi","ok");
                                } else {

                                    messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                                }

                            }
                        });
                    }
                    @Override
                    public void onCancel() {

                    }
                });
        wifiPasswordDialog.show();
    }

    /**
     * Back, the app version (update check) and the service agreement row are handled locally.
     * Every other row first asks the camera for its record state, and its dialog is opened only
     * from the reply.
     */
    @Override
    public void onClick(View view) {
        // Stored in a field because the dialog is chosen later, inside the queryStatus reply.
        clickedViewId = view.getId();
        if (clickedViewId == R.id.fr_tv_left) {
            finish();
            return;
        }
        if (clickedViewId == R.id.app_version_parent) {
            checkAppUpdate();
            return;
        }
        // The service agreement dialog is built once and reused; a tap while it is showing does
        // nothing.
        if (clickedViewId == R.id.rl_service_agreement) {
            if (serviceAgreementDialog == null) {
                serviceAgreementDialog = new mServiceAgreementDialog(DvrSettingActivity.this);
            }
            if (!serviceAgreementDialog.isShowing()) {
                serviceAgreementDialog.show();
            }
            return;
        }

        // settings can only be changed while the camera is in standby; otherwise recording is stopped first
        AitProvideImpl.getInstance().queryStatus(DvrSettingActivity.this, new StringCallback() {
            // A failed status query drops the tap: a log line only, with no toast and no dialog.
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "setting: 获取录影状态---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // A reply without CameraCommand.okValue also drops the tap, after only a log line.
                if (response.contains(CameraCommand.okValue)) {
                    String recordStatus = "";

                    // The record state is the text after the first
                    // "Camera.Preview.MJPEG.status.record=", up to the first line separator. For a
                    // reply holding status.record=Standby followed by a line break, recordStatus
                    // is "Standby" and the dialog opens at once. Without the key it stays "", and
                    // the camera is sent requestFormatCard first.
                    String[] recordStatusStr = response.split("Camera.Preview.MJPEG.status.record=");

                    if (recordStatusStr.length>1){
                        // On Android, line.separator is "\n". A reply with "\r\n" endings leaves a
                        // trailing "\r", which the contains check below still accepts.
                        String[] sdStatusStr = recordStatusStr[1].split(System.getProperty("line.separator"));
                        if (sdStatusStr.length > 0) {
                            recordStatus = sdStatusStr[0];
                        }
                    }

                    Log.i(TAG, "onResponse: mRecordStatus---" + recordStatus);
                    // contains is used, so any state text that includes Standby counts as standby.
                    if (recordStatus.contains("Standby")) {

                        // Each case opens its dialog only if the dialog exists and is not already
                        // showing, so a repeated tap does not open a second copy.
                        switch (clickedViewId) {
                            case R.id.dvrAISensitivityRl:
                                if (aiSensitivityDialog != null && !aiSensitivityDialog.isShowing()) {
                                    aiSensitivityDialog.show();
                                }
                                break;
                            case R.id.dvrMotorcycleCategory:
                                if (motorcycleCategoryDialog != null && !motorcycleCategoryDialog.isShowing()) {
                                    motorcycleCategoryDialog.show();
                                }
                                break;
                            // The format and firmware rows share formatSdcardDialog. Each sets its
                            // own title before showing it, then sets pendingAction for onConfirm,
                            // so pendingAction changes only when the dialog was actually shown.
                            case R.id.dvr_format_sdcard_parent:
                                if (formatSdcardDialog != null && !formatSdcardDialog.isShowing()) {
                                    formatSdcardDialog.setMessageTitle(getString(R.string.dvr_format_sd_really));
                                    formatSdcardDialog.show();
                                    pendingAction = ACTION_FORMAT_SD;
                                }
                                break;

                            case R.id.dvr_return_default_parent:
                                if (returnDefaultDialog != null && !returnDefaultDialog.isShowing()) {
                                    returnDefaultDialog.setMessageTitle(getString(R.string.xhf_return_default_dialog));
                                    returnDefaultDialog.show();
                                    pendingAction = ACTION_RETURN_DEFAULT;
                                }
                                break;
                            case R.id.dvr_set_collide_parent:
                                if (collisionDialog != null && !collisionDialog.isShowing()) {
                                    collisionDialog.show();
                                }
                                break;

                            // The G-sensor dialog sends its command as soon as a position is
                            // picked; it has no OK step.
                            case R.id.dvr_gsensor_parent: {
                                if (gSensorDialog != null && !gSensorDialog.isShowing()) {
                                    gSensorDialog.show();
                                }
                            }

                            break;

                            case R.id.dvr_photo_size_parent: {
                                if (photoSizeDialog != null && !photoSizeDialog.isShowing()) {
                                    photoSizeDialog.show();
                                }
                            }

                            break;

                            case R.id.dvr_sound_record_parent: {
                                if (soundRecordDialog != null && !soundRecordDialog.isShowing()) {
                                    soundRecordDialog.show();
                                }
                            }

                            break;

                            case R.id.dvr_video_record_time_parent: {
                                if (videoRecordTimeDialog != null && !videoRecordTimeDialog.isShowing()) {
                                    videoRecordTimeDialog.show();
                                }
                            }

                            break;

                            case R.id.dvr_shutter_release_parent: {
                                if (shutterReleaseDialog != null && !shutterReleaseDialog.isShowing()) {
                                    shutterReleaseDialog.show();
                                }
                            }

                            break;

                            case R.id.dvr_time_stamp_parent: {
                                if (timeStampDialog != null && !timeStampDialog.isShowing()) {
                                    timeStampDialog.show();
                                }
                            }

                            break;

                            case R.id.dvr_gesture_photo_parent:
                                if (gesturePhotoDialog != null && !gesturePhotoDialog.isShowing()) {
                                    gesturePhotoDialog.show();
                                }

                                break;

                            case R.id.dvr_video_ratio_parent: {
                                if (videoRatioDialog != null && !videoRatioDialog.isShowing()) {
                                    videoRatioDialog.show();
                                }
                            }
                            break;

                            case R.id.dvr_warn_sound_parent: {
                                if (warnSoundDialog != null && !warnSoundDialog.isShowing()) {
                                    warnSoundDialog.show();
                                }
                            }
                            break;
                            case R.id.dvr_noise_parent:
                                if (noiseDialog != null && !noiseDialog.isShowing()) {
                                    noiseDialog.show();
                                }
                                break;

                            case R.id.dvr_time_zone_parent:
                                Log.i(TAG, "onResponse: 设定时区");
                                if (timeZoneDialog != null && !timeZoneDialog.isShowing()) {
                                    timeZoneDialog.show();
                                }
                                break;

                            case R.id.dvr_speed_unit_parent:
                                Log.i(TAG, "onResponse: 速度单位");
                                if (speedUnitDialog != null && !speedUnitDialog.isShowing()) {
                                    speedUnitDialog.show();
                                }
                                break;
                            case R.id.dvr_video_Hz:
                                if (videoHzDialog != null && !videoHzDialog.isShowing()) {
                                    videoHzDialog.show();
                                }
                                break;
                            case R.id.dvr_time_setting_parent:
                                if (timeSettingDialog != null && !timeSettingDialog.isShowing()) {
                                    timeSettingDialog.show();
                                }
                                break;
                            case R.id.dvr_tilt_detection:
                                if (tiltDetectionDialog != null && !tiltDetectionDialog.isShowing()) {
                                    tiltDetectionDialog.show();
                                }
                                break;
                            case R.id.dvr_speed_camera_alert_parent:
                                Log.i(TAG, "onResponse: 测速照相提醒");

                                if (speedCameraAlertDialog != null && !speedCameraAlertDialog.isShowing()) {
                                    speedCameraAlertDialog.show();
                                }
                                break;
                            case R.id.dvr_speed_limit_alert_parent:
                                Log.i(TAG, "onResponse: 自定测速提示");
                                Log.i(TAG, "onResponse:测速等级---" + speedLimitLevel);
                                if (speedLimitAlertDialog != null && !speedLimitAlertDialog.isShowing()) {
                                    speedLimitAlertDialog.show();
                                }
                                break;
                            // The Wi-Fi password row builds a new dialog on every tap instead of
                            // reusing a field.
                            case R.id.dvr_reset_wifi_password_parent:
                                Log.i(TAG, "onClick: reset wifi passcode");
                                resetWifiPassword();
                                break;
                            case R.id.dvr_firmware_version_parent:
                                if (formatSdcardDialog != null && !formatSdcardDialog.isShowing()) {
                                    formatSdcardDialog.setMessageTitle(getString(R.string.dvr_upgrade_really));
                                    formatSdcardDialog.show();
                                    pendingAction = ACTION_UPGRADE;
                                }
                                break;
                            // The satellite signal screen opens only after the same record-state
                            // check as the settings rows.
                            case R.id.dvr_satellite_signal_rl:
                                startActivity(new Intent(DvrSettingActivity.this, SatelliteSignalActivity.class));
                                break;
                            case R.id.fr_tv_left:
                                finish();
                                break;
                        }
                    } else {
                        // When the camera is not in Standby, requestFormatCard is sent, and the
                        // dialog opens only if that reply holds the OK value. An error or any
                        // other reply leaves only a log line.
                        AitProvideImpl.getInstance().requestFormatCard(DvrSettingActivity.this, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Log.i(TAG, "onError: 设置为不录像---" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, "onResponse: 1210---" + response);
                                if (response.contains(CameraCommand.okValue)) {

                                    // This switch repeats the one in the Standby branch case for
                                    // case, so a row added or changed there must be changed here
                                    // too.
                                    switch (clickedViewId) {
                                        case R.id.dvrAISensitivityRl:
                                            if (aiSensitivityDialog != null && !aiSensitivityDialog.isShowing()) {
                                                aiSensitivityDialog.show();
                                            }
                                            break;
                                        case R.id.dvrMotorcycleCategory:
                                            if (motorcycleCategoryDialog != null && !motorcycleCategoryDialog.isShowing()) {
                                                motorcycleCategoryDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_format_sdcard_parent:
                                            if (formatSdcardDialog != null && !formatSdcardDialog.isShowing()) {
                                                formatSdcardDialog.setMessageTitle(getString(R.string.dvr_format_sd_really));
                                                formatSdcardDialog.show();
                                                pendingAction = ACTION_FORMAT_SD;
                                            }
                                            break;

                                        case R.id.dvr_return_default_parent:
                                            if (returnDefaultDialog != null && !returnDefaultDialog.isShowing()) {
                                                returnDefaultDialog.setMessageTitle(getString(R.string.xhf_return_default_dialog));
                                                returnDefaultDialog.show();
                                                pendingAction = ACTION_RETURN_DEFAULT;
                                            }
                                            break;
                                        case R.id.dvr_set_collide_parent:
                                            if (collisionDialog != null && !collisionDialog.isShowing()) {
                                                collisionDialog.show();
                                            }
                                            break;

                                        case R.id.dvr_gsensor_parent: {
                                            {
                                                if (gSensorDialog != null && !gSensorDialog.isShowing()) {
                                                    gSensorDialog.show();
                                                }
                                            }
                                        }

                                        break;

                                        case R.id.dvr_photo_size_parent: {
                                            if (photoSizeDialog != null && !photoSizeDialog.isShowing()) {
                                                photoSizeDialog.show();
                                            }
                                        }

                                        break;

                                        case R.id.dvr_sound_record_parent: {
                                            if (soundRecordDialog != null && !soundRecordDialog.isShowing()) {
                                                soundRecordDialog.show();
                                            }
                                        }

                                        break;

                                        case R.id.dvr_video_record_time_parent: {
                                            if (videoRecordTimeDialog != null && !videoRecordTimeDialog.isShowing()) {
                                                videoRecordTimeDialog.show();
                                            }
                                        }

                                        break;

                                        case R.id.dvr_shutter_release_parent: {
                                            if (shutterReleaseDialog != null && !shutterReleaseDialog.isShowing())
                                                shutterReleaseDialog.show();

                                        }

                                        break;

                                        case R.id.dvr_time_stamp_parent: {
                                            if (timeStampDialog != null && !timeStampDialog.isShowing()) {
                                                timeStampDialog.show();
                                            }
                                        }

                                        break;

                                        case R.id.dvr_gesture_photo_parent:
                                            if (gesturePhotoDialog != null && !gesturePhotoDialog.isShowing()) {
                                                gesturePhotoDialog.show();
                                            }

                                            break;

                                        case R.id.dvr_video_ratio_parent: {
                                            if (videoRatioDialog != null && !videoRatioDialog.isShowing()) {
                                                videoRatioDialog.show();
                                            }
                                        }
                                        break;

                                        case R.id.dvr_warn_sound_parent: {
                                            if (warnSoundDialog != null && !warnSoundDialog.isShowing()) {
                                                warnSoundDialog.show();
                                            }
                                        }
                                        break;
                                        case R.id.dvr_noise_parent:
                                            if (noiseDialog != null && !noiseDialog.isShowing()) {
                                                noiseDialog.show();
                                            }
                                            break;

                                        case R.id.dvr_time_zone_parent:
                                            Log.i(TAG, "onResponse: 设定时区");
                                            if (timeZoneDialog != null && !timeZoneDialog.isShowing()) {
                                                timeZoneDialog.show();
                                            }
                                            break;

                                        case R.id.dvr_speed_unit_parent:
                                            Log.i(TAG, "onResponse: 速度单位");
                                            if (speedUnitDialog != null && !speedUnitDialog.isShowing()) {
                                                speedUnitDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_video_Hz:
                                            if (videoHzDialog != null && !videoHzDialog.isShowing()) {
                                                videoHzDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_time_setting_parent:
                                            if (timeSettingDialog != null && !timeSettingDialog.isShowing()) {
                                                timeSettingDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_tilt_detection:
                                            if (tiltDetectionDialog != null && !tiltDetectionDialog.isShowing()) {
                                                tiltDetectionDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_speed_camera_alert_parent:
                                            Log.i(TAG, "onResponse: 测速照相提醒");

                                            if (speedCameraAlertDialog != null && !speedCameraAlertDialog.isShowing()) {
                                                speedCameraAlertDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_speed_limit_alert_parent:
                                            Log.i(TAG, "onResponse: 自定测速提示");
                                            Log.i(TAG, "onResponse:测速等级---" + speedLimitLevel);
                                            if (speedLimitAlertDialog != null && !speedLimitAlertDialog.isShowing()) {
                                                speedLimitAlertDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_reset_wifi_password_parent:
                                            Log.i(TAG, "onClick: reset wifi passcode");
                                            resetWifiPassword();
                                            break;
                                        case R.id.dvr_firmware_version_parent:
                                            if (formatSdcardDialog != null && !formatSdcardDialog.isShowing()) {
                                                formatSdcardDialog.setMessageTitle(getString(R.string.dvr_upgrade_really));
                                                formatSdcardDialog.show();
                                                pendingAction = ACTION_UPGRADE;
                                            }
                                            break;
                                        case R.id.dvr_satellite_signal_rl:
                                            startActivity(new Intent(DvrSettingActivity.this, SatelliteSignalActivity.class));
                                            break;
                                        case R.id.fr_tv_left:
                                            finish();
                                            break;
                                    }

                                } else {
                                    Log.i(TAG, "onResponse1266: 机器在录像状态");
                                }
                                Log.i(TAG, "onResponse: 设置为不录像");
                            }
                        });
                    }
                } else {
                    Log.i(TAG, "onResponse1274: 机器在录像状态");
                }

            }
        });


    }

    @Override
    protected void initData() {
        savedSsid = PrefsHelper.getString(DvrSettingActivity.this, "wifi_ssid", "");
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Both confirm dialogs pass this activity as their ConfirmCallback, so their buttons end
        // in this class's onConfirm and onCancel, with pendingAction telling the jobs apart.
        formatSdcardDialog = new SettingDialog(this, null, getString(R.string.dvr_format_sd_really), 1, DvrSettingActivity.this);
        returnDefaultDialog = new SettingDialog(this, null, getString(R.string.xhf_return_default_dialog), 1, DvrSettingActivity.this);
        // Selecting stores the position in parkGuardLevel, and OK sends it with setBuzzer. This OK
        // handler cancels the heartbeat requests but leaves settingsLocked alone, and the dialog
        // closes before the reply arrives.
        parkGuardDialog = new SettingDialog(this, parkGuardLevel, 8, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int pos) {
                parkGuardLevel = pos;
                Logger.d(parkGuardLevel + "----- park_guard_level");
            }

        });
        parkGuardDialog.setOkCallback(new SettingDialog.OkCallback() {
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                AitProvideImpl.getInstance().setBuzzer(DvrSettingActivity.this, parkGuardLevel, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }

                });
                parkGuardDialog.dismiss();
            }
        });
        // Positions use the numbers parseDeviceStatus derives from the GSensor line: OFF 0, LEVEL0
        // 1, LEVEL2 2, LEVEL4 3. Selecting only stores the position; no label is updated.
        collisionDialog = new SettingDialog(this, protectLevel, 9, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                protectLevel = pos;
                Logger.d(protectLevel + "-----protect_level ");

                Log.i(TAG, "onRadioListener: protect_level---" + protectLevel);
                if (protectLevel == 1 || protectLevel == 2) {
                } else if (protectLevel == 0) {
                }

            }

        });
        collisionDialog.setOkCallback(new SettingDialog.OkCallback() {

            // Most OK handlers below share this shape. They cancel heartbeat requests, clear
            // settingsLocked, send the command and close the dialog at once, without waiting for
            // the reply. onAfter sets settingsLocked again, and the reply becomes a success toast
            // only when it holds CameraCommand.okValue.
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setLoop(DvrSettingActivity.this, protectLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }

                });
                collisionDialog.dismiss();
            }

        });
        // Selecting stores the position in videoLevel and updates the resolution label at once,
        // before any command is sent. Positions 0 and 2 pick a 1080P or 720P label for the device
        // family; positions 1 and 3 pick the 27.5 fps labels.
        videoRatioDialog = new SettingDialog(this, videoLevel, 10, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                videoLevel = pos;
                Logger.d(videoLevel + "-----video_level ");
                // The three device checks run in turn, so a later match wins: F9xx over F730c over
                // M5. For example, position 0 on an F9xx device ends with xhf_fhd.
                if (videoLevel == 0) {

                    videoResolutionText.setText(R.string.xhf_1080p);
                    if (WifiUtils.isM5Device(DvrSettingActivity.this)) {
                        videoResolutionText.setText(R.string.xhf_1080p_mizhi);
                    }
                    if (WifiUtils.isF730cDevice(DvrSettingActivity.this)) {
                        videoResolutionText.setText(R.string.xhf_1080p_f730c);
                    }
                    if (WifiUtils.isF9xxDevice(DvrSettingActivity.this)){
                        videoResolutionText.setText(R.string.xhf_fhd);
                    }
                } else if (videoLevel == 1) {

                    videoResolutionText.setText(R.string.xhf_1080p_27_5fps);
                } else if (videoLevel == 2) {

                    videoResolutionText.setText(R.string.xhf_720p);
                    if (WifiUtils.isM5Device(DvrSettingActivity.this)) {
                        videoResolutionText.setText(R.string.xhf_720p_mizhi);
                    }
                    if (WifiUtils.isF730cDevice(DvrSettingActivity.this)) {
                        videoResolutionText.setText(R.string.xhf_720p_f730c);
                    }
                    if (WifiUtils.isF9xxDevice(DvrSettingActivity.this)){
                        videoResolutionText.setText(R.string.xhf_hd);
                    }
                } else if (videoLevel == 3) {

                    videoResolutionText.setText(R.string.xhf_720p_27_5fps);
                }
            }

        });
        videoRatioDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                Log.i(TAG, "onYesClick: 分辨率点击的---" + videoLevel);
                // For M5, F9xx and F730c devices, position 0 is sent as 4 and position 2 as 5. The
                // remap writes into videoLevel itself, so pressing OK again without a new
                // selection sends 4 or 5 unchanged, and the label is not recomputed.
                if (WifiUtils.isM5Device(DvrSettingActivity.this)||WifiUtils.isF9xxDevice(DvrSettingActivity.this)||WifiUtils.isF730cDevice(DvrSettingActivity.this)) {
                    if (videoLevel == 0) {

                        videoLevel = 4;
                    } else if (videoLevel == 2) {

                        videoLevel = 5;
                    }
                }

                AitProvideImpl.getInstance().setMode(DvrSettingActivity.this, videoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onResponse: 分辨率错误---" + e.getMessage());
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: 分辨率---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }

                });
                videoRatioDialog.dismiss();

            }

        });

        // Positions match parseDeviceStatus's ImageRes mapping: 2MP 5, 3MP 4, 5MP 3. Selecting
        // only stores the position; no label is updated.
        photoSizeDialog = new SettingDialog(this, imageSizeLevel, 13, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                imageSizeLevel = pos;
                Logger.d(imageSizeLevel +"-----image_size_level ");
                Log.i(TAG, "onRadioListener: image_size_level---"+imageSizeLevel);

                if (imageSizeLevel == 5 || imageSizeLevel == 4) {
                } else if (imageSizeLevel == 3) {
                }

            }

        });
        photoSizeDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // Two commands go out: setAudio with imageSizeLevel and setLanguage with
                // gesturePhotoLevel. Each has its own onAfter and toast, so settingsLocked is set
                // again when the first one finishes, and two toasts can appear.
                AitProvideImpl.getInstance().setAudio(DvrSettingActivity.this, imageSizeLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: image size exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: image response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }

                    }
                });
                AitProvideImpl.getInstance().setLanguage(DvrSettingActivity.this, gesturePhotoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: gesture photo exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: gesture photo  response---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });

                photoSizeDialog.dismiss();
            }

        });

        soundRecordDialog = new SettingDialog(this, soundRecordLevel, 14, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int pos) {
                // For this dialog the choice is held in checkedIndex until the camera confirms it.
                // It is copied to selectedIndex, and the label changes, only on an OK reply, so a
                // rejected value leaves the old state shown.
                soundRecordDialog.checkedIndex = pos;
            }

        });
        soundRecordDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // Sends checkedIndex. soundRecordLevel only seeds the dialog and is not updated
                // here.
                AitProvideImpl.getInstance().setValue(DvrSettingActivity.this, soundRecordDialog.checkedIndex, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: sound record exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: sound record response---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                            soundRecordDialog.selectedIndex = soundRecordDialog.checkedIndex;
                            // Position 0 shows off and 1 shows on. Any other position updates
                            // selectedIndex but leaves the label.
                            if (soundRecordDialog.selectedIndex == 0) {
                                soundRecordText.setText(R.string.xhf_off);
                            } else if (soundRecordDialog.selectedIndex == 1) {
                                soundRecordText.setText(R.string.xhf_on);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
                soundRecordDialog.dismiss();
            }

        });

        // Selecting stores the position and updates the label right away, before the camera
        // answers, so a rejected change still shows the new value. OK sends warnSoundLevel with
        // setWatermark.
        warnSoundDialog = new SettingDialog(this, warnSoundLevel, 19, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                warnSoundLevel = pos;
                Log.i(TAG, "onRadioListener: warn_sound_level---" + warnSoundLevel);
                if (warnSoundLevel == 0) {
                    // 关闭

                    warnSoundText.setText(R.string.xhf_off);
                } else if (warnSoundLevel == 1) {
                    // 打开

                    warnSoundText.setText(R.string.xhf_on);
                }

            }

        });
        warnSoundDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setWatermark(DvrSettingActivity.this, warnSoundLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: warn sound exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: warn sound response---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
                warnSoundDialog.dismiss();
            }

        });
        // The choice stays in checkedIndex until the camera accepts it; OK sends it with
        // setVideoClipTime.
        videoRecordTimeDialog = new SettingDialog(this, videoClipTimeLevel, 15, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                videoRecordTimeDialog.checkedIndex = pos;

            }

        });
        videoRecordTimeDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setVideoClipTime(DvrSettingActivity.this, videoRecordTimeDialog.checkedIndex, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: video length exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: video length response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                            videoRecordTimeDialog.selectedIndex = videoRecordTimeDialog.checkedIndex;
                            // Labels exist for positions 0, 1, 2, 3 and 5, the same numbers
                            // parseDeviceStatus gives 30SEC, 1MIN, 2MIN, 3MIN and 5MIN. Position 4
                            // updates selectedIndex but leaves the label.
                            if (videoRecordTimeDialog.selectedIndex == 0) {
                                videoRecordTimeText.setText(R.string.xhf_30sec);
                            } else if (videoRecordTimeDialog.selectedIndex == 1) {
                                videoRecordTimeText.setText(R.string.xhf_1min);
                            } else if (videoRecordTimeDialog.selectedIndex == 2) {
                                videoRecordTimeText.setText(R.string.xhf_2min);
                            } else if (videoRecordTimeDialog.selectedIndex == 3) {
                                videoRecordTimeText.setText(R.string.xhf_3min);
                            } else if (videoRecordTimeDialog.selectedIndex == 5) {
                                videoRecordTimeText.setText(R.string.xhf_5min);
                            }
                        } else {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
                videoRecordTimeDialog.dismiss();
            }

        });

        // Selecting updates the label at once (0 off, 1 on) before OK sends shutterLevel with
        // setSpeed, so a rejected change still shows the new label.
        shutterReleaseDialog = new SettingDialog(this, shutterLevel, 16, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                shutterLevel = pos;
                Log.i(TAG, "onRadioListener: shutter_level---" + shutterLevel);
                if (shutterLevel == 0) {

                    shutterReleaseText.setText(R.string.xhf_off);
                } else if (shutterLevel == 1) {

                    shutterReleaseText.setText(R.string.xhf_on);
                }

            }

        });
        shutterReleaseDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setSpeed(DvrSettingActivity.this, shutterLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                            Log.i(TAG, "onError: photo shutter exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: photo shutter response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }

                    }
                });
                shutterReleaseDialog.dismiss();
            }

        });


        // The choice stays in checkedIndex. OK sends it with setDate and copies it to
        // selectedIndex only on an OK reply.
        timeStampDialog = new SettingDialog(this, timeStampLevel, 17, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                timeStampDialog.checkedIndex = pos;

            }

        });
        timeStampDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setDate(DvrSettingActivity.this, timeStampDialog.checkedIndex, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: time stamp exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: time stamp response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                            timeStampDialog.selectedIndex = timeStampDialog.checkedIndex;
                            // Positions 0 and 2 show off, and 1 and 4 show on, matching the parse
                            // of OFF, DATELOGO, ON and DATELOGOSPEED. Position 3, the parse's DATE
                            // value, keeps the old label.
                            if (timeStampDialog.selectedIndex == 0) {
                                timeStampText.setText(R.string.xhf_off);
                            } else if (timeStampDialog.selectedIndex == 1) {
                                timeStampText.setText(R.string.xhf_on);
                            } else if (timeStampDialog.selectedIndex == 2) {
                                timeStampText.setText(R.string.xhf_off);
                            } else if (timeStampDialog.selectedIndex == 4) {
                                timeStampText.setText(R.string.xhf_on);
                            }
                        } else {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
                timeStampDialog.dismiss();
            }

        });
        // Selecting updates the label at once (0 off, 1 on), and OK sends gesturePhotoLevel with
        // setLanguage. The photo size OK handler also sends this same field.
        gesturePhotoDialog = new SettingDialog(this, gesturePhotoLevel, 18, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                gesturePhotoLevel = pos;
                Log.i(TAG, "onRadioListener: gesture_photo_level---" + gesturePhotoLevel);
                if (gesturePhotoLevel == 0) {

                    gesturePhotoText.setText(R.string.xhf_off);
                } else if (gesturePhotoLevel == 1) {

                    gesturePhotoText.setText(R.string.xhf_on);
                }

            }

        });
        gesturePhotoDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setLanguage(DvrSettingActivity.this, gesturePhotoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: gesture photo exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: gesture photo  response---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
                gesturePhotoDialog.dismiss();
            }

        });

        // Built with a null callback, so it has no confirm action. Code closes it through
        // messageHandler or directly in the request callbacks.
        sdFormatProgressDialog = new SettingDialog(this, null, getString(R.string.dvr_sdcard_format_msg), 5, null);

        // Picking a position sends setGsensorCheckAtan at once, without touching the heartbeat
        // requests or settingsLocked. The dialog closes on the reply or the error. The label
        // changes only on an OK reply, while gSensorCheckState keeps the picked value either way.
        gSensorDialog = new SettingDialog(DvrSettingActivity.this, gSensorCheckState, 28,
                new SettingDialog.SelectCallback() {
                    @Override
                    public void onSelected(int pos) {
                        gSensorCheckState = pos;
                        AitProvideImpl.getInstance().setGsensorCheckAtan(DvrSettingActivity.this, gSensorCheckState, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                                gSensorDialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response) {
                                gSensorDialog.dismiss();
                                if (response.contains(CameraCommand.okValue)) {
                                    gSensorStatusText.setText(gSensorCheckState == 1 ? getString(R.string.xhf_on) : getString(R.string.xhf_off));
                                } else {
                                    messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                                }

                            }
                        });
                    }
                });

        // The choice stays in checkedIndex; OK sends it with setBrightness.
        noiseDialog = new SettingDialog(this, noiseState, 29, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                noiseDialog.checkedIndex = pos;

            }

        });
        noiseDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                AitProvideImpl.getInstance().setBrightness(DvrSettingActivity.this, noiseDialog.checkedIndex, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        noiseDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Here the dialog closes only after the reply or the error, unlike the
                        // handlers that close right after sending. This handler also leaves the
                        // heartbeat requests and settingsLocked alone.
                        noiseDialog.dismiss();
                        if (response.contains(CameraCommand.okValue)) {
                            noiseDialog.selectedIndex = noiseDialog.checkedIndex;
                            // Position 1 shows on and any other position shows off, mirroring the
                            // parse, where ON, UNKNOW and empty all give 1.
                            noiseText.setText(getString(noiseDialog.selectedIndex == 1 ? R.string.xhf_on : R.string.xhf_off));

                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
            }

        });

        // The choice stays in checkedIndex. OK sends it with setResolution and copies it to
        // selectedIndex only on an OK reply.
        timeZoneDialog = new SettingDialog(this, timeZoneLevel, 23, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int pos) {
                timeZoneDialog.checkedIndex = pos;
            }

        });
        timeZoneDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setResolution(DvrSettingActivity.this, timeZoneDialog.checkedIndex, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: time zone exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: time zone response---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                            timeZoneDialog.selectedIndex = timeZoneDialog.checkedIndex;
                            // Indexes 0 to 26 pick gmt_12_00_n, through gmt_00_00 at 12, up to
                            // glm_14_add at 26. This is the same order in which the TimeZone parse
                            // assigns GMTD12 through GMTA14; for example, index 20 shows
                            // gmt_08_00_p.
                            if (timeZoneDialog.selectedIndex == 0) {
                                timeZoneText.setText(R.string.gmt_12_00_n);
                            } else if (timeZoneDialog.selectedIndex == 1) {
                                timeZoneText.setText(R.string.gmt_11_00_n);
                            } else if (timeZoneDialog.selectedIndex == 2) {
                                timeZoneText.setText(R.string.gmt_10_00_n);
                            } else if (timeZoneDialog.selectedIndex == 3) {
                                timeZoneText.setText(R.string.gmt_09_00_n);
                            } else if (timeZoneDialog.selectedIndex == 4) {
                                timeZoneText.setText(R.string.gmt_08_00_n);
                            } else if (timeZoneDialog.selectedIndex == 5) {
                                timeZoneText.setText(R.string.gmt_07_00_n);
                            } else if (timeZoneDialog.selectedIndex == 6) {
                                timeZoneText.setText(R.string.gmt_06_00_n);
                            } else if (timeZoneDialog.selectedIndex == 7) {
                                timeZoneText.setText(R.string.gmt_05_00_n);
                            } else if (timeZoneDialog.selectedIndex == 8) {
                                timeZoneText.setText(R.string.gmt_04_00_n);
                            } else if (timeZoneDialog.selectedIndex == 9) {
                                timeZoneText.setText(R.string.gmt_03_00_n);
                            } else if (timeZoneDialog.selectedIndex == 10) {
                                timeZoneText.setText(R.string.gmt_02_00_n);
                            } else if (timeZoneDialog.selectedIndex == 11) {
                                timeZoneText.setText(R.string.gmt_01_00_n);
                            } else if (timeZoneDialog.selectedIndex == 12) {
                                timeZoneText.setText(R.string.gmt_00_00);
                            } else if (timeZoneDialog.selectedIndex == 13) {
                                timeZoneText.setText(R.string.gmt_01_00_p);
                            } else if (timeZoneDialog.selectedIndex == 14) {
                                timeZoneText.setText(R.string.gmt_02_00_p);
                            } else if (timeZoneDialog.selectedIndex == 15) {
                                timeZoneText.setText(R.string.gmt_03_00_p);
                            } else if (timeZoneDialog.selectedIndex == 16) {
                                timeZoneText.setText(R.string.gmt_04_00_p);
                            } else if (timeZoneDialog.selectedIndex == 17) {
                                timeZoneText.setText(R.string.gmt_05_00_p);
                            } else if (timeZoneDialog.selectedIndex == 18) {
                                timeZoneText.setText(R.string.gmt_06_00_p);
                            } else if (timeZoneDialog.selectedIndex == 19) {
                                timeZoneText.setText(R.string.gmt_07_00_p);
                            } else if (timeZoneDialog.selectedIndex == 20) {
                                timeZoneText.setText(R.string.gmt_08_00_p);
                            } else if (timeZoneDialog.selectedIndex == 21) {
                                timeZoneText.setText(R.string.gmt_09_00_p);
                            } else if (timeZoneDialog.selectedIndex == 22) {
                                timeZoneText.setText(R.string.gmt_10_00_p);
                            } else if (timeZoneDialog.selectedIndex == 23) {
                                timeZoneText.setText(R.string.gmt_11_00_p);
                            } else if (timeZoneDialog.selectedIndex == 24) {
                                timeZoneText.setText(R.string.gmt_12_00_p);
                            } else if (timeZoneDialog.selectedIndex == 25) {
                                timeZoneText.setText(R.string.glm_13_add);
                            } else if (timeZoneDialog.selectedIndex == 26) {
                                timeZoneText.setText(R.string.glm_14_add);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
                timeZoneDialog.dismiss();
            }

        });
        // The choice stays in checkedIndex, and OK sends it with setVolume. Position 0 shows km/h
        // and 1 shows mph, as in the SpeedUint parse.
        speedUnitDialog = new SettingDialog(this, speedUnitLevel, 20, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                speedUnitDialog.checkedIndex = pos;

            }

        });
        speedUnitDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setVolume(DvrSettingActivity.this, speedUnitDialog.checkedIndex, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: speed unit exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: speed unit response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                            speedUnitDialog.selectedIndex = speedUnitDialog.checkedIndex;
                            if (speedUnitDialog.selectedIndex == 0) {
                                speedUnitText.setText(R.string.n3_dog_speed_unit_kmh);
                            } else if (speedUnitDialog.selectedIndex == 1) {
                                speedUnitText.setText(R.string.n3_dog_speed_unit_mph);
                            }
                        } else {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
                speedUnitDialog.dismiss();
            }

        });
        // parseDeviceStatus does not set speedLimitLevel, so this dialog is always constructed
        // with position 0. The setting has no label; OK sends the level with setMotion, and only a
        // toast reports the result.
        speedLimitAlertDialog = new SettingDialog(this, speedLimitLevel, 22, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                speedLimitLevel = pos;
            }

        });
        speedLimitAlertDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setMotion(DvrSettingActivity.this, speedLimitLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        // One message per reply: the OK value gives success and anything else
                        // gives fail. No label or index changes.
                        messageHandler.sendEmptyMessage(response.contains(CameraCommand.okValue) ? MSG_MODIFY_SUCCESS : MSG_MODIFY_FAIL);
                    }
                });
                speedLimitAlertDialog.dismiss();
            }

        });
        // The choice stays in checkedIndex, and OK sends it with getChannelInfo. Position 0 means
        // on and 1 means off, the same inverted order the SpeedCamAlert parse uses.
        speedCameraAlertDialog = new SettingDialog(this, speedCameraAlertLevel, 21, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                speedCameraAlertDialog.checkedIndex = pos;

            }

        });
        speedCameraAlertDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().getChannelInfo(DvrSettingActivity.this, speedCameraAlertDialog.checkedIndex, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        Log.i(TAG, "onError: speed camera alert exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: speed camera alert response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                            speedCameraAlertDialog.selectedIndex = speedCameraAlertDialog.checkedIndex;
                            if (speedCameraAlertDialog.selectedIndex == 0) {
                                speedCameraAlertText.setText(R.string.xhf_on);
                            } else if (speedCameraAlertDialog.selectedIndex == 1) {
                                speedCameraAlertText.setText(R.string.xhf_off);
                            }
                        } else {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
                speedCameraAlertDialog.dismiss();
            }

        });
        // Only positions 0 (50 Hz) and 1 (60 Hz) are stored. Any other position leaves
        // checkedIndex as it was.
        videoHzDialog = new SettingDialog(this, flickerLevel, 30, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                if (pos == 0) {

                    videoHzDialog.checkedIndex = 0;
                } else if (pos == 1) {

                    videoHzDialog.checkedIndex = 1;
                }

            }

        });
        // OK sends checkedIndex with setQuality and closes the dialog only on the reply or the
        // error, without touching the heartbeat requests or settingsLocked. On an OK reply,
        // position 0 shows the 50 Hz string and position 1 the 60 Hz string.
        videoHzDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                AitProvideImpl.getInstance().setQuality(DvrSettingActivity.this, videoHzDialog.checkedIndex, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        videoHzDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        videoHzDialog.dismiss();
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                            videoHzDialog.selectedIndex = videoHzDialog.checkedIndex;
                            if (videoHzDialog.selectedIndex == 0) {
                                videoHzText.setText(getResources().getString(R.string.xhf_video_50hz));
                            } else if (videoHzDialog.selectedIndex == 1) {
                                videoHzText.setText(getResources().getString(R.string.xhf_video_60hz));
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                    }
                });
            }

        });
        // The synchronisation choice lives only in local preferences and defaults to 1 when never
        // stored. 0 shows xhf_cancel and 1 shows yes; any other value leaves the layout text.
        int syncLevel = SharedPrefsUtils.get(this, "time_synchronous_level", 1);
        if (syncLevel == 0) {
            timeSettingText.setText(R.string.xhf_cancel);
        } else if (syncLevel == 1) {
            timeSettingText.setText(R.string.yes);
        }
        // Selecting only stores the position in checkedIndex. The log line prints the captured
        // syncLevel, not the new position.
        timeSettingDialog = new SettingDialog(this,syncLevel,35, new SettingDialog.SelectCallback() {

            @Override
            public void onSelected(int pos) {
                Log.i(TAG, "onRadioListener: sound_level---" + syncLevel);
                timeSettingDialog.checkedIndex = pos;

            }
        });
        timeSettingDialog.setOkCallback(new SettingDialog.OkCallback() {

            public void onOk() {
                // Only position 1 talks to the camera: a CameraCommand is built for the gateway
                // address stored under "wifi_gateway" and sent with sendCommandAsync. Any other
                // position is handled locally.
                if (timeSettingDialog.checkedIndex == 1) {

                    //时间同步
                    String gw_address = PrefsHelper.getString(DvrApp.getInstance().getApplicationContext(), "wifi_gateway", "192.72.1.1");
                    CameraCommand cc = new CameraCommand(DvrApp.getInstance().getApplicationContext());
                    cc.setGatewayAddress(gw_address);
                    // The command is built from the application context rather than this activity,
                    // and its gateway falls back to the literal default when no "wifi_gateway"
                    // value is stored.
                    AitProvideImpl.getInstance().sendCommandAsync(cc, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                            timeSettingDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            // Any reply, OK or not, records position 1 and stores 1 under
                            // time_synchronous_level; only the toast depends on okValue. An error
                            // keeps the stored value and the label.
                            timeSettingDialog.dismiss();
                            timeSettingText.setText(R.string.yes);
                            timeSettingDialog.selectedIndex = 1;
                            timeSettingDialog.checkedIndex = 1;
                            SharedPrefsUtils.put(DvrSettingActivity.this, "time_synchronous_level", 1);
                            if (response.contains(CameraCommand.okValue)) {
                                messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);

                            } else {

                                messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                            }
                        }
                    });
                } else {
                    // Turning synchronisation off sends nothing to the camera. It resets both
                    // indexes to 0, stores 0 and shows the success toast.
                    timeSettingDialog.dismiss();
                    timeSettingText.setText(R.string.xhf_cancel);
                    timeSettingDialog.selectedIndex = 0;
                    timeSettingDialog.checkedIndex = 0;
                    messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                    SharedPrefsUtils.put(DvrSettingActivity.this, "time_synchronous_level", 0);
                }

            }
        });

        // Stores "m_setting" under "c_model" in the app's preferences each time initData runs.
        PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(),"c_model","m_setting");
        // A confirm dialog with its own callback, separate from this activity's onConfirm.
        // Confirming shows the checking dialog and, after 500 ms, sends getProductList. The
        // checking dialog closes on the reply or the error, and the reply becomes a toast.
        tiltDetectionDialog = new SettingDialog(DvrSettingActivity.this,null,getString(R.string.tilt_detection)+"?",34,new SettingDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (checkingDialog == null) {
                    checkingDialog = new SettingDialog(DvrSettingActivity.this, null, getString(R.string.xhf_checking), 5, null);
                    // setCancelable(true) lets the user close the checking dialog before the
                    // delayed request answers.
                    checkingDialog.setCancelable(true);
                }
                if (!checkingDialog.isShowing()) {
                    checkingDialog.show();
                }
                // The 500 ms delay runs on messageHandler, so the request starts on that handler's
                // thread once the checking dialog is up.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AitProvideImpl.getInstance().getProductList(DvrSettingActivity.this, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // On an error the checking dialog closes without a toast.
                                checkingDialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response) {
                                checkingDialog.dismiss();
                                if (response.contains(CameraCommand.okValue)) {
                                    messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                                } else {
                                    messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                                }
                            }
                        });
                    }
                },500);
            }

            @Override
            public void onCancel() {
                tiltDetectionDialog.dismiss();
            }
        });
        // Selecting stores the position. OK sends aiSensitivityLevel with setFrequency and updates
        // the label only on an OK reply, for levels 1, 2 and 3.
        aiSensitivityDialog = new SettingDialog(DvrSettingActivity.this, aiSensitivityLevel, 32, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int pos) {
                aiSensitivityLevel = pos;
            }
        });
        aiSensitivityDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                AitProvideImpl.getInstance().setFrequency(DvrSettingActivity.this, aiSensitivityLevel, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On an error the dialog just closes, with no toast.
                        aiSensitivityDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.okValue)) {
                            if (aiSensitivityLevel ==1) {
                                aiSensitivityText.setText(R.string.xhf_low_sensitivity);
                            } else if (aiSensitivityLevel ==2) {
                                aiSensitivityText.setText(R.string.xhf_normal_sensitivity);
                            } else if (aiSensitivityLevel ==3) {
                                aiSensitivityText.setText(R.string.xhf_high_sensitivity);
                            }
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        }else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                        aiSensitivityDialog.dismiss();
                    }
                });
            }
        });
        // Selecting stores the position, and OK sends locomotiveLevel with getStatusInfo. On an OK
        // reply, levels 0, 1 and 2 set their labels; an error only closes the dialog, with no
        // toast.
        motorcycleCategoryDialog = new SettingDialog(DvrSettingActivity.this, locomotiveLevel, 33, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int pos) {
                locomotiveLevel = pos;
            }
        });
        motorcycleCategoryDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                AitProvideImpl.getInstance().getStatusInfo(DvrSettingActivity.this, locomotiveLevel, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        motorcycleCategoryDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.okValue)) {
                            if (locomotiveLevel ==0) {
                                motorcycleCategoryText.setText(R.string.xhf_general_locomotive);
                            } else if (locomotiveLevel ==1) {
                                motorcycleCategoryText.setText(R.string.xhf_electric_locomotive);
                            } else if (locomotiveLevel ==2) {
                                motorcycleCategoryText.setText(R.string.xhf_heavy_locomotive);
                            }
                            messageHandler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
                        }else {
                            messageHandler.sendEmptyMessage(MSG_MODIFY_FAIL);
                        }
                        motorcycleCategoryDialog.dismiss();
                    }
                });
            }
        });

    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_device_settings);
    }

    /**
     * Reads versionName from this app's PackageInfo. Returns an empty string when the package
     * lookup throws NameNotFoundException.
     */
    public String initFooterViews() {
        String versionName = "";
        PackageManager packageManager = getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            System.out.println("versionName---" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onCancel() {
        if (formatSdcardDialog != null) {

            formatSdcardDialog.dismiss();
        }
        if (returnDefaultDialog != null) {

            returnDefaultDialog.dismiss();
        }
    }

    @Override
    public void onConfirm() {

        // Formatting: the confirm dialog closes and the progress dialog shows before the SD state
        // is known, so a missing card is reported only after requestStream answers.
        if (pendingAction == ACTION_FORMAT_SD) {
            Log.i(TAG, "onYesClick: OK按钮");

            if (formatSdcardDialog != null) {

                formatSdcardDialog.dismiss();
            }
            Log.i(TAG, "onYesClick: 1163");

            if (sdFormatProgressDialog != null && !sdFormatProgressDialog.isShowing()) {
                sdFormatProgressDialog.show();
                Log.i(TAG, "onYesClick: 1166");

            }
            // 60000 ms gives a 60 s fallback. If no callback below closes the dialog first,
            // MSG_DISMISS_PROGRESS closes it silently.
            messageHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS, 60000);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;
            Log.i(TAG, "onYesClick: 1171");
            // requestStream's reply carries the SD state, and only some states lead to formatting.
            // An error here is only logged, so the progress dialog stays until the timeout.
            AitProvideImpl.getInstance().requestStream(DvrSettingActivity.this, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());

                }

                @Override
                public void onResponse(String response) {
                    // The state is the first line after "Camera.Menu.SDInfo=". Exactly ON, or any
                    // value containing ERROR, leads to requestMotion; OFF shows the no-card toast
                    // and closes the progress dialog. Any other value, or a reply without the key,
                    // changes nothing, and the dialog waits for the 60 s timeout.
                    String[] sdStatusStr = response.split("Camera.Menu.SDInfo=");
                    if (sdStatusStr.length > 1) {
                        sdStatusStr = sdStatusStr[1].split("\n");
                        if (sdStatusStr.length > 0) {
                            String mSDStatus = sdStatusStr[0];
                            Log.i(TAG, "onResponse: mSDStatus---" + mSDStatus);

                            if (!TextUtils.isEmpty(mSDStatus) && (mSDStatus.equals("ON") || mSDStatus.contains("ERROR"))) {
                                // onAfter runs when this request finishes: it sets settingsLocked
                                // again, cancels the timeout and closes the progress dialog. The
                                // toast is shown here directly and is chosen by whether the reply
                                // holds the OK value.
                                AitProvideImpl.getInstance().requestMotion(DvrSettingActivity.this, new StringCallback() {

                                    @Override
                                    public void onAfter() {
                                        super.onAfter();
                                        DvrApp.settingsLocked = true;
                                        Log.i(TAG, "onAfter: 1205");
                                        messageHandler.removeMessages(1);
                                        if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                                            sdFormatProgressDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        Log.i(TAG, "onError: mSdFormat---" + e.getMessage());
                                        // A failed format request cancels the timeout and closes
                                        // the progress dialog without a toast.
                                        messageHandler.removeMessages(1);
                                        if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                                            sdFormatProgressDialog.dismiss();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Logger.d(response + "--------this is FormatSdcard");
                                        Log.i(TAG, "onResponse: mSdFormat---" + response);
                                        if (response.contains(CameraCommand.okValue)) {

                                            ToastUtils.showToast(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_ok), Toast.LENGTH_LONG);
                                        } else {

                                            ToastUtils.showToast(DvrSettingActivity.this, getResources().getString(R.string.dvr_format_sdcard_fail), Toast.LENGTH_LONG);
                                        }
                                    }
                                });
                            } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("OFF")) {
                                Log.i(TAG, "onResponse: 无SD卡");

                                // No card: a long toast, then the timeout is cancelled and the
                                // dialog closed.
                                ToastUtils.showToast(DvrSettingActivity.this, getResources().getString(R.string.dvr_no_sd_card), Toast.LENGTH_LONG);
                                messageHandler.removeMessages(1);
                                if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                                    sdFormatProgressDialog.dismiss();
                            }
                        }
                    }
                }
            });


        } else if (pendingAction == ACTION_UPGRADE) {
            // Upgrade: the confirm dialog closes before the firmware file is looked for.
            if (formatSdcardDialog != null) {

                formatSdcardDialog.dismiss();
            }
            // The firmware AppUpdater.checkFirmware downloaded; without one the dashcam is not told
            // to enter the update mode.
            File[] bins = new File(AppConstants.APP_DIR).listFiles((dir, name) -> name.endsWith(".bin"));
            // listFiles returns null when the directory is missing or cannot be read, and an empty
            // array when no name ends in .bin. Either way the upgrade stops silently after the
            // confirm dialog has closed.
            if (bins == null || bins.length == 0) {
                return;
            }
            if (sdFormatProgressDialog != null && !sdFormatProgressDialog.isShowing()) {
                sdFormatProgressDialog.show();
            }
            // 60000 * 2 + 30000 = 150000 ms, the upgrade's timeout, which is longer than the 60 s
            // used for the other two jobs.
            messageHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS, 60000 * 2 + 30000);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;
            // requestGps is the first step, and its OK reply leads to the upload below. The error
            // path cancels the timeout, closes the dialog through MSG_UPGRADE_FAIL and sets
            // settingsLocked again.
            AitProvideImpl.getInstance().requestGps(DvrSettingActivity.this, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessage(MSG_UPGRADE_FAIL);
                    DvrApp.settingsLocked = true;
                    sdCardReady = false;
                }

                @Override
                public void onResponse(String response) {
                    // On an OK reply the progress dialog stays up through the upload and flash,
                    // with the 150 s timer running. On any other reply, or on an error, the timer
                    // is cancelled, MSG_UPGRADE_FAIL closes the dialog, and the heartbeat is turned
                    // back on.
                    if (response.contains(CameraCommand.okValue)) {
                        sdCardReady = true;
                        // The upgrade status label is hidden once the camera accepts the first
                        // upgrade command.
                        upgradeStatusText.setVisibility(View.GONE);
                        // The firmware is uploaded, then flashed; the dashcam restarts, so Wi-Fi
                        // is joined again (message 9).
                        AitProvideImpl.getInstance().connect(bins[0].getPath(), DvrSettingActivity.this, new FileDownloader2.DownloadCallback() {
                            @Override
                            public void onFinish(String reply) {
                                // After the upload finishes, requestStop is sent, and only its OK
                                // reply leads to MSG_RECONNECT_WIFI, which also cancels the
                                // timeout. An upload failure, an error or a non-OK reply sends
                                // MSG_UPGRADE_FAIL, and the timeout still queued later finds the
                                // dialog closed.
                                AitProvideImpl.getInstance().requestStop(DvrSettingActivity.this, new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        messageHandler.sendEmptyMessage(MSG_UPGRADE_FAIL);
                                    }

                                    @Override
                                    public void onResponse(String flashReply) {
                                        messageHandler.sendEmptyMessage(flashReply.contains(CameraCommand.okValue) ? MSG_RECONNECT_WIFI : MSG_UPGRADE_FAIL);
                                    }
                                });
                            }

                            @Override
                            public void onError(Exception e) {
                                messageHandler.sendEmptyMessage(MSG_UPGRADE_FAIL);
                            }
                        });
                    } else {
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessage(MSG_UPGRADE_FAIL);
                        DvrApp.settingsLocked = true;
                        sdCardReady = false;
                    }

                }
            });

        } else if (pendingAction == ACTION_RETURN_DEFAULT) {
            // Return-to-default: the xhf_init title is set only when the progress dialog is not
            // already showing, and then a 60 s timeout is posted.
            if (returnDefaultDialog != null)
                returnDefaultDialog.dismiss();
            if (sdFormatProgressDialog != null && !sdFormatProgressDialog.isShowing()) {
                sdFormatProgressDialog.setMessageTitleIfPresent(getString(R.string.xhf_init));
                sdFormatProgressDialog.show();
            }
            messageHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS, 60000);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;
            // requestRestart's onAfter sets settingsLocked again. An error cancels the timeout and
            // closes the dialog without a toast. A reply without the OK value does nothing, so the
            // dialog waits for the timeout.
            AitProvideImpl.getInstance().requestRestart(DvrSettingActivity.this, new StringCallback() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    DvrApp.settingsLocked = true;
                }

                @Override
                public void onError(Call call, Exception e) {


                    messageHandler.removeMessages(1);
                    if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                        sdFormatProgressDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    Logger.d(response + "--------this is FormatSdcard");
                    Log.i(TAG, "onResponse: return default---" + response);
                    if (response.contains(CameraCommand.okValue)) {

                        // On an OK reply the title changes to xhf_already_down. If the dialog is
                        // showing, an immediate MSG_DISMISS_PROGRESS replaces the timeout, and
                        // MSG_RESET_WIFI_OK posts its toast.
                        sdFormatProgressDialog.setMessageTitleIfPresent(getString(R.string.xhf_already_down));
                        messageHandler.removeMessages(1);
                        if (sdFormatProgressDialog != null && sdFormatProgressDialog.isShowing())
                            messageHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);

                        messageHandler.sendEmptyMessage(MSG_RESET_WIFI_OK);
                    }

                }
            });
        }
    }

    /**
     * Reads the newline-separated status text into level fields and labels. Most keys are handled
     * the same way: split on "Key=", take the text after the first occurrence, keep its first
     * line, then test it with contains in a fixed order, so earlier tests win. A missing key
     * leaves that field and its label untouched.
     */
    private void parseDeviceStatus(String deviceInfo) {
        // Unlike the keys below, VideoRes is not cut at the line end, so 1080P, 720P and 27.5 are
        // searched for in everything after VideoRes=. For example, 1080P with 27.5 anywhere later
        // gives level 1 and the 27.5 fps label. 1080P wins when both resolutions appear.
        String[] videoResStr = deviceInfo.split("VideoRes=");
        if (videoResStr.length > 1) {
            if (videoResStr[1].contains("1080P")) {
                videoLevel = 0;

                videoResolutionText.setText(R.string.xhf_1080p);
                // The device checks run in turn, so F9xx overrides F730c, which overrides M5, as
                // in the video dialog's selection callback.
                if (WifiUtils.isM5Device(this)) {
                    videoResolutionText.setText(R.string.xhf_1080p_mizhi);
                }
                if (WifiUtils.isF730cDevice(this)) {
                    videoResolutionText.setText(R.string.xhf_1080p_f730c);
                }
                if (WifiUtils.isF9xxDevice(this)) {
                    videoResolutionText.setText(R.string.xhf_fhd);
                }
                if(videoResStr[1].contains("27.5")){
                    videoLevel = 1;
                    videoResolutionText.setText(R.string.xhf_1080p_27_5fps);
                }
            } else if (videoResStr[1].contains("720P")) {
                videoLevel = 2;

                videoResolutionText.setText(R.string.xhf_720p);
                if (WifiUtils.isM5Device(this)) {
                    videoResolutionText.setText(R.string.xhf_720p_mizhi);
                }
                if (WifiUtils.isF730cDevice(this)) {
                    videoResolutionText.setText(R.string.xhf_720p_f730c);
                }
                if (WifiUtils.isF9xxDevice(this)) {
                    videoResolutionText.setText(R.string.xhf_hd);
                }
                if (videoResStr[1].contains("27.5")){
                    videoLevel = 3;
                    videoResolutionText.setText(R.string.xhf_720p_27_5fps);
                }
            }

        }
        // The first pass over the version line stores the whole first line under "product_info"
        // and fills the firmware version label. It can also set DvrApp.lastValue to 27.5.
        String[] firmwareVersionStr = deviceInfo.split("FWversion=");
        // Only the FWversion= key with a lowercase v is read here, and only '$' splits the
        // version. A status using FWVersion= reaches only the second pass further down, so
        // product_info and the version label stay unset.
        if (firmwareVersionStr.length > 1) {
            // The first line after FWversion= is split on ':' and its last piece is taken. For
            // example, "a:b:V1$ab00cd" gives "V1$ab00cd", and its part before '$', "V1", becomes
            // the label.
            String[] tmp = firmwareVersionStr[1].split("\n")[0].split(":");
            PrefsHelper.putString(DvrSettingActivity.this, "product_info", firmwareVersionStr[1].split("\n")[0]);
            if (tmp.length >= 1) {
                String tmp02 = tmp[tmp.length - 1];
                Log.i(TAG, "onResponse: 版本信息---" + tmp02);
                String[] tmp03 = tmp02.split("\\$");
                if (tmp03.length >= 2) {
                    Log.i(TAG, "getMenuInfo2: tmp02长度---" + tmp03.length);
                    Log.i(TAG, "getMenuInfo2: ---" + tmp03[0]);
                    Log.i(TAG, "getMenuInfo2: ---" + tmp03[1]);
                    String fpsStatus = tmp03[1];
                    // Characters 2 and 3 of the part after '$' are compared with "00". For
                    // example, "ab00cd" gives "00", so the frame rate is set to 27.5. A part
                    // shorter than 4 characters has no such pair and leaves the frame rate alone.
                    String substring1 = fpsStatus.length() >= 4 ? fpsStatus.substring(2, 4) : "";
                    Log.i(TAG, "getMenuInfo2: fpsStatus---" + substring1);
                    if (!TextUtils.isEmpty(substring1) && substring1.equals("00")) {
                        DvrApp.lastValue = 27.5;
                        Log.i(TAG, "onResponse: 版本信息video_level---" + videoLevel);
                    }
                    firmwareVersionText.setText(tmp03[0]);
                } else {
                    Log.i(TAG, "onResponse: 版本信息---" + tmp02);
                    // Without a '$', the whole last piece is the label, and a piece containing CN
                    // sets DvrApp.lastValue to 27.5.
                    if (!TextUtils.isEmpty(tmp02) && tmp02.contains("CN")) {
                        DvrApp.lastValue = 27.5;
                        Log.i(TAG, "onResponse: 版本信息video_level---" + videoLevel);
                    }
                    firmwareVersionText.setText(tmp02);
                }
            }
            String fwVersion = tmp[tmp.length - 1];
        }
        // GSensor maps OFF to 0, LEVEL0 to 1, LEVEL2 to 2 and LEVEL4 to 3. Other values keep
        // protectLevel, and no label is set for this setting.
        String[] protectStr = deviceInfo.split("Camera.Menu.GSensor=");
        if (protectStr.length > 1) {
            String substring1 = protectStr[1].split("\n")[0];
            if (substring1.contains("OFF")) {
                protectLevel = 0;
            } else if (substring1.contains("LEVEL0")) {
                protectLevel = 1;
            } else if (substring1.contains("LEVEL2")) {
                protectLevel = 2;
            } else if (substring1.contains("LEVEL4")) {
                protectLevel = 3;
            }
        }
        // ParkingGuard maps OFF, LOW, MIDDLE and HIGH to 0 through 3; no label is set.
        String[] parkGuardStr = deviceInfo.split("ParkingGuard=");
        if (parkGuardStr.length > 1) {
            String substring1 = parkGuardStr[1].split("\n")[0];
            if (substring1.contains("OFF")) {
                parkGuardLevel = 0;
            } else if (substring1.contains("LOW")) {
                parkGuardLevel = 1;
            } else if (substring1.contains("MIDDLE")) {
                parkGuardLevel = 2;
            } else if (substring1.contains("HIGH")) {
                parkGuardLevel = 3;
            }

        }
        Logger.d(parkGuardLevel + "----" + protectLevel + "----" + videoLevel);

        // ON is tested before OFF, and by substring, so any value containing ON, such as NONE,
        // counts as on.
        String[] gesturePhotoStr = deviceInfo.split("GesturePhoto=");
        if (gesturePhotoStr.length > 1) {
            String substring1 = gesturePhotoStr[1].split("\n")[0];
            if (substring1.contains("ON")) {
                gesturePhotoLevel = 1;
                gesturePhotoText.setText(R.string.xhf_on);
            } else if (substring1.contains("OFF")) {
                gesturePhotoLevel = 0;
                gesturePhotoText.setText(R.string.xhf_off);
            }
        }

        // WarnSound uses the same ON-then-OFF substring order. A value containing neither keeps
        // the level and the label.
        String[] warnSoundStr = deviceInfo.split("WarnSound=");
        if (warnSoundStr.length > 1) {
            String substring1 = warnSoundStr[1].split("\n")[0];
            if (substring1.contains("ON")) {
                warnSoundLevel = 1;
                warnSoundText.setText(R.string.xhf_on);
            } else if (substring1.contains("OFF")) {
                warnSoundLevel = 0;
                warnSoundText.setText(R.string.xhf_off);
            }
        }
        // Substring tests in the order 2MP, 3MP, 5MP give 5, 4 and 3. A value such as 12MP also
        // contains 2MP and gives 5.
        String[] imageSizeStr = deviceInfo.split("ImageRes=");
        if (imageSizeStr.length > 1) {
            String substring1 = imageSizeStr[1].split("\n")[0];
            if (substring1.contains("2MP")) {
                imageSizeLevel = 5;
            } else if (substring1.contains("3MP")) {
                imageSizeLevel = 4;
            } else if (substring1.contains("5MP")) {
                imageSizeLevel = 3;
            }
        }
        // SoundRecord gives 1 for ON and 0 for OFF, with the same substring order; the number
        // seeds the sound record dialog.
        String[] soundRecordStr = deviceInfo.split("SoundRecord=");
        if (soundRecordStr.length > 1) {
            String substring1 = soundRecordStr[1].split("\n")[0];
            if (substring1.contains("ON")) {
                soundRecordLevel = 1;
                soundRecordText.setText(R.string.xhf_on);
            } else if (substring1.contains("OFF")) {
                soundRecordLevel = 0;
                soundRecordText.setText(R.string.xhf_off);
            }
        }

        // VideoClipTime maps 30SEC, 1MIN, 2MIN, 3MIN and 5MIN to 0, 1, 2, 3 and 5. The gap at 4
        // matches the clip dialog's labels.
        String[] videoClipTimeStr = deviceInfo.split("VideoClipTime=");
        if (videoClipTimeStr.length > 1) {
            String substring1 = videoClipTimeStr[1].split("\n")[0];
            if (substring1.contains("30SEC")) {

                videoClipTimeLevel = 0;
                videoRecordTimeText.setText(R.string.xhf_30sec);
            } else if (substring1.contains("1MIN")) {
                videoClipTimeLevel = 1;
                videoRecordTimeText.setText(R.string.xhf_1min);
            } else if (substring1.contains("2MIN")) {
                videoClipTimeLevel = 2;
                videoRecordTimeText.setText(R.string.xhf_2min);
            } else if (substring1.contains("3MIN")) {
                videoClipTimeLevel = 3;
                videoRecordTimeText.setText(R.string.xhf_3min);
            } else if (substring1.contains("5MIN")) {
                videoClipTimeLevel = 5;
                videoRecordTimeText.setText(R.string.xhf_5min);
            }
        }

        // The shutter setting is read from SnapSound=: ON gives 1 and OFF gives 0.
        String[] shutterReleaseStr = deviceInfo.split("SnapSound=");
        if (shutterReleaseStr.length > 1) {
            String substring1 = shutterReleaseStr[1].split("\n")[0];
            if (substring1.contains("ON")) {
                shutterLevel = 1;
                shutterReleaseText.setText(R.string.xhf_on);
            } else if (substring1.contains("OFF")) {
                shutterLevel = 0;
                shutterReleaseText.setText(R.string.xhf_off);
            }
        }
        // The first line after PWD= is stored under "wifi_pwd", which resetWifiPassword reads back
        // when its dialog opens.
        String[] wifiPasswordStr = deviceInfo.split("PWD=");
        if (wifiPasswordStr.length > 1) {
            String wifiPwd = wifiPasswordStr[1].split("\n")[0];
            Log.i(TAG, "onResponse: old passcode---" + wifiPwd);
            wifiPassword = wifiPwd;
            PrefsHelper.putString(DvrSettingActivity.this, "wifi_pwd", wifiPassword);
        }
        // Only an exact ON gives 1; empty, UNKNOW or anything else gives 0. The label is rewritten
        // whenever the key is present.
        String[] ganthStr = deviceInfo.split("GsensorCheckAtan=");
        if (ganthStr.length > 1) {
            String substring = ganthStr[1].split("\n")[0];
            if (!TextUtils.isEmpty(substring) && substring.equals("ON")) {
                gSensorCheckState = 1;
            } else {
                gSensorCheckState = 0;
            }
            gSensorStatusText.setText(gSensorCheckState == 1 ? getString(R.string.xhf_on) : getString(R.string.xhf_off));
            Log.i(TAG, "onResponse: gsensorCheckAtan---" + gSensorCheckState);
        }
        // Noise is 0 only for a non-empty value other than UNKNOW and ON. For example, OFF gives 0
        // and the off label, while ON, UNKNOW and an empty value all give 1 and the on label.
        String[] noiseStr = deviceInfo.split("Noise=");
        if (noiseStr.length > 1) {
            String substring = noiseStr[1].split("\n")[0];
            if (!TextUtils.isEmpty(substring) && !substring.equals("UNKNOW") && !substring.equals("ON")) {
                noiseState = 0;
            } else {
                noiseState = 1;
            }
            noiseText.setText(noiseState == 1 ? getString(R.string.xhf_on) : getString(R.string.xhf_off));
            Log.i(TAG, "onResponse: noise_state---" + noiseState);
        }
        String[] timeZoneStr = deviceInfo.split("TimeZone=");
        if (timeZoneStr.length > 1) {
            String substring = timeZoneStr[1].split("\n")[0];
            // The GMTD tests run from 12 downward, which matters because contains is used. GMTD10,
            // GMTD11 and GMTD12 also contain GMTD1, so testing GMTD1 first would map all of them
            // to 11. The index order matches the time zone dialog's labels.
            if (substring.contains("GMTD12")) {
                timeZoneLevel = 0;
                timeZoneText.setText(R.string.gmt_12_00_n);
            } else if (substring.contains("GMTD11")) {
                timeZoneLevel = 1;
                timeZoneText.setText(R.string.gmt_11_00_n);
            } else if (substring.contains("GMTD10")) {
                timeZoneLevel = 2;
                timeZoneText.setText(R.string.gmt_10_00_n);
            } else if (substring.contains("GMTD9")) {
                timeZoneLevel = 3;
                timeZoneText.setText(R.string.gmt_09_00_n);
            } else if (substring.contains("GMTD8")) {
                timeZoneLevel = 4;
                timeZoneText.setText(R.string.gmt_08_00_n);
            } else if (substring.contains("GMTD7")) {
                timeZoneLevel = 5;
                timeZoneText.setText(R.string.gmt_07_00_n);
            } else if (substring.contains("GMTD6")) {
                timeZoneLevel = 6;
                timeZoneText.setText(R.string.gmt_06_00_n);
            } else if (substring.contains("GMTD5")) {
                timeZoneLevel = 7;
                timeZoneText.setText(R.string.gmt_05_00_n);
            } else if (substring.contains("GMTD4")) {
                timeZoneLevel = 8;
                timeZoneText.setText(R.string.gmt_04_00_n);
            } else if (substring.contains("GMTD3")) {
                timeZoneLevel = 9;
                timeZoneText.setText(R.string.gmt_03_00_n);
            } else if (substring.contains("GMTD2")) {
                timeZoneLevel = 10;
                timeZoneText.setText(R.string.gmt_02_00_n);
            } else if (substring.contains("GMTD1")) {
                timeZoneLevel = 11;
                timeZoneText.setText(R.string.gmt_01_00_n);
            } else if (substring.contains("GMT00")) {
                timeZoneLevel = 12;
                timeZoneText.setText(R.string.gmt_00_00);
            } else if (substring.contains("GMTA01")) {
                timeZoneLevel = 13;
                timeZoneText.setText(R.string.gmt_01_00_p);
            } else if (substring.contains("GMTA02")) {
                timeZoneLevel = 14;
                timeZoneText.setText(R.string.gmt_02_00_p);
            } else if (substring.contains("GMTA03")) {
                timeZoneLevel = 15;
                timeZoneText.setText(R.string.gmt_03_00_p);
            } else if (substring.contains("GMTA04")) {
                timeZoneLevel = 16;
                timeZoneText.setText(R.string.gmt_04_00_p);
            } else if (substring.contains("GMTA05")) {
                timeZoneLevel = 17;
                timeZoneText.setText(R.string.gmt_05_00_p);
            } else if (substring.contains("GMTA06")) {
                timeZoneLevel = 18;
                timeZoneText.setText(R.string.gmt_06_00_p);
            } else if (substring.contains("GMTA07")) {
                timeZoneLevel = 19;
                timeZoneText.setText(R.string.gmt_07_00_p);
            } else if (substring.contains("GMTA08")) {
                timeZoneLevel = 20;
                timeZoneText.setText(R.string.gmt_08_00_p);
            } else if (substring.contains("GMTA09")) {
                timeZoneLevel = 21;
                timeZoneText.setText(R.string.gmt_09_00_p);
            } else if (substring.contains("GMTA10")) {
                timeZoneLevel = 22;
                timeZoneText.setText(R.string.gmt_10_00_p);
            } else if (substring.contains("GMTA11")) {
                timeZoneLevel = 23;
                timeZoneText.setText(R.string.gmt_11_00_p);
            } else if (substring.contains("GMTA12")) {
                timeZoneLevel = 24;
                timeZoneText.setText(R.string.gmt_12_00_p);
            } else if (substring.contains("GMTA13")) {
                timeZoneLevel = 25;
                timeZoneText.setText(R.string.glm_13_add);
            } else if (substring.contains("GMTA14")) {
                timeZoneLevel = 26;
                timeZoneText.setText(R.string.glm_14_add);
            }
        }
        // The key is spelled SpeedUint= in the status text; km/h gives 0 and mph gives 1.
        String[] speedUintStr = deviceInfo.split("SpeedUint=");
        if (speedUintStr.length > 1) {
            String substring = speedUintStr[1].split("\n")[0];
            if (substring.contains("km/h")) {
                speedUnitLevel = 0;
                speedUnitText.setText(R.string.n3_dog_speed_unit_kmh);
            } else if (substring.contains("mph")) {
                speedUnitLevel = 1;
                speedUnitText.setText(R.string.n3_dog_speed_unit_mph);
            }
        }
        // ON gives 0 and OFF gives 1, the inverted order the speed camera dialog also uses. The
        // raw line is kept in speedCamAlertInfo even when it matches neither, as UNKNOWN does.
        String[] speedCamAlertStr = deviceInfo.split("SpeedCamAlert=");
        if (speedCamAlertStr.length > 1) {
            String substring = speedCamAlertStr[1].split("\n")[0];
            if (substring.contains("ON")) {
                speedCameraAlertLevel = 0;
                speedCameraAlertText.setText(R.string.xhf_on);
            } else if (substring.contains("OFF")) {
                speedCameraAlertLevel = 1;
                speedCameraAlertText.setText(R.string.xhf_off);
            }
            speedCamAlertInfo = substring;
        }
        // Matching is case-insensitive through toUpperCase. The labels here are literal text,
        // while the video Hz dialog uses string resources.
        String[] flickerStr = deviceInfo.split("Flicker=");
        if (flickerStr.length > 1) {
            String substring = flickerStr[1].split("\n")[0];
            if (substring.toUpperCase().contains("50HZ")) {
                flickerLevel = 0;
                videoHzText.setText("50Hz");
            } else if (substring.toUpperCase().contains("60HZ")) {
                flickerLevel = 1;
                videoHzText.setText("60Hz");
            }
        }
        // An empty or UNKNOW value shows a toast and falls back to 2. Any other non-numeric value
        // makes Integer.parseInt throw NumberFormatException, which this method does not catch.
        // Numbers outside 1 to 3 leave the label unchanged.
        String[] aiSensitivityStr = deviceInfo.split("AINoiseSensitivity=");
        if (aiSensitivityStr.length > 1) {
            String substring = aiSensitivityStr[1].split("\n")[0];
            if (TextUtils.isEmpty(substring) || substring.equals("UNKNOW")) {
                Toast.makeText(this, "AINoiseSensitivity参数错误", Toast.LENGTH_SHORT).show();
                substring = "2";
            }
            aiSensitivityLevel = Integer.parseInt(substring);
            if (aiSensitivityLevel==1) {
                aiSensitivityText.setText(R.string.xhf_low_sensitivity);
            } else if (aiSensitivityLevel==2) {
                aiSensitivityText.setText(R.string.xhf_normal_sensitivity);
            } else if (aiSensitivityLevel==3) {
                aiSensitivityText.setText(R.string.xhf_high_sensitivity);
            }
        }
        // Same handling as AINoiseSensitivity, with 0 as the fallback and labels for 0, 1 and 2.
        String[] locomotiveStr = deviceInfo.split("Locomotive=");
        if (locomotiveStr.length > 1) {
            String substring = locomotiveStr[1].split("\n")[0];
            if (TextUtils.isEmpty(substring) || "UNKNOW".equals(substring)) {
                Toast.makeText(this, "Locomotive参数错误", Toast.LENGTH_SHORT).show();
                substring = "0";
            }
            locomotiveLevel = Integer.parseInt(substring);
            if (locomotiveLevel ==0) {
                motorcycleCategoryText.setText(R.string.xhf_general_locomotive);
            } else if (locomotiveLevel ==1) {
                motorcycleCategoryText.setText(R.string.xhf_electric_locomotive);
            } else if (locomotiveLevel ==2) {
                motorcycleCategoryText.setText(R.string.xhf_heavy_locomotive);
            }
        }
        // Second pass over the version line. FWVersion= is tried when FWversion= is absent, and
        // '@' is tried when '$' does not split. The part after the separator holds flag characters
        // at indexes 1 and 7.
        String[] firmwareVersionStr1 = deviceInfo.split("FWversion=");
        if (firmwareVersionStr1.length<2){
            firmwareVersionStr1 = deviceInfo.split("FWVersion=");

        }
            if (firmwareVersionStr1.length > 1) {
            String[] tmp = firmwareVersionStr1[1].split("\n")[0].split(":");
            Log.i(TAG, "getMenuInfo2: tmp的长度---" + tmp.length);
            if (tmp.length >= 1) {
                String tmp02 = tmp[tmp.length - 1];
                Log.i(TAG, "onResponse: 版本信息---" + tmp02);
                String[] tmp03 = tmp02.split("\\$");
                if (tmp03.length<=1) {
                    tmp03 = tmp02.split("@");
                }
                if (tmp03.length >= 2) {
                    String status = tmp03[1];
                    if (!TextUtils.isEmpty(status) && status.length() >= 2) {
                        // A 0 at index 1 hides the time zone, speed unit, time stamp and speed
                        // camera rows. A 1 shows them, except that the speed camera row stays
                        // hidden when the SpeedCamAlert line contained UNKNOWN. Other characters
                        // leave visibility as it was.
                        switch (String.valueOf(status.charAt(1))) {
                            case "0":
                                timeZoneLayout.setVisibility(View.GONE);
                                speedUnitLayout.setVisibility(View.GONE);
                                timeStampLayout.setVisibility(View.GONE);
                                speedCameraLayout.setVisibility(View.GONE);
                                break;
                            case "1":
                                timeZoneLayout.setVisibility(View.VISIBLE);
                                speedUnitLayout.setVisibility(View.VISIBLE);
                                timeStampLayout.setVisibility(View.VISIBLE);
                                speedCameraLayout.setVisibility(View.VISIBLE);
                                if (speedCamAlertInfo.contains("UNKNOWN")) {
                                    speedCameraLayout.setVisibility(View.GONE);

                                } else {
                                    speedCameraLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                    // A 0 to 3 at index 7 is copied to DvrApp.statusCode, and any other character
                    // gives 4. For example, status "a1bcdef2" shows the four rows and sets
                    // statusCode to 2. A status shorter than 8 characters gives 4 and hides the
                    // time stamp row, even if index 1 has just shown it.
                    if (!TextUtils.isEmpty(status) && status.length() >= 8) {
                        switch (String.valueOf(status.charAt(7))) {
                            case "0":
                                DvrApp.statusCode = 0;
                                break;
                            case "1":
                                DvrApp.statusCode = 1;
                                break;
                            case "2":
                                DvrApp.statusCode = 2;
                                break;
                            case "3":
                                DvrApp.statusCode = 3;
                                break;
                            default:
                                DvrApp.statusCode = 4;
                                break;
                        }
                    } else {
                        DvrApp.statusCode = 4;
                        timeStampLayout.setVisibility(View.GONE);
                    }

                } else {

                    // Without a separator, statusCode is 4 and the time stamp row is hidden.
                    DvrApp.statusCode = 4;
                    timeStampLayout.setVisibility(View.GONE);
                }
            }
        }
        // RecStamp is compared exactly after upper-casing, unlike the contains tests above. DATE
        // gives 3 with xhf_data, OFF gives 0, DATELOGO gives 2 shown as off, ON gives 1,
        // DATELOGOSPEED gives 4 shown as on, and any other value gives 0 with the off label.
        String[] recStampStr = deviceInfo.split("Camera.Menu.RecStamp=");
        if (recStampStr.length > 1) {
            String substring = recStampStr[1].split("\n")[0];

            if (substring.toUpperCase().equals("DATE")) {
                timeStampLevel = 3;
                timeStampText.setText(R.string.xhf_data);
            } else if (substring.toUpperCase().equals("OFF")) {
                timeStampLevel = 0;
                timeStampText.setText(R.string.xhf_off);
            } else if (substring.toUpperCase().equals("DATELOGO")) {
                timeStampLevel = 2;
                timeStampText.setText(R.string.xhf_off);
            } else if (substring.toUpperCase().equals("ON")) {
                timeStampLevel = 1;
                timeStampText.setText(R.string.xhf_on);
            } else if (substring.toUpperCase().equals("DATELOGOSPEED")) {
                timeStampLevel = 4;
                timeStampText.setText(R.string.xhf_on);
            }else {
                timeStampLevel = 0;
                timeStampText.setText(R.string.xhf_off);
            }
        }
    }
}
