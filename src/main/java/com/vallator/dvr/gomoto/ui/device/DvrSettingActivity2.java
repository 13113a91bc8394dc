/*
 * Reads a dash camera's settings from a menu-info string in the launch intent, shows them on
 * labelled rows and sends each change back to the camera through AitProvideImpl. initData binds
 * the rows, and parseMenuInfo turns the text into level fields and labels, then calls initView,
 * which builds one SettingDialog per setting. A dialog's select callback stores a level and
 * refreshes its label; its OK callback sends that level and reports the result through
 * messageHandler toasts. A row click first pings the camera and opens a dialog only on an OK
 * answer. Most setting commands cancel heartbeat requests and clear DvrApp.settingsLocked while
 * they run, setting it again in onAfter.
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

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.ui.widget.SettingDialog;
import com.vallator.dvr.gomoto.utils.AppUpdater;
import com.vallator.dvr.gomoto.utils.NetworkUtils2;
import com.vallator.dvr.gomoto.utils.SpUtils;
import com.vallator.dvr.gomoto.utils.ToastUtils;
import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Serves as the click listener for every settings row and as the ConfirmCallback of the format and
 * return-default dialogs. Both of those dialogs report to the same onConfirm, so dialogAction has
 * to be set when a dialog opens for onConfirm to tell them apart.
 */
public class DvrSettingActivity2 extends BaseActivity implements View.OnClickListener, SettingDialog.ConfirmCallback {
    private static final String TAG = "DvrSettingActivity";
    /**
     * CODE_ONE is compared with dialogAction in onConfirm and selects its third branch, after the
     * 0 and 2 cases.
     */
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;

    /**
     * Clickable rows. initData looks each one up and registers this activity as its listener, and
     * onClick maps the clicked id to a dialog.
     */
    RelativeLayout formatSdcardParent;
    RelativeLayout parkGuardParent;
    RelativeLayout collideParent;
    RelativeLayout videoRatioParent;
    RelativeLayout photoSizeParent;
    RelativeLayout soundRecordParent;
    RelativeLayout videoRecordTimeParent;
    RelativeLayout shutterReleaseParent;
    RelativeLayout timeStampParent;
    RelativeLayout gesturePhotoParent;
    RelativeLayout warnSoundParent;
    RelativeLayout returnDefaultParent;
    RelativeLayout resetWifiPasswordParent;
    RelativeLayout firmwareVersionParent;

    /**
     * Value labels beside the rows. parseMenuInfo fills them from the menu info, and the dialogs'
     * select callbacks rewrite them when the user picks an option.
     */
    TextView recordingHintText;
    TextView gSensorText;
    TextView videoResolutionText;
    TextView photoSizeText;
    TextView soundRecordText;
    TextView warnSoundText;
    TextView videoRecordTimeText;
    TextView shutterReleaseText;
    TextView timeStampText;
    TextView gesturePhotoText;
    TextView returnDefaultText;
    TextView firmwareVersionText;

    /**
     * Rows and labels for speed unit, speed limit, time zone, time sync and time lapse. initData
     * looks them up, except speedUnitParent, which bindHeaderViews handles.
     */
    private TextView speedLimitAlertText;
    private TextView timeSyncText;
    private RelativeLayout speedLimitAlertParent;
    private TextView speedUnitText;
    private RelativeLayout speedUnitParent;
    private RelativeLayout timeZoneParent;
    private TextView timeZoneText;
    private RelativeLayout timeSyncParent;
    private TextView timeLapseText;
    private RelativeLayout timeLapseParent;

    public int selectedIndex = -1;
    /**
     * 0–3 from ParkingGuard OFF, LOW, MIDDLE or HIGH. The park guard dialog's OK sends it through
     * setBuzzer.
     */
    private int parkGuardLevel = 0;
    /**
     * 0–3 from Camera.Menu.GSensor OFF, LEVEL0, LEVEL2 or LEVEL4. The collide dialog's OK sends it
     * through setLoop.
     */
    private int gSensorLevel = 0;

    /**
     * 0 is 1080P, 1 is 1080P at 27.5, 2 is 720P and 3 is 720P at 27.5, as parseMenuInfo sets it.
     * On the M5, F9xx and F730c families the OK callback rewrites 0 to 4 and 2 to 5 in this field
     * before sending.
     */
    private int videoLevel = 0;
    /**
     * 5 for 2MP, 4 for 3MP, 3 for 5MP, set by parseMenuInfo. It stays 0 when the menu has no
     * ImageRes entry or a value it does not match.
     */
    private int imageSizeLevel = 0;
    /**
     * 0 off, 1 on, from SoundRecord. Sent through setValue.
     */
    private int soundLevel = 0;
    /**
     * The dialog index for clip length. On the M5, F9xx and F730c families, 0 is one minute, 1 is
     * two and 2 is three. Other devices use 0 for 30 seconds, 1 for one minute and 2 for three.
     * The OK callback translates it into the value it sends.
     */
    private int videoLengthLevel = 0;
    private int shutterLevel = 0;
    private int timeStampLevel = 0;
    private int gesturePhotoLevel = 0;
    /**
     * 0 off, 1 on, from WarnSound. Sent through setWatermark.
     */
    private int warnSoundLevel = 0;
    /**
     * 0–33: 0 off, 1–16 km/h limits, 17–32 mph limits, 33 off in mph. A confirmed speed unit
     * change remaps it between the two ranges.
     */
    private int speedLimitLevel = 0;
    /**
     * 0–26 selects a glm_* label and is sent as is through setResolution. Nothing in parseMenuInfo
     * sets it, so it starts at 0.
     */
    private int timeZoneLevel;
    private int timeSyncLevel;
    private int timeLapseLevel;
    /**
     * Tells onConfirm which confirmation was accepted: 0 for format, 2 for return to default,
     * CODE_ONE for the third branch. onClick sets it right after showing the matching dialog.
     */
    public int dialogAction = 0;
    /**
     * Written by the CODE_ONE branch of onConfirm: true on an OK reply, false on an error or any
     * other reply.
     */
    private boolean commandSucceeded = false;
    /**
     * True between onResume and onPause. WifiState reads it so that it sends requestLock only
     * while this screen is in the foreground.
     */
    private boolean isInResume = false;
    /**
     * 0 km/h, 1 mph. parseMenuInfo never sets it, so the unit dialog starts at km/h on every
     * launch.
     */
    private int speedUnitLevel = 0;
    private int mVideoLevel = 0;
    private int mSpeedLimitAlertLevel = 0;
    /**
     * Camera Wi‑Fi password as last known. It comes from the menu info's PWD= line or from the
     * "wifi_pwd" preference, and it is saved back under that key.
     */
    private String mWifiPwd;
    /**
     * Raw menu-info text taken from the launch intent in initData. An empty or missing value skips
     * parseMenuInfo.
     */
    private String mMenuInfo;
    /**
     * Read from the "wifi_ssid" preference in initView, with "" as the default.
     */
    String mOldWifiSsid;
    /**
     * One dialog per setting, created in initView. onClick checks each for null and for isShowing
     * before calling show, so a row tapped twice does not stack dialogs.
     */
    SettingDialog formatSdcardDialog;
    SettingDialog returnDefaultDialog;
    SettingDialog videoRatioDialog;
    SettingDialog parkGuardDialog;
    SettingDialog collideDialog;
    SettingDialog photoSizeDialog;
    SettingDialog soundRecordDialog;
    SettingDialog warnSoundDialog;
    SettingDialog videoLengthDialog;
    SettingDialog shutterReleaseDialog;
    SettingDialog timeStampDialog;
    SettingDialog gesturePhotoDialog;
    /**
     * Progress dialog shown during format, return-to-default and the CODE_ONE command. Its title
     * is changed with setMessageTitleIfPresent for the return-to-default flow.
     */
    SettingDialog loadingDialog;
    SettingDialog speedUnitDialog;
    SettingDialog speedLimitDialog;
    SettingDialog timeZoneDialog;
    SettingDialog timeSyncDialog;
    SettingDialog timeLapseDialog;
    /**
     * Set before the asynchronous ping in onClick, and read again when the reply arrives. A second
     * tap before the reply therefore changes which dialog the first reply opens.
     */
    int clickedViewId;
    /**
     * Created in onCreate and registered in onResume only when the phone is on the camera's Wi‑Fi.
     */
    private BroadcastReceiver wifiStateReceiver;
    /**
     * what codes for messageHandler. MSG_TIMEOUT is 1, so removeMessages(1) in onConfirm removes
     * pending timeouts.
     */
    private static final int MSG_NOOP = 32;
    private static final int MSG_FORMAT_OK = 2;
    private static final int MSG_FORMAT_FAIL = 3;
    private static final int MSG_RESET_WIFI_OK = 10;
    private static final int MSG_SAVE_OK = 4;
    private static final int MSG_SAVE_FAIL = 5;
    private static final int MSG_DISMISS_DIALOG = 31;
    private static final int MSG_TIMEOUT = 1;
    private static final int MSG_RECONNECT_WIFI = 9;

    /**
     * Created with the no-argument Handler constructor while the activity is being built, so
     * messages run on that thread's Looper. Network callbacks send codes here instead of showing
     * toasts or dismissing dialogs themselves.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // MSG_NOOP is handled with no effect.
                case MSG_NOOP:
                    break;
                case MSG_DISMISS_DIALOG:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                // Format result: the progress dialog is closed first, then the toast is shown.
                // Success uses length 0 and failure uses length 1.
                case MSG_FORMAT_OK:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showToast(DvrSettingActivity2.this, getString(R.string.dvr_format_sdcard_ok), 0);
                    break;
                case MSG_FORMAT_FAIL:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showToast(DvrSettingActivity2.this, getString(R.string.dvr_format_sdcard_fail), 1);
                    break;
                // Save results from the setting dialogs' OK callbacks. Each command sends exactly
                // one of MSG_SAVE_OK or MSG_SAVE_FAIL, except where no reply arrives at all.
                case MSG_SAVE_OK:
                    ToastUtils.showToast(DvrSettingActivity2.this, getString(R.string.rem_modify_car_info_success), 0);
                    break;
                case MSG_RESET_WIFI_OK:
                    ToastUtils.showToast(DvrSettingActivity2.this, getString(R.string.xhf_reset_wifi_ok), 1);
                    break;
                case MSG_SAVE_FAIL:
                    ToastUtils.showToast(DvrSettingActivity2.this, getString(R.string.rem_modify_car_info_fail), 0);
                    break;
                // Fallback close for the progress dialog. onConfirm posts it 60 s or 150 s ahead
                // and removes it once the command finishes.
                case MSG_TIMEOUT:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                // Removes any pending timeout before closing the dialog, so a late MSG_TIMEOUT has
                // nothing left to act on. It then calls WifiUtils.connectToWifi with false and
                // turns NetworkUtils2's network setting off.
                case MSG_RECONNECT_WIFI:
                    messageHandler.removeMessages(MSG_TIMEOUT);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    WifiUtils.connectToWifi(wifiManager, DvrSettingActivity2.this, false);
                    NetworkUtils2.setNetworkEnabled(DvrSettingActivity2.this, false);
                    break;
            }
        }
    };

    /**
     * Taken from the application context in initView. onResume and the MSG_RECONNECT_WIFI case
     * pass it to WifiUtils.
     */
    private WifiManager wifiManager;

    /**
     * Starts a firmware check through AppUpdater with true as its argument. initData calls it
     * after parseMenuInfo.
     */
    private void initTitleBarViews() {
        AppUpdater appUpdater = new AppUpdater(this);
        appUpdater.checkFirmware(true);
    }

    /**
     * Binds the title bar views inherited from BaseActivity, then the value labels. The left
     * button gets this activity as its listener and acts as back through onClick.
     */
    private void bindHeaderViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.dvr_set_title));
        leftContainer = findViewById(R.id.fr_tv_left);
        rightContainer = findViewById(R.id.fr_tv_right);
        leftTextView = (android.widget.TextView) findViewById(R.id.tv_left);
        leftContainer.setOnClickListener(this);
        rightTextView = findViewById(R.id.tv_right);
        // The right title button is hidden and disabled, so only the left one responds.
        rightTextView.setVisibility(View.INVISIBLE);
        rightContainer.setEnabled(false);

        gSensorText = findViewById(R.id.g_sensor_tv);
        videoResolutionText = findViewById(R.id.video_resolution_tv);
        photoSizeText = findViewById(R.id.photo_size_tv);
        soundRecordText = findViewById(R.id.sound_record_tv);
        warnSoundText = findViewById(R.id.warn_sound_tv);
        videoRecordTimeText = findViewById(R.id.video_record_time_tv);
        shutterReleaseText = findViewById(R.id.shutter_release_tv);
        timeStampText = findViewById(R.id.time_stamp_tv);
        gesturePhotoText = findViewById(R.id.gesture_photo_tv);
        returnDefaultText = findViewById(R.id.return_default_tv);
        firmwareVersionText = findViewById(R.id.firmware_version_tv);
        // The speed unit row's listener is registered here, not in initData with the other rows.
        speedUnitParent = findViewById(R.id.dvr_speed_unit_parent);
        speedUnitParent.setOnClickListener(this);
    }

    /**
     * Sends setBitrate with 1 and only logs the outcome. An OK reply is detected by searching for
     * CameraCommand.okValue in the text.
     */
    private void requestBitrateStatus() {
        AitProvideImpl.getInstance().setBitrate(this, 1, new StringCallback() {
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
     * Opens a password dialog seeded with the stored "wifi_pwd" value, or "" if none is stored.
     * Each call builds a new dialog rather than reusing a field.
     */
    private void showWifiPasswordDialog() {
        mWifiPwd = PrefsHelper.get(this, "wifi_pwd", "");
        SettingDialog passwordDialog = new SettingDialog(this, "123456", mWifiPwd, true, new SettingDialog.ConnectCallback() {
            @Override
            public void onConnect(String pwd, String hiddenPassword) {
                Log.i(TAG, "onSelectClick: ssid---" + pwd);
                // Heartbeat requests are cancelled and DvrApp.settingsLocked is cleared before the
                // command. onAfter sets the flag again on success and on error alike.
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // hiddenPassword, not pwd, is sent to the camera, and hiddenPassword is also the
                // value stored on success.
                AitProvideImpl.getInstance().setName(DvrSettingActivity2.this, hiddenPassword, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: setting wifi exception---" + e.getMessage());
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: setting wifi---" + response);
                        // On OK, the new value goes to the "wifi_pwd" preference and "reset_wifi"
                        // is marked "ok" in SpUtils. Any other reply only shows the save-failed
                        // toast.
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_RESET_WIFI_OK);
                            PrefsHelper.put(DvrSettingActivity2.this, "wifi_pwd", hiddenPassword);
                            SpUtils.put(DvrSettingActivity2.this, "reset_wifi", "ok");
                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
            }

            // Cancelling the password dialog sends nothing to the camera.
            @Override
            public void onCancel() { }
        });
        passwordDialog.show();
    }

    /**
     * Every row click goes through a camera ping before any dialog opens. The dialog is chosen in
     * the reply callback from clickedViewId, not from v.
     */
    @Override
    public void onClick(View v) {
        clickedViewId = v.getId();
        // finish() does not leave this method, so the ping below is still sent for the back
        // button. The switch cases for fr_tv_left call finish() again when the reply arrives.
        if (clickedViewId == R.id.fr_tv_left) {
            finish();
        }

        // The ping's reply reports the recording state and decides which path is taken. A failed
        // request only logs and opens nothing.
        AitProvideImpl.getInstance().requestPing(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "setting: 获取录影状态---" + e.getMessage());
            }
            @Override
            public void onResponse(String response) {
                if (response.contains(CameraCommand.okValue)) {
                    // Takes the text after "Camera.Preview.MJPEG.status.record=" up to the first
                    // line separator. Example: "...record=Standby\n..." gives "Standby". If the
                    // key is missing, the status stays "" and the else branch below runs.
                    String[] split = response.split("Camera.Preview.MJPEG.status.record=");
                    String mRecordStatus = "";
                    if (split.length > 1) {
                        String[] split1 = split[1].split(System.getProperty("line.separator"));
                        if (split1.length > 0) {
                            mRecordStatus = split1[0];
                        }
                    }

                    Log.i(TAG, "onResponse: mRecordStatus---" + mRecordStatus);
                    // While the camera reports Standby, the dialog for the clicked row opens at
                    // once.
                    if (mRecordStatus.contains("Standby")) {
                        //Standby
                        switch (clickedViewId) {
                            case R.id.fr_tv_left:
                                finish();
                                break;
                            // dialogAction is set only when the dialog actually opens, so
                            // onConfirm sees 0 for the format confirmation.
                            case R.id.dvr_format_sdcard_parent:
                                if (formatSdcardDialog != null && !formatSdcardDialog.isShowing()) {
                                    formatSdcardDialog.setMessageTitle(getString(R.string.dvr_format_sd_really));
                                    formatSdcardDialog.show();
                                    dialogAction = 0;
                                }
                                break;
                            // Return to default marks dialogAction 2, which onConfirm maps to
                            // requestRestart.
                            case R.id.dvr_return_default_parent:
                                if (returnDefaultDialog != null && !returnDefaultDialog.isShowing()) {
                                    returnDefaultDialog.setMessageTitle(getString(R.string.xhf_return_default_dialog));
                                    returnDefaultDialog.show();
                                    dialogAction = 2;
                                }
                                break;
                            case R.id.dvr_set_park_guard_parent:
                                if (parkGuardDialog != null && !parkGuardDialog.isShowing()) {
                                    parkGuardDialog.show();
                                }
                                break;
                            case R.id.dvr_set_collide_parent:
                                if (collideDialog != null && !collideDialog.isShowing()) {
                                    collideDialog.show();
                                }
                                break;
                            case R.id.dvr_video_ratio_parent:
                                if (videoRatioDialog != null && !videoRatioDialog.isShowing()) {
                                    videoRatioDialog.show();
                                }
                                break;
                            case R.id.dvr_photo_size_parent:
                                if (photoSizeDialog != null && !photoSizeDialog.isShowing()) {
                                    photoSizeDialog.show();
                                }
                                break;
                            case R.id.dvr_sound_record_parent:
                                if (soundRecordDialog != null && !soundRecordDialog.isShowing()) {
                                    soundRecordDialog.show();
                                }
                                break;
                            case R.id.dvr_warn_sound_parent:
                                if (warnSoundDialog != null && !warnSoundDialog.isShowing()) {
                                    warnSoundDialog.show();
                                }
                                break;
                            case R.id.dvr_video_record_time_parent:
                                if (videoLengthDialog != null && !videoLengthDialog.isShowing()) {
                                    videoLengthDialog.show();
                                }
                                break;
                            case R.id.dvr_shutter_release_parent:
                                if (shutterReleaseDialog != null && !shutterReleaseDialog.isShowing()) {
                                    shutterReleaseDialog.show();
                                }
                                break;
                            case R.id.dvr_time_stamp_parent:
                                if (timeStampDialog != null && !timeStampDialog.isShowing()) {
                                    timeStampDialog.show();
                                }
                                break;
                            case R.id.dvr_gesture_photo_parent:
                                if (gesturePhotoDialog != null && !gesturePhotoDialog.isShowing()) {
                                    gesturePhotoDialog.show();
                                }
                                break;
                            case R.id.dvr_speed_unit_parent:
                                if (speedUnitDialog != null && !speedUnitDialog.isShowing()) {
                                    speedUnitDialog.show();
                                }
                                break;
                            case R.id.dvr_speed_limit_alert_parent:
                                if (speedLimitDialog != null && !speedLimitDialog.isShowing()) {
                                    speedLimitDialog.show();
                                }
                                break;
                            case R.id.dvr_time_zone_parent:
                                if (timeZoneDialog != null && !timeZoneDialog.isShowing()) {
                                    timeZoneDialog.show();
                                }
                                break;
                            case R.id.dvr_time_syn_parent:
                                if (timeSyncDialog != null && !timeSyncDialog.isShowing()) {
                                    timeSyncDialog.show();
                                }
                                break;
                            case R.id.dvr_time_lapse_parent:
                                if (timeLapseDialog != null && !timeLapseDialog.isShowing()) {
                                    timeLapseDialog.show();
                                }
                                break;
                            // The Wi‑Fi password row has no showing check, because
                            // showWifiPasswordDialog builds a fresh dialog on each call.
                            case R.id.dvr_reset_wifi_password_parent:
                                Log.i(TAG, "onClick: reset wifi passcode");
                                showWifiPasswordDialog();
                                break;
                        }
                    } else {

                        // When the status is not Standby, requestFormatCard is sent first. Only an
                        // OK reply to it opens the clicked row's dialog, through the same switch
                        // as the Standby path.
                        AitProvideImpl.getInstance().requestFormatCard(DvrSettingActivity2.this, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Log.i(TAG, "onError: 设置为不录像---" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, "onResponse: 1210---" + response);
                                if (response.contains(CameraCommand.okValue)) {

                                    switch (clickedViewId) {
                                        case R.id.fr_tv_left:
                                            finish();
                                            break;
                                        case R.id.dvr_format_sdcard_parent:
                                            if (formatSdcardDialog != null && !formatSdcardDialog.isShowing()) {

                                                formatSdcardDialog.setMessageTitle(getString(R.string.dvr_format_sd_really));
                                                formatSdcardDialog.show();
                                                dialogAction = 0;

                                            }
                                            break;
                                        case R.id.dvr_return_default_parent:
                                            if (returnDefaultDialog != null && !returnDefaultDialog.isShowing()) {

                                                returnDefaultDialog.setMessageTitle(getString(R.string.xhf_return_default_dialog));
                                                returnDefaultDialog.show();
                                                dialogAction = 2;

                                            }

                                            break;
                                        case R.id.dvr_set_park_guard_parent:
                                            if (parkGuardDialog != null && !parkGuardDialog.isShowing()) {

                                                parkGuardDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_set_collide_parent:
                                            if (collideDialog != null && !collideDialog.isShowing()) {

                                                collideDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_video_ratio_parent:
                                            if (videoRatioDialog != null && !videoRatioDialog.isShowing()) {

                                                videoRatioDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_photo_size_parent:
                                            if (photoSizeDialog != null && !photoSizeDialog.isShowing()) {

                                                photoSizeDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_sound_record_parent:
                                            if (soundRecordDialog != null && !soundRecordDialog.isShowing()) {

                                                soundRecordDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_warn_sound_parent:
                                            if (warnSoundDialog != null && !warnSoundDialog.isShowing()) {

                                                warnSoundDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_video_record_time_parent:
                                            if (videoLengthDialog != null && !videoLengthDialog.isShowing()) {

                                                videoLengthDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_shutter_release_parent:
                                            if (shutterReleaseDialog != null && !shutterReleaseDialog.isShowing()) {

                                                shutterReleaseDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_time_stamp_parent:
                                            if (timeStampDialog != null && !timeStampDialog.isShowing()) {

                                                timeStampDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_gesture_photo_parent:
                                            if (gesturePhotoDialog != null && !gesturePhotoDialog.isShowing()) {

                                                gesturePhotoDialog.show();

                                            }
                                            break;
                                        case R.id.dvr_speed_unit_parent:
                                            if (speedUnitDialog != null && !speedUnitDialog.isShowing()) {
                                                speedUnitDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_speed_limit_alert_parent:
                                            if (speedLimitDialog != null && !speedLimitDialog.isShowing()) {
                                                speedLimitDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_time_zone_parent:
                                            if (timeZoneDialog != null && !timeZoneDialog.isShowing()) {
                                                timeZoneDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_time_syn_parent:
                                            if (timeSyncDialog != null && !timeSyncDialog.isShowing()) {
                                                timeSyncDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_time_lapse_parent:
                                            if (timeLapseDialog != null && !timeLapseDialog.isShowing()) {
                                                timeLapseDialog.show();
                                            }
                                            break;
                                        case R.id.dvr_reset_wifi_password_parent:
                                            Log.i(TAG, "onClick: reset wifi passcode");
                                            showWifiPasswordDialog();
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
                    // A ping reply without okValue opens nothing and only logs.
                    Log.i(TAG, "onResponse1274: 机器在录像状态");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only created here. Registration waits for onResume, because it depends on the current
        // Wi‑Fi network.
        wifiStateReceiver = new WifiState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onStop: 111111111111111111111111111");
        // The receiver object exists from onCreate onward, so this check passes even when it was
        // never registered, and the caught exception covers that case.
        if (wifiStateReceiver != null) {
            try {
                unregisterReceiver(wifiStateReceiver);
            } catch (IllegalArgumentException e) {
                // the receiver is only registered when onResume found the camera wifi
            }
        }
        // Only these five dialogs are cleared. The other dialog fields keep their objects until
        // the activity itself is released.
        formatSdcardDialog = null;
        returnDefaultDialog = null;
        videoRatioDialog = null;
        parkGuardDialog = null;
        collideDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared lock flag and the foreground flag. WifiState stops sending requestLock
        // until the next onResume.
        DvrApp.settingsLocked = false;
        Log.i(TAG, "onPause: setting1357");
        isInResume = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the lock flag on each resume, before the Wi‑Fi check, so it is set even when the
        // check below returns early.
        DvrApp.settingsLocked = true;
        isInResume = true;
        // If the phone is not on the camera's network, NetworkUtils2 shows its Wi‑Fi prompt and
        // the receiver is not registered for this resume.
        if (!WifiUtils.isCameraSsid(wifiManager, this)) {
            NetworkUtils2.showWifiRequired(this);
            return;
        }
        // Listens for network-state, connectivity and Wi‑Fi on/off changes. WifiState acts on
        // connectivity and Wi‑Fi state changes; network-state broadcasts fall through it without
        // effect.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
        Log.i(TAG, "onResume: 137");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: 设置1564");
        // requestReset is sent on every stop, including when another activity covers this one. Its
        // reply is only logged.
        AitProvideImpl.getInstance().requestReset(DvrSettingActivity2.this, new StringCallback() {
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

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_device_settings2);
    }

    /**
     * Returns the app's own versionName for the footer label, or "" if the package lookup throws
     * NameNotFoundException.
     */
    public String initFooterViews() {
        String versionName = "";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int versionCode = info.versionCode;
            versionName = info.versionName;
            System.out.println("versionName---" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Builds every setting dialog from the level fields as they stand, so parseMenuInfo must fill
     * them first; parseMenuInfo calls this method as its last step. It also resolves wifiManager
     * and stores the "c_model" preference.
     */
    @Override
    protected void initView() {
        mOldWifiSsid = PrefsHelper.get(this, "wifi_ssid", "");
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The format and return-to-default dialogs are built with this activity as their
        // ConfirmCallback. That is why onConfirm and onCancel must check dialogAction and handle
        // both dialogs.
        formatSdcardDialog = new SettingDialog(this, null, getString(R.string.dvr_format_sd_really), 1, this);
        returnDefaultDialog = new SettingDialog(this, null, getString(R.string.xhf_return_default_dialog), 1, this);
        // The select callback only stores the chosen level. Nothing is sent until OK.
        parkGuardDialog = new SettingDialog(this, parkGuardLevel, 8, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                parkGuardLevel = level;
                Logger.log(parkGuardLevel + "----- park_guard_level");
            }
        });
        // Unlike most OK callbacks here, this one does not touch DvrApp.settingsLocked. It only
        // cancels heartbeat requests and sends setBuzzer.
        parkGuardDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                AitProvideImpl.getInstance().setBuzzer(DvrSettingActivity2.this, parkGuardLevel, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                    }
                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                // The dialog closes right after the request is queued. The outcome arrives later
                // as a toast through messageHandler.
                parkGuardDialog.dismiss();

            }
        });

        // The collide row edits gSensorLevel. OK sends it through setLoop.
        collideDialog = new SettingDialog(this, gSensorLevel, 9, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                gSensorLevel = level;
                Logger.log(gSensorLevel + "-----protect_level ");
                Log.i(TAG, "onRadioListener: protect_level---" + gSensorLevel);
                if (gSensorLevel == 1 || gSensorLevel == 2) {

                } else if (gSensorLevel == 3) {

                }
            }
        });
        collideDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setLoop(DvrSettingActivity2.this, gSensorLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                    }
                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                collideDialog.dismiss();

            }
        });

        videoRatioDialog = new SettingDialog(this, videoLevel, 10, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                videoLevel = level;
                Logger.log(videoLevel + "-----video_level ");
                // The label depends on the device family. The checks run M5, then F730c, then
                // F9xx, and each later match overwrites the text, so F9xx wins if several match.
                if (videoLevel == 0) {
                    videoResolutionText.setText(R.string.xhf_1080p);
                    if (WifiUtils.isM5Device(DvrSettingActivity2.this)) {
                        videoResolutionText.setText(R.string.xhf_1080p_mizhi);
                    }
                    if (WifiUtils.isF730cDevice(DvrSettingActivity2.this)) {
                        videoResolutionText.setText(R.string.xhf_1080p_f730c);
                    }
                    if (WifiUtils.isF9xxDevice(DvrSettingActivity2.this)) {
                        videoResolutionText.setText(R.string.xhf_fhd);
                    }

                } else if (videoLevel == 1) {
                    videoResolutionText.setText(R.string.xhf_1080p_27_5fps);
                } else if (videoLevel == 2) {
                    videoResolutionText.setText(R.string.xhf_720p);
                    if (WifiUtils.isM5Device(DvrSettingActivity2.this)) {
                        videoResolutionText.setText(R.string.xhf_720p_mizhi);
                    }
                    if (WifiUtils.isF730cDevice(DvrSettingActivity2.this)) {
                        videoResolutionText.setText(R.string.xhf_720p_f730c);
                    }
                    if (WifiUtils.isF9xxDevice(DvrSettingActivity2.this)) {
                        videoResolutionText.setText(R.string.xhf_hd);
                    }
                } else if (videoLevel == 3) {
                    videoResolutionText.setText(R.string.xhf_720p_27_5fps);
                }
            }
        });
        videoRatioDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                Log.i(TAG, "onYesClick: 分辨率点击的---" + videoLevel);
                // For the three families the displayed indices 0 and 2 become 4 and 5 before
                // sending. Because videoLevel itself is rewritten, it holds 4 or 5 after OK, not
                // the dialog's index.
                if (WifiUtils.isM5Device(DvrSettingActivity2.this) || WifiUtils.isF9xxDevice(DvrSettingActivity2.this) || WifiUtils.isF730cDevice(DvrSettingActivity2.this)) {
                    if (videoLevel == 0) {
                        videoLevel = 4;
                    } else if (videoLevel == 2) {
                        videoLevel = 5;
                    }
                }

                // setMode carries the possibly remapped videoLevel. Example: an M5 with 1080P
                // selected sends 4; other devices send 0.
                AitProvideImpl.getInstance().setMode(DvrSettingActivity2.this, videoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onResponse: 分辨率错误---" + e.getMessage());
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: 分辨率---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                videoRatioDialog.dismiss();

            }
        });

        // imageSizeLevel starts from the ImageRes parse (5, 4 or 3), or 0 when absent. The select
        // callback stores the picked level and sets no label.
        photoSizeDialog = new SettingDialog(this, imageSizeLevel, 13, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                imageSizeLevel = level;

                Logger.log(imageSizeLevel + "-----image_size_level ");
                Log.i(TAG, "onRadioListener: image_size_level---" + imageSizeLevel);

                if (imageSizeLevel == 5) {

                } else if (imageSizeLevel == 4) {

                }
            }
        });
        // OK sends two commands: imageSizeLevel through setAudio, then gesturePhotoLevel through
        // setLanguage. Each reply shows its own toast, so one press can show two.
        photoSizeDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setAudio(DvrSettingActivity2.this, imageSizeLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: image size exception---" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: image response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);

                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });

                AitProvideImpl.getInstance().setLanguage(DvrSettingActivity2.this, gesturePhotoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: gesture photo exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: gesture photo  response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);

                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                photoSizeDialog.dismiss();
            }
        });

        // 0 shows off and 1 shows on. Other levels leave the label as it was.
        soundRecordDialog = new SettingDialog(this, soundLevel, 14, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                soundLevel = level;

                Log.i(TAG, "onRadioListener: sound_level---" + soundLevel);
                if (soundLevel == 0) { //Off
                    soundRecordText.setText(R.string.xhf_off);
                } else if (soundLevel == 1) {
                    soundRecordText.setText(R.string.xhf_on);
                }
            }
        });
        // soundLevel is sent through setValue.
        soundRecordDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setValue(DvrSettingActivity2.this, soundLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: sound record exception---" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: sound record response---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                soundRecordDialog.dismiss();
            }
        });

        // 0 shows off and 1 shows on.
        warnSoundDialog = new SettingDialog(this, warnSoundLevel, 19, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                warnSoundLevel = level;

                Log.i(TAG, "onRadioListener: warn_sound_level---" + warnSoundLevel);
                if (warnSoundLevel == 0) { //Off
                    warnSoundText.setText(R.string.xhf_off);
                } else if (warnSoundLevel == 1) { //警告音开启
                    warnSoundText.setText(R.string.xhf_on);
                }

            }
        });
        // warnSoundLevel is sent through setWatermark.
        warnSoundDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setWatermark(DvrSettingActivity2.this, warnSoundLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: warn sound exception---" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: warn sound response---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                warnSoundDialog.dismiss();
            }
        });

        // The first block sets the generic labels. The family block below then overwrites them for
        // M5, F9xx and F730c, where index 0 means one minute.
        videoLengthDialog = new SettingDialog(this, videoLengthLevel, 15, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                videoLengthLevel = level;

                Log.i(TAG, "onRadioListener: video_length_level---" + videoLengthLevel);
                if (videoLengthLevel == 0) { //30秒
                    videoRecordTimeText.setText(R.string.xhf_30sec);
                } else if (videoLengthLevel == 1) { //1分钟
                    videoRecordTimeText.setText(R.string.xhf_1min);
                } else if (videoLengthLevel == 2) { //3分钟
                    videoRecordTimeText.setText(R.string.xhf_3min);
                }

                // Example: on an F9xx, index 1 first shows xhf_1min and is then relabelled
                // xhf_2min.
                if (WifiUtils.isM5Device(DvrSettingActivity2.this) || WifiUtils.isF9xxDevice(DvrSettingActivity2.this) || WifiUtils.isF730cDevice(DvrSettingActivity2.this)) {
                    if (videoLengthLevel == 0) { //1分钟
                        videoRecordTimeText.setText(R.string.xhf_1min);
                    } else if (videoLengthLevel == 1) { //2分钟
                        videoRecordTimeText.setText(R.string.xhf_2min);
                    } else if (videoLengthLevel == 2) { //3分钟
                        videoRecordTimeText.setText(R.string.xhf_3min);
                    }
                }
            }
        });
        videoLengthDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // On the M5, F9xx and F730c families, level 0 (1 min) is sent as 1, level 1 (2
                // min) as 3, and level 2 (3 min) as 2. Other devices send the level as selected.
                // The field keeps the selected level after OK.
                int sentLengthLevel = videoLengthLevel;
                if (WifiUtils.isM5Device(DvrSettingActivity2.this) || WifiUtils.isF9xxDevice(DvrSettingActivity2.this) || WifiUtils.isF730cDevice(DvrSettingActivity2.this)) {
                    if (videoLengthLevel == 0) {
                        sentLengthLevel = 1;
                    } else if (videoLengthLevel == 1) {
                        sentLengthLevel = 3;
                    }
                }

                AitProvideImpl.getInstance().setVideoClipTime(DvrSettingActivity2.this, sentLengthLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: video length exception---" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: video length response---" + response);
                        if (response.contains(CameraCommand.okValue)) {
                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);
                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });

                videoLengthDialog.dismiss();
            }
        });

        // shutterLevel 0 shows off and 1 shows on. OK sends it through setSpeed.
        shutterReleaseDialog = new SettingDialog(this, shutterLevel, 16, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                shutterLevel = level;
                Log.i(TAG, "onRadioListener: shutter_level---" + shutterLevel);

                if (shutterLevel == 0) { //Off
                    shutterReleaseText.setText(R.string.xhf_off);
                } else if (shutterLevel == 1) {
                    shutterReleaseText.setText(R.string.xhf_on);
                }
            }
        });
        shutterReleaseDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setSpeed(DvrSettingActivity2.this, shutterLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: photo shutter exception---" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: photo shutter response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);

                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                shutterReleaseDialog.dismiss();

            }
        });

        // 0 off, 1 on, 2 xhf_data_type. OK sends the level through setDate.
        timeStampDialog = new SettingDialog(this, timeStampLevel, 17, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                timeStampLevel = level;
                Log.i(TAG, "onRadioListener: time_stamp_level---" + timeStampLevel);
                if (timeStampLevel == 0) { //Off
                    timeStampText.setText(R.string.xhf_off);
                } else if (timeStampLevel == 1) { //On
                    timeStampText.setText(R.string.xhf_on);
                } else if (timeStampLevel == 2) { //年月日
                    timeStampText.setText(R.string.xhf_data_type);
                }
            }
        });
        timeStampDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setDate(DvrSettingActivity2.this, timeStampLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: time stamp exception---" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: time stamp response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);

                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                timeStampDialog.dismiss();
            }
        });

        // gesturePhotoLevel 0 off, 1 on. OK sends it through setLanguage, the same call the photo
        // size OK makes as its second step.
        gesturePhotoDialog = new SettingDialog(this, gesturePhotoLevel, 18, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                gesturePhotoLevel = level;
                Log.i(TAG, "onRadioListener: gesture_photo_level---" + gesturePhotoLevel);
                if (gesturePhotoLevel == 0) { //Off
                    gesturePhotoText.setText(R.string.xhf_off);
                } else if (gesturePhotoLevel == 1) { //On
                    gesturePhotoText.setText(R.string.xhf_on);
                }

            }
        });
        gesturePhotoDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                AitProvideImpl.getInstance().setLanguage(DvrSettingActivity2.this, gesturePhotoLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: gesture photo exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: gesture photo  response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);

                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                gesturePhotoDialog.dismiss();
            }
        });

        // The progress dialog is built once with the format message as its title. The
        // return-to-default flow later swaps the title.
        loadingDialog = new SettingDialog(this, null, getString(R.string.dvr_sdcard_format_msg), 5, null);
        // Writes "c_model" = "m_setting" through the application context, so the value is not tied
        // to this activity.
        PrefsHelper.put(DvrApp.getInstance().getApplicationContext(), "c_model", "m_setting");

        // Sends the picked speed limit, for the first speed limit dialog and each rebuilt one.
        final SettingDialog.OkCallback speedLimitOk = new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // The level is sent as is: 0 and 33 are off, 1–16 km/h and 17–32 mph limits.
                AitProvideImpl.getInstance().setMotion(DvrSettingActivity2.this, speedLimitLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: speed limit alert level exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: speed limit alert level response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);

                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                // speedLimitDialog is read when OK is pressed, not when this callback was made, so
                // it closes whichever dialog is current: the first one or a rebuilt one.
                speedLimitDialog.dismiss();
            }
        };

        // 0 shows km/h and 1 shows mph. The limit label is not touched until the camera confirms
        // the unit.
        speedUnitDialog = new SettingDialog(this, speedUnitLevel, 20, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                speedUnitLevel = level;
                Log.i(TAG, "onRadioListener: speed_unit_level---" + speedUnitLevel);
                if (speedUnitLevel == 0) { //km/h
                    speedUnitText.setText(R.string.n3_dog_speed_unit_kmh);
                } else if (speedUnitLevel == 1) { //mph
                    speedUnitText.setText(R.string.n3_dog_speed_unit_mph);
                }
            }
        });
        speedUnitDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // Only the unit is sent, through setVolume. The remapped speed limit below is kept
                // in speedLimitLevel but sent only when the user next confirms a limit.
                AitProvideImpl.getInstance().setVolume(DvrSettingActivity2.this, speedUnitLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: speed unit exception---" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: speed unit response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);
                            Log.i(TAG, "onResponse--971速度单位: speed_unit_level---" + speedUnitLevel);
                            // speed limit levels: 0 off, 1-16 km/h, 17-32 mph, 33 off in mph;
                            // the current level is mapped to the matching one of the new unit
                            if (speedUnitLevel == 0) {
                                // Switching to km/h: levels 0–16 keep their value and are only
                                // relabelled. Levels 17–32 drop by 16, and 33 becomes 0. Example:
                                // 21 (MPH-55) becomes 5 and shows speed_limit_alert_km_90. Values
                                // outside 0–33 keep both the level and the label.
                                if (speedLimitLevel == 0) {
                                    //Off
                                    speedLimitAlertText.setText(R.string.xhf_off);
                                } else if (speedLimitLevel == 1) {
                                    //Km-50
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
                                } else if (speedLimitLevel == 2) {
                                    //Km-60
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
                                } else if (speedLimitLevel == 3) {
                                    //Km-70
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
                                } else if (speedLimitLevel == 4) {
                                    //Km-80
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
                                } else if (speedLimitLevel == 5) {
                                    //Km-90
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_90);
                                } else if (speedLimitLevel == 6) {
                                    //Km-100
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_100);
                                } else if (speedLimitLevel == 7) {
                                    //Km-110
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_110);
                                } else if (speedLimitLevel == 8) {
                                    //Km-120
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_120);
                                } else if (speedLimitLevel == 9) {
                                    //Km-130
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_130);
                                } else if (speedLimitLevel == 10) {
                                    //Km-140
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_140);
                                } else if (speedLimitLevel == 11) {
                                    //Km-150
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_150);
                                } else if (speedLimitLevel == 12) {
                                    //Km-160
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_160);
                                } else if (speedLimitLevel == 13) {
                                    //Km-170
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_170);
                                } else if (speedLimitLevel == 14) {
                                    //Km-180
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_180);
                                } else if (speedLimitLevel == 15) {
                                    //Km-190
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_190);
                                } else if (speedLimitLevel == 16) {
                                    //Km-200
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_200);
                                } else if (speedLimitLevel == 17) {
                                    //MPH-30
                                    speedLimitLevel = 1;
                                    // 17 minus 16 gives 1, the first km/h step.
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
                                } else if (speedLimitLevel == 18) {
                                    //MPH-35
                                    speedLimitLevel = 2;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
                                } else if (speedLimitLevel == 19) {
                                    //MPH-40
                                    speedLimitLevel = 3;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
                                } else if (speedLimitLevel == 20) {
                                    //MPH-50
                                    speedLimitLevel = 4;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
                                } else if (speedLimitLevel == 21) {
                                    //MPH-55
                                    speedLimitLevel = 5;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_90);
                                } else if (speedLimitLevel == 22) {
                                    //MPH-60
                                    speedLimitLevel = 6;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_100);
                                } else if (speedLimitLevel == 23) {
                                    //MPH-65
                                    speedLimitLevel = 7;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_110);
                                } else if (speedLimitLevel == 24) {
                                    //MPH-75
                                    speedLimitLevel = 8;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_120);
                                } else if (speedLimitLevel == 25) {
                                    //MPH-80
                                    speedLimitLevel = 9;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_130);
                                } else if (speedLimitLevel == 26) {
                                    //MPH-85
                                    speedLimitLevel = 10;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_140);
                                } else if (speedLimitLevel == 27) {
                                    //MPH-90
                                    speedLimitLevel = 11;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_150);
                                } else if (speedLimitLevel == 28) {
                                    //MPH-100
                                    speedLimitLevel = 12;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_160);
                                } else if (speedLimitLevel == 29) {
                                    //MPH-105
                                    speedLimitLevel = 13;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_170);
                                } else if (speedLimitLevel == 30) {
                                    //MPH-110
                                    speedLimitLevel = 14;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_180);
                                } else if (speedLimitLevel == 31) {
                                    //MPH-115
                                    speedLimitLevel = 15;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_190);
                                } else if (speedLimitLevel == 32) {
                                    //MPH-125
                                    speedLimitLevel = 16;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_km_200);
                                } else if (speedLimitLevel == 33) {
                                    //Off
                                    speedLimitLevel = 0;
                                    // 33, off in the mph range, maps to 0, off in the km/h range.
                                    speedLimitAlertText.setText(R.string.xhf_off);
                                }
                            } else if (speedUnitLevel == 1) {
                                // Switching to mph: 0 becomes 33, levels 1–16 rise by 16, and
                                // 17–33 keep their value. Example: 8 (Km-120) becomes 24 and shows
                                // speed_limit_alert_mph_75.
                                if (speedLimitLevel == 0) {
                                    //Off
                                    speedLimitLevel = 33;
                                    // 0, off in the km/h range, maps to 33, off in the mph range.
                                    // The label still reads off.
                                    speedLimitAlertText.setText(R.string.xhf_off);
                                } else if (speedLimitLevel == 1) {
                                    //Km-50
                                    speedLimitLevel = 17;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_30);
                                } else if (speedLimitLevel == 2) {
                                    //Km-60
                                    speedLimitLevel = 18;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_35);
                                } else if (speedLimitLevel == 3) {
                                    //Km-70
                                    speedLimitLevel = 19;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_40);
                                } else if (speedLimitLevel == 4) {
                                    //Km-80
                                    speedLimitLevel = 20;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_50);
                                } else if (speedLimitLevel == 5) {
                                    //Km-90
                                    speedLimitLevel = 21;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_55);
                                } else if (speedLimitLevel == 6) {
                                    //Km-100
                                    speedLimitLevel = 22;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_60);
                                } else if (speedLimitLevel == 7) {
                                    //Km-110
                                    speedLimitLevel = 23;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_65);
                                } else if (speedLimitLevel == 8) {
                                    //Km-120
                                    speedLimitLevel = 24;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_75);
                                } else if (speedLimitLevel == 9) {
                                    //Km-130
                                    speedLimitLevel = 25;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_80);
                                } else if (speedLimitLevel == 10) {
                                    //Km-140
                                    speedLimitLevel = 26;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_85);
                                } else if (speedLimitLevel == 11) {
                                    //Km-150
                                    speedLimitLevel = 27;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_90);
                                } else if (speedLimitLevel == 12) {
                                    //Km-160
                                    speedLimitLevel = 28;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_100);
                                } else if (speedLimitLevel == 13) {
                                    //Km-170
                                    speedLimitLevel = 29;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_105);
                                } else if (speedLimitLevel == 14) {
                                    //Km-180
                                    speedLimitLevel = 30;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_110);
                                } else if (speedLimitLevel == 15) {
                                    //Km-190
                                    speedLimitLevel = 31;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_115);
                                } else if (speedLimitLevel == 16) {
                                    //Km-200
                                    speedLimitLevel = 32;
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_125);
                                } else if (speedLimitLevel == 17) {
                                    //MPH-30
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_30);
                                } else if (speedLimitLevel == 18) {
                                    //MPH-35
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_35);
                                } else if (speedLimitLevel == 19) {
                                    //MPH-40
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_40);
                                } else if (speedLimitLevel == 20) {
                                    //MPH-50
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_50);
                                } else if (speedLimitLevel == 21) {
                                    //MPH-55
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_55);
                                } else if (speedLimitLevel == 22) {
                                    //MPH-60
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_60);
                                } else if (speedLimitLevel == 23) {
                                    //MPH-65
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_65);
                                } else if (speedLimitLevel == 24) {
                                    //MPH-75
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_75);
                                } else if (speedLimitLevel == 25) {
                                    //MPH-80
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_80);
                                } else if (speedLimitLevel == 26) {
                                    //MPH-85
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_85);
                                } else if (speedLimitLevel == 27) {
                                    //MPH-90
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_90);
                                } else if (speedLimitLevel == 28) {
                                    //MPH-100
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_100);
                                } else if (speedLimitLevel == 29) {
                                    //MPH-105
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_105);
                                } else if (speedLimitLevel == 30) {
                                    //MPH-110
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_110);
                                } else if (speedLimitLevel == 31) {
                                    //MPH-115
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_115);
                                } else if (speedLimitLevel == 32) {
                                    //MPH-125
                                    speedLimitAlertText.setText(R.string.speed_limit_alert_mph_125);
                                } else if (speedLimitLevel == 33) {
                                    //Off
                                    speedLimitAlertText.setText(R.string.xhf_off);
                                }
                            }
                            // speedLimitLevel now holds the level in the new unit's range, which
                            // the rebuilt dialog receives below.
                            Log.i(TAG, "onYesClick: 新的自定测速---" + speedLimitLevel);
                            // The speed limit dialog is rebuilt after every unit change the camera
                            // confirms, so it starts at the remapped level. Until the first
                            // confirmed unit change, the one built in initView is used.
                            speedLimitDialog = new SettingDialog(DvrSettingActivity2.this, speedLimitLevel, 22, new SettingDialog.SelectCallback() {
                                @Override
                                public void onSelected(int level) {
                                    speedLimitLevel = level;
                                    Log.i(TAG, "onRadioListener: speed_limit_alert_level---" + speedLimitLevel);
                                    // The rebuilt dialog's callback relabels on every pick,
                                    // covering both ranges and both off values.
                                    if (speedLimitLevel == 0) {
                                        //Off
                                        speedLimitAlertText.setText(R.string.xhf_off);
                                    } else if (speedLimitLevel == 1) {
                                        //Km-50
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_50);
                                    } else if (speedLimitLevel == 2) {
                                        //Km-60
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_60);
                                    } else if (speedLimitLevel == 3) {
                                        //Km-70
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_70);
                                    } else if (speedLimitLevel == 4) {
                                        //Km-80
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_80);
                                    } else if (speedLimitLevel == 5) {
                                        //Km-90
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_90);
                                    } else if (speedLimitLevel == 6) {
                                        //Km-100
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_100);
                                    } else if (speedLimitLevel == 7) {
                                        //Km-110
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_110);
                                    } else if (speedLimitLevel == 8) {
                                        //Km-120
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_120);
                                    } else if (speedLimitLevel == 9) {
                                        //Km-130
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_130);
                                    } else if (speedLimitLevel == 10) {
                                        //Km-140
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_140);
                                    } else if (speedLimitLevel == 11) {
                                        //Km-150
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_150);
                                    } else if (speedLimitLevel == 12) {
                                        //Km-160
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_160);
                                    } else if (speedLimitLevel == 13) {
                                        //Km-170
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_170);
                                    } else if (speedLimitLevel == 14) {
                                        //Km-180
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_180);
                                    } else if (speedLimitLevel == 15) {
                                        //Km-190
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_190);
                                    } else if (speedLimitLevel == 16) {
                                        //Km-200
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_km_200);
                                    } else if (speedLimitLevel == 17) {
                                        //MPH-30
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_30);
                                    } else if (speedLimitLevel == 18) {
                                        //MPH-35
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_35);
                                    } else if (speedLimitLevel == 19) {
                                        //MPH-40
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_40);
                                    } else if (speedLimitLevel == 20) {
                                        //MPH-50
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_50);
                                    } else if (speedLimitLevel == 21) {
                                        //MPH-55
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_55);
                                    } else if (speedLimitLevel == 22) {
                                        //MPH-60
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_60);
                                    } else if (speedLimitLevel == 23) {
                                        //MPH-65
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_65);
                                    } else if (speedLimitLevel == 24) {
                                        //MPH-75
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_75);
                                    } else if (speedLimitLevel == 25) {
                                        //MPH-80
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_80);
                                    } else if (speedLimitLevel == 26) {
                                        //MPH-85
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_85);
                                    } else if (speedLimitLevel == 27) {
                                        //MPH-90
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_90);
                                    } else if (speedLimitLevel == 28) {
                                        //MPH-100
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_100);
                                    } else if (speedLimitLevel == 29) {
                                        //MPH-105
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_105);
                                    } else if (speedLimitLevel == 30) {
                                        //MPH-110
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_110);
                                    } else if (speedLimitLevel == 31) {
                                        //MPH-115
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_115);
                                    } else if (speedLimitLevel == 32) {
                                        //MPH-125
                                        speedLimitAlertText.setText(R.string.speed_limit_alert_mph_125);
                                    } else if (speedLimitLevel == 33) {
                                        //Off
                                        speedLimitAlertText.setText(R.string.xhf_off);
                                    }

                                }
                            });
                            // The same speedLimitOk instance is attached to each rebuilt dialog,
                            // so confirming a limit always goes through setMotion.
                            speedLimitDialog.setOkCallback(speedLimitOk);

                        } else {
                            // A refused or unrecognised reply leaves the speed limit level, its
                            // label and the dialog unchanged.
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });

                // Closes the unit dialog right after queuing the request. The remap runs later, in
                // the reply callback.
                speedUnitDialog.dismiss();
            }
        });
        // Serves the speed limit row until a confirmed unit change rebuilds it for the new unit.
        speedLimitDialog = new SettingDialog(this, speedLimitLevel, 22, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                // This first dialog only stores the pick. The limit label changes only through the
                // rebuilt dialog or a unit change.
                speedLimitLevel = level;
            }
        });
        speedLimitDialog.setOkCallback(speedLimitOk);

        timeZoneDialog = new SettingDialog(this, timeZoneLevel, 23, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                timeZoneLevel = level;
                Log.i(TAG, "onRadioListener: time_zone_level---" + timeZoneLevel);
                // Levels 0–26 run from glm_12_sub through glm_00_sub at 12 to glm_14_add at 26.
                // Example: 13 shows glm_01_add.
                if (timeZoneLevel == 0) {
                    timeZoneText.setText(R.string.glm_12_sub);
                } else if (timeZoneLevel == 1) {
                    timeZoneText.setText(R.string.glm_11_sub);
                } else if (timeZoneLevel == 2) {
                    timeZoneText.setText(R.string.glm_10_sub);
                } else if (timeZoneLevel == 3) {
                    timeZoneText.setText(R.string.glm_09_sub);
                } else if (timeZoneLevel == 4) {
                    timeZoneText.setText(R.string.glm_08_sub);
                } else if (timeZoneLevel == 5) {
                    timeZoneText.setText(R.string.glm_07_sub);
                } else if (timeZoneLevel == 6) {
                    timeZoneText.setText(R.string.glm_06_sub);
                } else if (timeZoneLevel == 7) {
                    timeZoneText.setText(R.string.glm_05_sub);
                } else if (timeZoneLevel == 8) {
                    timeZoneText.setText(R.string.glm_04_sub);
                } else if (timeZoneLevel == 9) {
                    timeZoneText.setText(R.string.glm_03_sub);
                } else if (timeZoneLevel == 10) {
                    timeZoneText.setText(R.string.glm_02_sub);
                } else if (timeZoneLevel == 11) {
                    timeZoneText.setText(R.string.glm_01_sub);
                } else if (timeZoneLevel == 12) {
                    timeZoneText.setText(R.string.glm_00_sub);
                } else if (timeZoneLevel == 13) {
                    timeZoneText.setText(R.string.glm_01_add);
                } else if (timeZoneLevel == 14) {
                    timeZoneText.setText(R.string.glm_02_add);
                } else if (timeZoneLevel == 15) {
                    timeZoneText.setText(R.string.glm_03_add);
                } else if (timeZoneLevel == 16) {
                    timeZoneText.setText(R.string.glm_04_add);
                } else if (timeZoneLevel == 17) {
                    timeZoneText.setText(R.string.glm_05_add);
                } else if (timeZoneLevel == 18) {
                    timeZoneText.setText(R.string.glm_06_add);
                } else if (timeZoneLevel == 19) {
                    timeZoneText.setText(R.string.glm_07_add);
                } else if (timeZoneLevel == 20) {
                    timeZoneText.setText(R.string.glm_08_add);
                } else if (timeZoneLevel == 21) {
                    timeZoneText.setText(R.string.glm_09_add);
                } else if (timeZoneLevel == 22) {
                    timeZoneText.setText(R.string.glm_10_add);
                } else if (timeZoneLevel == 23) {
                    timeZoneText.setText(R.string.glm_11_add);
                } else if (timeZoneLevel == 24) {
                    timeZoneText.setText(R.string.glm_12_add);
                } else if (timeZoneLevel == 25) {
                    timeZoneText.setText(R.string.glm_13_add);
                } else if (timeZoneLevel == 26) {
                    timeZoneText.setText(R.string.glm_14_add);
                }
            }
        });
        timeZoneDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // timeZoneLevel is sent unchanged through setResolution. Example: picking
                // glm_01_add sends 13.
                AitProvideImpl.getInstance().setResolution(DvrSettingActivity2.this, timeZoneLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: time zone exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: time zone response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);

                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });

                timeZoneDialog.dismiss();

            }
        });

        timeSyncDialog = new SettingDialog(this, timeSyncLevel, 24, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                timeSyncLevel = level;

                Log.i(TAG, "onRadioListener: time_sync_level---" + timeSyncLevel);
                // Order is reversed relative to the other toggles: 0 shows on and 1 shows off.
                if (timeSyncLevel == 0) {
                    timeSyncText.setText(R.string.xhf_on);
                } else if (timeSyncLevel == 1) {
                    timeSyncText.setText(R.string.xhf_off);
                }
            }
        });
        timeSyncDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // timeSyncLevel is sent through setGps as the raw index, so 0 here is the on
                // choice.
                AitProvideImpl.getInstance().setGps(DvrSettingActivity2.this, timeSyncLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: time sync exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: time sync response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);

                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });

                timeSyncDialog.dismiss();
            }
        });

        timeLapseDialog = new SettingDialog(this, timeLapseLevel, 26, new SettingDialog.SelectCallback() {
            @Override
            public void onSelected(int level) {
                timeLapseLevel = level;

                Log.i(TAG, "onRadioListener: time_lapse_level---" + timeLapseLevel);
                // 0, 1 and 2 pick xhf_1fps_1s, xhf_2fps_1s and xhf_5fps_1s.
                if (timeLapseLevel == 0) {
                    timeLapseText.setText(R.string.xhf_1fps_1s);
                } else if (timeLapseLevel == 1) {
                    timeLapseText.setText(R.string.xhf_2fps_1s);
                } else if (timeLapseLevel == 2){
                    timeLapseText.setText(R.string.xhf_5fps_1s);
                }
            }
        });
        timeLapseDialog.setOkCallback(new SettingDialog.OkCallback() {
            @Override
            public void onOk() {
                OkHttpUtils.getInstance().cancelTag("heartbeat");
                DvrApp.settingsLocked = false;
                // timeLapseLevel is sent through setTimeout.
                AitProvideImpl.getInstance().setTimeout(DvrSettingActivity2.this, timeLapseLevel, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        DvrApp.settingsLocked = true;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        Log.i(TAG, "onError: time lapse exception---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: time lapse  response---" + response);
                        if (response.contains(CameraCommand.okValue)) {

                            messageHandler.sendEmptyMessage(MSG_SAVE_OK);

                        } else {
                            messageHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    }
                });
                timeLapseDialog.dismiss();
            }
        });
    }


    @Override
    protected void initData() {
        // The menu-info text comes from the launch intent under AppConstants.ExtraKeys.MENU_INFO.
        // Everything parseMenuInfo shows depends on it.
        mMenuInfo = getIntent().getStringExtra(AppConstants.ExtraKeys.MENU_INFO);
        Log.i(TAG, "initView: menu info---" + mMenuInfo);
        // The labels must be bound before parseMenuInfo runs, because it writes text into them.
        bindHeaderViews();
        formatSdcardParent = findViewById(R.id.dvr_format_sdcard_parent);
        formatSdcardParent.setOnClickListener(this);
        parkGuardParent = findViewById(R.id.dvr_set_park_guard_parent);
        parkGuardParent.setOnClickListener(this);
        collideParent = findViewById(R.id.dvr_set_collide_parent);
        collideParent.setOnClickListener(this);
        videoRatioParent = findViewById(R.id.dvr_video_ratio_parent);
        videoRatioParent.setOnClickListener(this);
        photoSizeParent = findViewById(R.id.dvr_photo_size_parent);
        photoSizeParent.setOnClickListener(this);
        soundRecordParent = findViewById(R.id.dvr_sound_record_parent);
        soundRecordParent.setOnClickListener(this);
        videoRecordTimeParent = findViewById(R.id.dvr_video_record_time_parent);
        videoRecordTimeParent.setOnClickListener(this);
        shutterReleaseParent = findViewById(R.id.dvr_shutter_release_parent);
        shutterReleaseParent.setOnClickListener(this);
        // parseMenuInfo shows the time stamp row for M5 devices.
        timeStampParent = findViewById(R.id.dvr_time_stamp_parent);
        timeStampParent.setOnClickListener(this);
        gesturePhotoParent = findViewById(R.id.dvr_gesture_photo_parent);
        gesturePhotoParent.setOnClickListener(this);
        warnSoundParent = findViewById(R.id.dvr_warn_sound_parent);
        warnSoundParent.setOnClickListener(this);
        returnDefaultParent = findViewById(R.id.dvr_return_default_parent);
        returnDefaultParent.setOnClickListener(this);
        resetWifiPasswordParent = findViewById(R.id.dvr_reset_wifi_password_parent);
        resetWifiPasswordParent.setOnClickListener(this);
        firmwareVersionParent = findViewById(R.id.dvr_firmware_version_parent);
        firmwareVersionParent.setOnClickListener(this);
        timeLapseParent = findViewById(R.id.dvr_time_lapse_parent);
        timeLapseParent.setOnClickListener(this);
        RelativeLayout appVersionParent = findViewById(R.id.app_version_parent);
        appVersionParent.setOnClickListener(this);
        TextView appVersionTV = findViewById(R.id.app_version_tv2);
        // The footer shows the phone app's version name from initFooterViews, not the camera's
        // firmware.
        appVersionTV.setText(initFooterViews());
        speedUnitText = findViewById(R.id.dvr_speed_unit_tv);
        speedLimitAlertText = findViewById(R.id.tv_dvr_speed_limit_alert);
        timeSyncText = findViewById(R.id.dvr_speed_time_syn_tv);
        speedLimitAlertParent = findViewById(R.id.dvr_speed_limit_alert_parent);
        speedLimitAlertParent.setOnClickListener(this);
        timeZoneParent = findViewById(R.id.dvr_time_zone_parent);
        timeZoneParent.setOnClickListener(this);
        timeSyncParent = findViewById(R.id.dvr_time_syn_parent);
        timeSyncParent.setOnClickListener(this);
        timeLapseText = findViewById(R.id.time_lapse_tv);
        timeZoneText = findViewById(R.id.dvr_speed_time_zone_tv);

        // Without menu info, parseMenuInfo and the initView call at its end are skipped here, so
        // the level fields keep their defaults.
        if (!TextUtils.isEmpty(mMenuInfo)) {
            parseMenuInfo(mMenuInfo);
        }
        // parseMenuInfo stored product_info, which the firmware check reads
        initTitleBarViews();
    }

    /**
     * Each setting is found by splitting on its key and reading the first line after the first
     * match. Keys are matched as regular expressions, so the dots in keys such as
     * "Camera.Menu.GSensor=" also match any character. It ends by calling initView, so the dialogs
     * are built with the parsed levels.
     */
    private void parseMenuInfo(String menuInfo) {
        // split[1] is all the text after the first "VideoRes=", not just that line. The "27.5"
        // checks below therefore search the rest of the menu.
        String[] split = menuInfo.split("VideoRes=");
        if (split.length > 1 && split[1].contains("1080P")) {
            videoLevel = 0;
            videoResolutionText.setText(R.string.xhf_1080p);
            if (WifiUtils.isM5Device(DvrSettingActivity2.this)) {
                videoResolutionText.setText(R.string.xhf_1080p_mizhi);
            }
            if (WifiUtils.isF730cDevice(DvrSettingActivity2.this)) {
                videoResolutionText.setText(R.string.xhf_1080p_f730c);
            }
            if (WifiUtils.isF9xxDevice(DvrSettingActivity2.this)) {
                videoResolutionText.setText(R.string.xhf_fhd);
            }
            String fpsStatusResolutionSplit = split[1];
            // A 27.5 frame rate moves the level from 0 to 1 and replaces any family-specific
            // label.
            if (fpsStatusResolutionSplit.contains("27.5")) {
                videoLevel = 1;
                videoResolutionText.setText(R.string.xhf_1080p_27_5fps);
            }
        } else if (split.length > 1 && split[1].contains("720P")) {

            videoLevel = 2;
            videoResolutionText.setText(R.string.xhf_720p);
            if (WifiUtils.isM5Device(DvrSettingActivity2.this)) {
                videoResolutionText.setText(R.string.xhf_720p_mizhi);
            }
            if (WifiUtils.isF730cDevice(DvrSettingActivity2.this)) {
                videoResolutionText.setText(R.string.xhf_720p_f730c);
            }
            if (WifiUtils.isF9xxDevice(DvrSettingActivity2.this)) {
                videoResolutionText.setText(R.string.xhf_hd);
            }
            String fpsStatusResolutionSplit = split[1];
            if (fpsStatusResolutionSplit.contains("27.5")) {
                videoLevel = 3;
                videoResolutionText.setText(R.string.xhf_720p_27_5fps);
            }
        }

        // Only the first line after "FWversion=" is used. The whole line is stored as
        // product_info, and the piece after the last ":" is taken as the version. Example:
        // "FWversion=X1:V2" stores "X1:V2" and shows "V2".
        String[] firmWareSplit = menuInfo.split("FWversion=");
        if (firmWareSplit.length > 1) {
            String rightSplit = firmWareSplit[1].split("\n")[0];
            String[] split1 = rightSplit.split(":");
            PrefsHelper.put(this, "product_info", firmWareSplit[1].split("\n")[0]);
            //防止越界
            if (split1.length >= 1) {
                String firmWareVersion = split1[split1.length - 1];
                Log.i(TAG, "onResponse: 版本信息---" + firmWareVersion);
                // With a "$", the text before it is the displayed version. Characters 2 and 3 of
                // the text after it are read as a status code, and "00" sets the frame rate to
                // 27.5. Example: "V1$ab00" shows "V1" and reads "00". Fewer than four characters
                // after the "$" give no code and leave the frame rate alone.
                String[] tmp02 = firmWareVersion.split("\\$");
                if (tmp02.length >= 2) {
                    Log.i(TAG, "getMenuInfo2: tmp02长度---" + tmp02.length);
                    Log.i(TAG, "getMenuInfo2: ---" + tmp02[0]);
                    Log.i(TAG, "getMenuInfo2: ---" + tmp02[1]);
                    String tmp01 = tmp02[1];
                    String fpsStatus = tmp01.length() >= 4 ? tmp01.substring(2, 4) : "";
                    Log.i(TAG, "getMenuInfo2: fpsStatus---" + fpsStatus);
                    if (!TextUtils.isEmpty(fpsStatus)) {
                        if (fpsStatus.equals("00")) {
                            // In this method DvrApp.lastValue is only ever assigned 27.5. Any
                            // other code leaves it as it was.
                            DvrApp.lastValue = 27.5;
                            Log.i(TAG, "onResponse: 版本信息video_level---" + videoLevel);
                        }
                    }
                    firmwareVersionText.setText(tmp02[0]);
                } else {
                    // Without a "$", the whole version text is shown, and any "CN" in it sets
                    // DvrApp.lastValue to 27.5.
                    Log.i(TAG, "onResponse: 版本信息---" + firmWareVersion);
                    if (!TextUtils.isEmpty(firmWareVersion)) {
                        if (firmWareVersion.contains("CN")) {
                            DvrApp.lastValue = 27.5;
                            Log.i(TAG, "onResponse: 版本信息video_level---" + videoLevel);
                        }
                    }
                    firmwareVersionText.setText(firmWareVersion);
                }
            }
            String firmWareVersion = split1[split1.length - 1];
        }

        // First match wins: OFF → 0, LEVEL0 → 1, LEVEL2 → 2, LEVEL4 → 3. Example:
        // "Camera.Menu.GSensor=LEVEL2\n" gives 2. An unmatched value keeps the previous level.
        String[] split02 = menuInfo.split("Camera.Menu.GSensor=");
        if (split02.length > 1) {
            String gSensorSplit = split02[1].split("\n")[0];
            if (gSensorSplit.contains("OFF")) {
                gSensorLevel = 0;
            } else if (gSensorSplit.contains("LEVEL0")) {
                gSensorLevel = 1;
            } else if (gSensorSplit.contains("LEVEL2")) {
                gSensorLevel = 2;
            } else if (gSensorSplit.contains("LEVEL4")) {
                gSensorLevel = 3;
            }
        }

        // OFF → 0, LOW → 1, MIDDLE → 2, HIGH → 3, checked in that order on the first line only.
        String[] parkguard_split = menuInfo.split("ParkingGuard=");
        if (parkguard_split.length > 1) {
            String right_split = parkguard_split[1].split("\n")[0];
            if (right_split.contains("OFF")) {
                parkGuardLevel = 0;
            } else if (right_split.contains("LOW")) {
                parkGuardLevel = 1;
            } else if (right_split.contains("MIDDLE")) {
                parkGuardLevel = 2;
            } else if (right_split.contains("HIGH")) {
                parkGuardLevel = 3;
            }
        }

        Logger.log(parkGuardLevel + "----" + gSensorLevel + "----" + videoLevel);

        String[] split04 = menuInfo.split("GesturePhoto=");
        if (split04.length > 1) {
            String gestureSplit = split04[1].split("\n")[0];
            // "ON" is tested before "OFF", so a value containing both reads as on.
            if (gestureSplit.contains("ON")) {
                gesturePhotoLevel = 1;
                gesturePhotoText.setText(R.string.xhf_on);
            } else if (gestureSplit.contains("OFF")) {
                gesturePhotoLevel = 0;
                gesturePhotoText.setText(R.string.xhf_off);
            }
        }

        String[] split05 = menuInfo.split("WarnSound=");
        if (split05.length > 1) {
            String warnSoundSplit = split05[1].split("\n")[0];
            if (warnSoundSplit.contains("ON")) {
                warnSoundLevel = 1;
                warnSoundText.setText(R.string.xhf_on);
            } else if (warnSoundSplit.contains("OFF")) {
                warnSoundLevel = 0;
                warnSoundText.setText(R.string.xhf_off);
            }
        }

        // Only the level is set here. The photo size row has no label update in this method.
        String[] split07 = menuInfo.split("ImageRes=");
        if (split07.length > 1) {
            String imgSizeSplit = split07[1].split("\n")[0];
            if (imgSizeSplit.contains("2MP")) {
                imageSizeLevel = 5;
            } else if (imgSizeSplit.contains("3MP")) {
                imageSizeLevel = 4;
            } else if (imgSizeSplit.contains("5MP")) {
                imageSizeLevel = 3;
            }
        }

        String[] split08 = menuInfo.split("SoundRecord=");
        if (split08.length > 1) {
            String soundRecordSplit = split08[1].split("\n")[0];
            if (soundRecordSplit.contains("ON")) {
                soundLevel = 1;
                soundRecordText.setText(R.string.xhf_on);
            } else if (soundRecordSplit.contains("OFF")) {
                soundLevel = 0;
                soundRecordText.setText(R.string.xhf_off);
            }
        }

        // The same menu values map to different indices depending on the device family, so they
        // match the family-specific labels in the clip length dialog.
        String[] split09 = menuInfo.split("VideoClipTime=");
        if (split09.length > 1) {
            String videoLengthSplit = split09[1].split("\n")[0];
            if (videoLengthSplit.contains("30SEC")) {
                videoLengthLevel = 0;
                videoRecordTimeText.setText(R.string.xhf_30sec);
            } else if (videoLengthSplit.contains("1MIN")) {
                videoLengthLevel = 1;
                videoRecordTimeText.setText(R.string.xhf_1min);
                // On the three families the dialog lists one minute at index 0, so 1MIN becomes 0
                // while the label stays xhf_1min.
                if (WifiUtils.isM5Device(DvrSettingActivity2.this) || WifiUtils.isF9xxDevice(DvrSettingActivity2.this) || WifiUtils.isF730cDevice(DvrSettingActivity2.this)) {
                    videoLengthLevel = 0;
                }
            } else if (videoLengthSplit.contains("2MIN")) {
                videoLengthLevel = 1;
                videoRecordTimeText.setText(R.string.xhf_2min);
            } else if (videoLengthSplit.contains("3MIN")) {
                videoLengthLevel = 2;
                videoRecordTimeText.setText(R.string.xhf_3min);
            }
        }

        String[] split10 = menuInfo.split("SnapSound=");
        if (split10.length > 1) {
            String shutterSplit = split10[1].split("\n")[0];
            if (shutterSplit.contains("ON")) {
                shutterLevel = 1;
                shutterReleaseText.setText(R.string.xhf_on);
            } else if (shutterSplit.contains("OFF")) {
                shutterLevel = 0;
                shutterReleaseText.setText(R.string.xhf_off);
            }
        }

        // RecStamp ON → 1 and OFF → 0. Both also set the label.
        String[] split11 = menuInfo.split("RecStamp=");
        if (split11.length > 1) {
            String timeStampSplit = split11[1].split("\n")[0];
            if (timeStampSplit.contains("ON")) {
                timeStampLevel = 1;
                timeStampText.setText(R.string.xhf_on);
            } else if (timeStampSplit.contains("OFF")) {
                timeStampLevel = 0;
                timeStampText.setText(R.string.xhf_off);
            }

            // The time stamp row is made visible only for M5 devices, and only when the menu
            // contains "RecStamp=".
            if (WifiUtils.isM5Device(DvrSettingActivity2.this)) {
                timeStampParent.setVisibility(View.VISIBLE);
            }
        }

        // The first line after "PWD=" becomes the known Wi‑Fi password and is saved under
        // "wifi_pwd", where showWifiPasswordDialog later reads it.
        String[] split12 = menuInfo.split("PWD=");
        if (split12.length > 1) {
            String wifi_pwd = split12[1].split("\n")[0];
            Log.i(TAG, "onResponse: old passcode received");
            mWifiPwd = wifi_pwd;
            PrefsHelper.put(this, "wifi_pwd", mWifiPwd);
        }


        // Builds the dialogs last, after every level field above has been set.
        initView();
    }

    /**
     * Shared cancel for the format and return-to-default dialogs. Both are dismissed, whichever
     * one was showing.
     */
    @Override
    public void onCancel() {
        if (formatSdcardDialog != null) {
            formatSdcardDialog.dismiss();
        }

        if (returnDefaultDialog != null) {
            returnDefaultDialog.dismiss();
        }
    }

    /**
     * Runs the command for the confirmation recorded in dialogAction. Each branch shows the
     * progress dialog, posts a MSG_TIMEOUT fallback, cancels heartbeat requests and clears
     * DvrApp.settingsLocked before sending.
     */
    @Override
    public void onConfirm() {
        if (dialogAction == 0) {
            Log.i(TAG, "onYesClick: OK按钮");
            if (formatSdcardDialog != null) {
                formatSdcardDialog.dismiss();
            }

            Log.i(TAG, "onYesClick: 1163");
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
                Log.i(TAG, "onYesClick: 1166");
            }
            // If no reply path removes it, this timeout closes the progress dialog after 60 s.
            messageHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 60000L);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;
            Log.i(TAG, "onYesClick: 1171");
            // The reply is parsed for the SD card state first, and the format command is sent only
            // when it is ON.
            AitProvideImpl.getInstance().requestStream(this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
                }
                @Override
                public void onResponse(String response) {
                    // Takes the first line after "Camera.Menu.SDInfo=". Example:
                    // "...SDInfo=ON\n..." gives "ON". A missing key leaves "", which matches
                    // neither branch, so the progress dialog waits for the timeout.
                    String[] split = response.split("Camera.Menu.SDInfo=");
                    String mSDStatus = "";
                    if (split.length > 1) {
                        String[] split1 = split[1].split("\n");
                        if (split1.length > 0) {
                            mSDStatus = split1[0];
                            Log.i(TAG, "onResponse: mSDStatus---" + mSDStatus);
                        }
                    }
                    if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("ON")) {
                        AitProvideImpl.getInstance().requestMotion(DvrSettingActivity2.this, new StringCallback() {
                            @Override
                            public void onAfter() {
                                super.onAfter();
                                DvrApp.settingsLocked = true;
                                Log.i(TAG, "onAfter: 1205");
                                // 1 is MSG_TIMEOUT, so the fallback close is cancelled once the
                                // command has finished.
                                messageHandler.removeMessages(1);
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                            @Override
                            public void onError(Call call, Exception e) {
                                Log.i(TAG, "onError: mSdFormat---" + e.getMessage());
                                messageHandler.removeMessages(1);
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                            @Override
                            public void onResponse(String response) {
                                Logger.log(response + "--------this is FormatSdcard");
                                Log.i(TAG, "onResponse: mSdFormat---" + response);
                                if (response.contains(CameraCommand.okValue)) {
                                    ToastUtils.showToast(DvrSettingActivity2.this, DvrSettingActivity2.this.getResources().getString(R.string.dvr_format_sdcard_ok), 1);
                                } else {
                                    ToastUtils.showToast(DvrSettingActivity2.this, DvrSettingActivity2.this.getResources().getString(R.string.dvr_format_sdcard_fail), 1);
                                }
                            }
                        });
                    } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("OFF")) {
                        Log.i(TAG, "onResponse: 无SD卡");
                        ToastUtils.showToast(DvrSettingActivity2.this, DvrSettingActivity2.this.getResources().getString(R.string.dvr_format_sdcard_fail), 1);
                        messageHandler.removeMessages(1);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            });

        } else if (dialogAction == 2) {
            // Return to default relabels the progress dialog with xhf_init and uses the same 60 s
            // fallback.
            if (returnDefaultDialog != null) {
                returnDefaultDialog.dismiss();
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.setMessageTitleIfPresent(getString(R.string.xhf_init));
                loadingDialog.show();
            }
            messageHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 60000L);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;

            // requestRestart carries the return-to-default command. An error removes the timeout
            // and closes the progress dialog immediately.
            AitProvideImpl.getInstance().requestRestart(DvrSettingActivity2.this, new StringCallback() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    DvrApp.settingsLocked = true;
                }

                @Override
                public void onError(Call call, Exception e) {
                    messageHandler.removeMessages(MSG_TIMEOUT);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    Logger.log(response + "--------this is FormatSdcard");
                    Log.i(TAG, "onResponse: return default---" + response);
                    // On OK the title switches to xhf_already_down and the 60 s timeout is
                    // replaced by an immediate MSG_TIMEOUT. The handler closes the dialog through
                    // that message, and the reset toast follows.
                    if (response.contains(CameraCommand.okValue)) {
                        loadingDialog.setMessageTitleIfPresent(getString(R.string.xhf_already_down));
                        messageHandler.removeMessages(MSG_TIMEOUT);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            messageHandler.sendEmptyMessage(MSG_TIMEOUT);
                        }
                        messageHandler.sendEmptyMessage(MSG_RESET_WIFI_OK);
                    }
                }
            });

        } else if (dialogAction == CODE_ONE) {
            // The CODE_ONE branch dismisses the format dialog and allows 150 s, not 60 s, before
            // the timeout closes the progress dialog.
            if (formatSdcardDialog != null) {
                formatSdcardDialog.dismiss();
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            messageHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 150000);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.settingsLocked = false;

            // On error or a non-OK reply, the timeout is removed, the dialog is closed through
            // MSG_DISMISS_DIALOG, the lock flag is set again and commandSucceeded is false. An OK
            // reply leaves the dialog for the timeout to close.
            AitProvideImpl.getInstance().requestGps(this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    messageHandler.removeMessages(MSG_TIMEOUT);
                    messageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                    DvrApp.settingsLocked = true;
                    commandSucceeded = false;
                }

                @Override
                public void onResponse(String response) {
                    if (response.contains(CameraCommand.okValue)) {
                        commandSucceeded = true;
                        recordingHintText.setVisibility(View.GONE);
                    } else {
                        messageHandler.removeMessages(MSG_TIMEOUT);
                        messageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                        DvrApp.settingsLocked = true;
                        commandSucceeded = false;
                    }
                }
            });

        }
    }

    /**
     * Watches the broadcasts registered in onResume. When the phone regains a connected Wi‑Fi
     * network while this screen is in front, it sends requestLock to the camera.
     */
    public class WifiState extends BroadcastReceiver {
        String tag = WifiState.class.getSimpleName();
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); //获取活动网络连接信息
                // Acts only when the active network is a connected Wi‑Fi network. A null result
                // from getActiveNetworkInfo, such as when no network is active, is ignored.
                if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected()) {
                    Log.e(tag, " Wifi Connected2032 ");
                    // isInResume keeps a connection event that arrives while the activity is
                    // paused from sending the command.
                    if (isInResume) {
                        Log.i(tag, "onReceive: 设置界面在前台");
                        AitProvideImpl.getInstance().requestLock(DvrSettingActivity2.this, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Log.i(tag, "onReceive: 发送设置指令错误---" + e.getMessage());
                            }
                            @Override
                            public void onResponse(String response) {
                                Log.i(tag, "onReceive: 发送设置指令---" + response);
                            }
                        });
                    }
                }
                return;
            } else if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // Wi‑Fi being switched off is only logged. Other Wi‑Fi states and the
                // network-state action reach no further handling.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Log.e(tag, "Wifi  Lost ");
                }
                return;
            }
        }
    }
}
