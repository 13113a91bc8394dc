/*
 * Runs the live screen for a Wi-Fi camera: it reads the camera's menu reply, plays its RTSP
 * preview and keeps the record button in step with the camera. On resume with a usable link,
 * requestLiveStream queues MSG_LOAD_MENU. An OK menu reply starts the heartbeat service,
 * playPreview and the 3 s status poll, and the player's onPrepared then sends the record request.
 * Every view change goes through the one handler keyed by the MSG_ codes, which clicks, HTTP
 * callbacks, the timer and UDP signals all feed. Capture notices download the file into a one-item
 * list that the share bar opens, and onStop drops queued messages, the poll and, unless another
 * screen was opened, UdpService.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.helper.ImmersionHelper;
import com.vallator.dvr.gomoto.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.gomoto.ui.activity.LocalDateWebViewActivity;
import com.vallator.dvr.gomoto.ui.activity.VideoDetailsActivity;
import com.vallator.dvr.gomoto.ui.widget.EmptyControlVideo;
import com.vallator.dvr.gomoto.ui.widget.LoadingDialogs;
import com.vallator.dvr.gomoto.ui.widget.LocationDialog;
import com.vallator.dvr.gomoto.ui.widget.SettingDialog;
import com.vallator.dvr.gomoto.ui.widget.SupperTextView;
import com.vallator.dvr.gomoto.utils.ClickUtils;
import com.vallator.dvr.gomoto.utils.DeviceInfo2;
import com.vallator.dvr.gomoto.utils.DisplayUtils;
import com.vallator.dvr.gomoto.utils.FileUtils;
import com.vallator.dvr.gomoto.utils.NetworkUtils;
import com.vallator.dvr.gomoto.utils.NetworkUtils2;
import com.vallator.tdraccount.sdk.helper.SharedPrefsUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.data.db.LocalFileDatabase;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.file.FileOperation;
import dvr.vallator.com.ait_wifi_lib.net.WifiConnect;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Besides click handling, this class receives WifiConnect, pager, dialog, UDP signal and capture
 * callbacks. onResume hands it to UdpService through setSignalListener and setCaptureListener, and
 * onPause clears both, so UDP status strings and capture notices reach this screen only between
 * those two calls.
 */
public class DeviceActivity extends BaseActivity implements View.OnClickListener, WifiConnect.ConnectCallback,
        ViewPager.OnPageChangeListener, SettingDialog.ConfirmCallback, UdpService.SignalListener,
        UDPThread.CaptureListener {

    private static final String TAG = "DeviceActivity";
    /**
     * Handler message codes. The numbering has gaps and MSG_CAPTURE_DONE sits at 80; only the
     * values matter. Senders and the switch use these constants, except for 25, 26 and 27, which
     * onStreamStatus sends as bare numbers for SD card states. A new code must avoid every value
     * already used here.
     */
    private static final int MSG_GPS_ON = 1;
    private static final int MSG_LOAD_MENU = 2;
    private static final int MSG_GPS_OFF = 3;
    private static final int MSG_CAPTURE_PHOTO = 4;
    private static final int MSG_CAPTURE_VIDEO = 5;
    private static final int MSG_PREVIEW_READY = 6;
    private static final int MSG_NOOP = 7;
    private static final int MSG_HIDE_DOWNLOAD = 8;
    private static final int MSG_CAPTURE_DONE = 80;
    private static final int MSG_SPARE_9 = 9;
    private static final int MSG_PLAY_VIDEO = 10;
    private static final int MSG_HIDE_MINUTE_SHARE = 11;
    private static final int MSG_CHECK_RECORD = 12;
    private static final int MSG_SPARE_13 = 13;
    private static final int MSG_NO_SDCARD = 14;
    private static final int MSG_SDCARD_FULL = 15;
    private static final int MSG_DISMISS_CAPTURE = 16;
    private static final int MSG_CAPTURE_IDLE = 17;
    private static final int MSG_SHOW_LOADING = 18;
    private static final int MSG_DISMISS_LOADING = 19;
    private static final int MSG_PLAY_SHUTTER = 20;
    private static final int MSG_SPARE_21 = 21;
    /**
     * Delay after an OK video-capture reply before MSG_HIDE_DOWNLOAD closes captureDialog. A
     * finished video download replaces it with a 10 ms message, so 23 s only applies when no file
     * arrives.
     */
    private static final int CAPTURE_DIALOG_TIMEOUT_MS = 23000;
    private static final int RETRY_DELAY_MS = 3000;
    private static final int MSG_STREAM_OFF = 22;
    /**
     * Exit modes for the disconnect dialog, kept in the static sExitMode so the value outlives
     * this instance. onConfirm finishes the screen only in EXIT_DEVICE_ACTIVITY mode, and onCancel
     * always restores that mode.
     */
    private static final int EXIT_DEVICE_ACTIVITY = 1;
    private static final int EXIT_OTHER_ACTIVITY = 2;
    /**
     * 退出模式
     */
    private static int sExitMode = EXIT_DEVICE_ACTIVITY;
    private static final String RECORDING_STATUS = "Recording";
    /**
     * 当前摄像头：0 前摄像头，1 后拉摄像头
     */
    private static int sCameraId;
    private static final int MSG_MODIFY_OK = 23;
    private static final int MSG_MODIFY_FAIL = 24;

    /**
     * 设置本地图片或则视频  type为1 代表视频  type为2  代表截图
     */
    private int shareType;

    private final int initialLimit = 100;
    boolean enabled = true;
    private boolean resumeFlag = false;
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the activity, which is the main thread. Timer, UDP and HTTP code hand their view
     * updates to it as messages. Calling removeMessages before each delayed send is the pattern
     * used throughout to keep at most one pending copy of a code.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //显示GPS图标
                case MSG_GPS_ON: //1
                    gpsStatusText.setTextColor(getResources().getColor(R.color.blue));
                    gpsStatusText.setVisibility(View.VISIBLE);
                    break;

                // Loads the camera menu and, from it, starts the preview. It is sent 1 s after
                // requestLiveStream, 500 ms after a UDP "on" signal, and by itself when a reply
                // lacks the OK value. sCameraId, a static field starting at 0, is shared by all
                // instances and is read by the switch button, set by the flip-settings replies and
                // toggled by UrlSwitchTask.
                case MSG_LOAD_MENU: //2
                    //2.发送指令，获取主页信息
                    AitProvideImpl.getInstance().requestDelete(DeviceActivity.this, new StringCallback() {
                        // On failure the loading dialog is dismissed and dropped, so the next
                        // requestLiveStream or MSG_SHOW_LOADING builds a new one. An error does
                        // not schedule a retry; only a reply without the OK value does.
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: 获取记录仪菜单---" + e.getMessage());
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            loadingDialog = null;
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "onResponse: 获取记录仪菜单---" + response);
                            if (response.contains(CameraCommand.okValue)) {//获取指令成功，显示视频
                                menuRetry = 0;
                                //记录菜单信息
                                menuInfo = response;
                                // The preview, heartbeat and status poll start only when the reply
                                // carries the Camera.Menu.UIMode= key. Without that key, the
                                // device type and firmware fields below are still parsed.
                                menuParts = response.split("Camera.Menu.UIMode=");
                                if (menuParts.length > 1) {
                                    Log.i(TAG, "onResponse: VideoMode");
                                    //启动心跳
                                    heartIntent = new Intent(getApplicationContext(), HeartService.class);
                                    Log.i(TAG, "MSG_START_PREVIEW: 开启心跳服务");
                                    startService(heartIntent);
                                    AitProvideImpl.getInstance().setTime(DeviceActivity.this, "heartbeat", null);
                                    //开启预览视频
                                    playPreview();
                                    //开始检测录像状态
                                    startStatusTimer();
                                }

                                //获取设备类型
                                menuParts = response.split("DeviceType=");
                                // The value runs from after DeviceType= to the first newline and
                                // is stored in DvrApp.serverAddress. When the key is missing it
                                // becomes "". That empty value fails the marker test below, which
                                // leaves the switch button and both flip settings visible.
                                if (menuParts.length > 1) {
                                    DvrApp.serverAddress = menuParts[1].split("\n")[0];
                                } else {
                                    DvrApp.serverAddress = "";
                                }
                                //如果是gm2记录仪类型
                                if (DvrApp.serverAddress.contains("GM2-")) {
                                    // Device types containing the checked marker hide camera
                                    // switching and both flip settings. All other types show them
                                    // again, so a later reply from a different device restores the
                                    // buttons.
                                    cameraSwitchButton.setVisibility(View.GONE);
                                    findViewById(R.id.tv_fCamera_settings).setVisibility(View.GONE);
                                    findViewById(R.id.tv_rCamera_settings).setVisibility(View.GONE);
                                } else {
                                    cameraSwitchButton.setVisibility(View.VISIBLE);
                                    findViewById(R.id.tv_fCamera_settings).setVisibility(View.VISIBLE);
                                    findViewById(R.id.tv_rCamera_settings).setVisibility(View.VISIBLE);
                                }

                                //根据版本信息，显示抓拍模式
                                menuParts = response.split("FWversion=");
                                // Firmware handling: the FWversion value up to the newline is
                                // split on ':' and the last piece is kept. That piece is then
                                // split on a literal '$', which is escaped because split takes a
                                // regular expression.
                                if (menuParts.length > 1) {
                                    String deviceVersionWifi = menuParts[1].split("\n")[0];
                                    String[] deviceVersion = deviceVersionWifi.split(":");
                                    if (deviceVersion.length >= 1) {
                                        String version = deviceVersion[deviceVersion.length - 1];
                                        Log.i(TAG, "onResponse: 版本信息FWversion---" + version);
                                        // Worked trace: FWversion=A:B$1000001 gives "B$1000001",
                                        // then ["B", "1000001"]. Character 0 is '1', so the
                                        // capture and gallery buttons show; a '0' would hide them,
                                        // and any other character leaves them as they were.
                                        // Character 6 is also '1', so deviceRotation becomes 0.
                                        String[] version2 = version.split("\\$");
                                        if (version2.length >= 2) {
                                            if (String.valueOf(version2[1].charAt(0)).equals("0")) {
                                                captureButton.setVisibility(View.GONE);
                                                photoGalleryButton.setVisibility(View.GONE);
                                            } else if (String.valueOf(version2[1].charAt(0)).equals("1")) {
                                                captureButton.setVisibility(View.VISIBLE);
                                                photoGalleryButton.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        // The rotation test needs at least 7 characters after the
                                        // '$'. The mapping is inverted: '0' sets deviceRotation to
                                        // 1 and '1' sets it to 0. Any other character, or a
                                        // shorter field, keeps the previous value.
                                        Log.i(TAG, ",length---" + version2.length);
                                        //根据版本信息 version2[1] 下标6的字符设置 deviceRotation
                                        if (version2.length >= 2 && version2[1].length() >= 7) {
                                            if (String.valueOf(version2[1].charAt(6)).equals("0")) {
                                                DvrApp.deviceRotation = 1;
                                            } else if (String.valueOf(version2[1].charAt(6)).equals("1")) {
                                                DvrApp.deviceRotation = 0;
                                            }
                                        }
                                    }
                                }
                            } else {//否则重复获取菜单信息
                                Log.i(TAG, "onResponse: 重复获取记录仪菜单");
                                // A reply without the OK value retries 1 s later while the count
                                // is at most 5. The first miss makes the count 1 and resends; the
                                // sixth miss makes it 6 and stops, so one chain sends at most 6
                                // requests. The count returns to 0 only on an OK reply, not on
                                // resume.
                                menuRetry++;
                                if (menuRetry <= 5) {
                                    handler.sendEmptyMessageDelayed(MSG_LOAD_MENU, 1000);
                                }
                            }
                        }
                    });
                    break;

                //关闭GPS图标
                case MSG_GPS_OFF: //3
                    gpsStatusText.setTextColor(getResources().getColor(R.color.red));
                    gpsStatusText.setVisibility(View.GONE);
                    break;

                // Photo capture runs as three chained requests: SD card status, then record
                // status, then the capture command. Each step continues only on the expected
                // answer. A missing card, a standby camera or a failed call ends the chain with a
                // toast or a gray record button.
                case MSG_CAPTURE_PHOTO: {
                    AitProvideImpl.getInstance().requestStream(DeviceActivity.this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
                            recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "onResponse: mSDStatus---" + response);
                            // The SDInfo value is the text up to the next newline. ON continues
                            // the chain. OFF and ERROR gray the record button and show a toast.
                            // Any other value, or a reply without the key, does nothing.
                            String[] sdStatusParts = response.split("Camera.Menu.SDInfo=");
                            if (sdStatusParts.length > 1) {
                                String[] mSDStatusParts = sdStatusParts[1].split("\n");
                                if (mSDStatusParts.length > 0) {
                                    String mSDStatus = mSDStatusParts[0];
                                    if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("ON")) {
                                        //判断是否正在录影
                                        AitProvideImpl.getInstance().queryStatus(DeviceActivity.this, new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                Log.i(TAG, "onError: 检测录像状态---" + e.getMessage());
                                                recording = false;
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                if (response.contains(CameraCommand.okValue)) {
                                                    // The record value is cut at the platform line
                                                    // separator, unlike the "\n" split used for SDInfo.
                                                    // A reply without the key leaves recordStatus empty,
                                                    // which matches neither branch below, so nothing is
                                                    // sent and recording keeps its value.
                                                    String[] re2 = response.split("Camera.Preview.MJPEG.status.record=");
                                                    String recordStatus = "";
                                                    if (re2.length > 1) {
                                                        String[] mRecordStatusParts = re2[1].split(System.getProperty("line.separator"));
                                                        if (mRecordStatusParts.length > 0) {
                                                            recordStatus = mRecordStatusParts[0];
                                                        }
                                                    }
                                                    if (recordStatus.contains("Standby")) {
                                                        //recording=false，提示"录影时才可以拍照"
                                                        recording = false;
                                                        Toast.makeText(DeviceActivity.this, getResources().getString(R.string.xhf_take_pictures_in_recording), Toast.LENGTH_SHORT).show();
                                                    } else if (recordStatus.contains("Recording")) {
                                                        //正在录像，发送拍照指令
                                                        recording = true;
                                                        // captureReady is false from onBefore until onAfter,
                                                        // onError or onResponse sets it back. While it is
                                                        // false, the capture button ignores taps, so only
                                                        // one capture command is in flight at a time.
                                                        AitProvideImpl.getInstance().sendCommand(cameraUrlHelper, new StringCallback() {
                                                            @Override
                                                            public void onAfter() {
                                                                super.onAfter();
                                                                captureReady = true;
                                                                if (!captureReady) {
                                                                    handler.removeMessages(MSG_CAPTURE_IDLE);
                                                                    handler.sendEmptyMessageDelayed(MSG_CAPTURE_IDLE, 3000);
                                                                }
                                                            }

                                                            @Override
                                                            public void onBefore(Request request) {
                                                                super.onBefore(request);
                                                                captureReady = false;
                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception e) {
                                                                Toast.makeText(DeviceActivity.this, getString(R.string.dvr_catch_pic_fail), Toast.LENGTH_SHORT).show();
                                                                captureReady = true;
                                                            }

                                                            @Override
                                                            public void onResponse(String response) {
                                                                captureReady = true;
                                                                // After an OK reply, MSG_CAPTURE_DONE runs 3 s
                                                                // later; removing it first keeps a single pending
                                                                // copy. downloadFile cancels it when a picture
                                                                // lands, so it mostly matters when no download
                                                                // follows.
                                                                if (response.contains(CameraCommand.okValue)) {//如果返回OK,表示拍照成功
                                                                    handler.removeMessages(MSG_CAPTURE_DONE);
                                                                    handler.sendEmptyMessageDelayed(MSG_CAPTURE_DONE, 3000);
                                                                    Logger.debug("capture------ok");
                                                                    Toast.makeText(DeviceActivity.this, getString(R.string.dvr_catch_loading), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                    } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("OFF")) {
                                        //提示"未检测到Micro SD Card"
                                        Log.i(TAG, "onResponse: 无SD卡");
                                        recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                                        Toast.makeText(DeviceActivity.this, getResources().getString(R.string.dvr_no_sd_card), Toast.LENGTH_SHORT).show();
                                    } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("ERROR")) {
                                        //提示,SD卡损坏
                                        Log.i(TAG, "onResponse: SD卡已损坏");
                                        recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                                        Toast.makeText(DeviceActivity.this, getResources().getString(R.string.xhf_card_error), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    });
                    break;
                }

                // Releases the capture guard on its own, as a delayed reset that does not depend
                // on the capture callbacks.
                case MSG_CAPTURE_IDLE: //17
                    captureReady = true;
                    break;

                // Sets captureReady back. When the one-item list holds a file from a picture
                // download (shareType 2), it also shows the share bar and schedules
                // MSG_HIDE_MINUTE_SHARE 5 s later. With an empty list, or a video in it, only the
                // guard changes.
                case MSG_CAPTURE_DONE: { //80
                    captureReady = true;
                    //抓拍分享条处理
                    if (localMediaFiles != null && localMediaFiles.size() > 0) {
                        if (shareType == 2) {
                            minuteShareParent.setVisibility(View.VISIBLE);
                            handler.removeMessages(MSG_HIDE_MINUTE_SHARE);
                            handler.sendEmptyMessageDelayed(MSG_HIDE_MINUTE_SHARE, 5000);
                        }
                    }
                    break;
                }

                // Sends the request whose OK reply the screen treats as recording started, then
                // colors the record button from the answer. An error or a non-OK reply marks not
                // recording, and a non-OK reply also grays the button. This code is queued 1 s
                // after the preview reports onPrepared and 3 s after MSG_PREVIEW_READY.
                case MSG_CHECK_RECORD:
                    Log.i(TAG, "handleMessage: 767");
                    AitProvideImpl.getInstance().requestSync(DeviceActivity.this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            recording = false;
                            Log.i(TAG, "onError: 955打开录像错误---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "onResponse: 960打开录像---" + response);
                            if (response.contains(CameraCommand.okValue)) {//打开录像成功
                                recording = true;
                                recordButton.setImageResource(R.drawable.weimi_dvr_record);
                            } else {//打开录像失败
                                recording = false;
                                recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                            }
                        }
                    });
                    break;

                // Both toasts are queued by downloadFile's phone-storage checks before a capture
                // download starts.
                case MSG_NO_SDCARD:
                    Toast.makeText(DeviceActivity.this, getString(R.string.rem_sdcard_exist), Toast.LENGTH_SHORT).show();
                    break;

                case MSG_SDCARD_FULL:
                    Toast.makeText(DeviceActivity.this, getString(R.string.rem_sdcard_memory_not_enough), Toast.LENGTH_SHORT).show();
                    break;

                // Two senders reach here: the 23 s fallback after a video capture command, and a
                // 10 ms message after a video download succeeds. Either way captureDialog closes.
                // Only a held video (shareType 1) brings up the share bar, which then hides after
                // 5 s.
                case MSG_HIDE_DOWNLOAD: {//8
                    if (captureDialog != null && captureDialog.isShowing()) {
                        captureDialog.dismiss();
                    }
                    if (localMediaFiles != null && localMediaFiles.size() > 0) {
                        if (shareType == 1) {
                            minuteShareParent.setVisibility(View.VISIBLE);
                            handler.removeMessages(MSG_HIDE_MINUTE_SHARE);
                            handler.sendEmptyMessageDelayed(MSG_HIDE_MINUTE_SHARE, 5000);
                        }
                    }
                    break;
                }

                case MSG_HIDE_MINUTE_SHARE://11
                    minuteShareParent.setVisibility(View.INVISIBLE);
                    break;

                case MSG_DISMISS_CAPTURE: {
                    if (captureDialog != null && captureDialog.isShowing()) {
                        captureDialog.dismiss();
                    }
                    int arg2 = msg.arg2;
                    break;
                }

                // Sent 100 ms after the switch button finds the other camera online. The loading
                // dialog is reused if it still exists, then UrlSwitchTask sends the switch request
                // and restarts playback when the camera answers.
                case MSG_SHOW_LOADING://18
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialogs.createLoadingDialog(DeviceActivity.this, getString(R.string.rem_loading), true);
                    }
                    loadingDialog.show();
                    new UrlSwitchTask().execute(new URL[0]);
                    break;

                case MSG_DISMISS_LOADING:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;

                // Does nothing while the player reports state 7. Otherwise the short record sound
                // plays and the capture command goes out through sendCommandSync. An OK reply
                // schedules the 23 s fallback hide and shows captureDialog, which initView
                // created, until MSG_HIDE_DOWNLOAD closes it.
                case MSG_CAPTURE_VIDEO:
                    if (videoPlayer != null && videoPlayer.getCurrentState() == 7) {
                        break;
                    }
                    playShutterSound();
                    AitProvideImpl.getInstance().sendCommandSync(cameraUrlHelper, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Logger.debug(e + "------getVideoShot");
                        }

                        @Override
                        public void onResponse(String response) {
                            Logger.debug(response + "------getVideoShot");
                            if (response.contains(CameraCommand.okValue)) {
                                handler.removeMessages(MSG_HIDE_DOWNLOAD);
                                handler.sendEmptyMessageDelayed(MSG_HIDE_DOWNLOAD, CAPTURE_DIALOG_TIMEOUT_MS);
                                if (captureDialog != null && !captureDialog.isShowing()) {
                                    int type = networkType;
                                }
                                captureDialog.show();
                            }
                        }
                    });
                    break;
                // Plays the alarm resource only for a new impact, which onStreamStatus marks with
                // impactState 1 on the first T:1 signal after one without it. The player is
                // created in initData and rebuilt here if null. Looping is turned off so it plays
                // once per impact.
                case MSG_PLAY_SHUTTER: //20
                    if (impactState == 1) {
                        if (alarmPlayer == null) {
                            alarmPlayer = MediaPlayer.create(DeviceActivity.this, R.raw.dididi);
                        }

                        alarmPlayer.setLooping(false);
                        alarmPlayer.start();
                    }
                    break;

                // Stores the preview model flag, then schedules the record request 3 s later
                // unless a camera switch set skipRecordCommand; onResume clears that flag. It also
                // closes the loading dialog.
                case MSG_PREVIEW_READY:
                    PrefsHelper.put(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                    if (!skipRecordCommand) {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_RECORD, 3000);//让预览视频加载一段时间，延时触发录像
                    } else {
                        Log.i(TAG, "handleMessage: 不发录像指令");
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    break;

                case MSG_NOOP:
                    break;

                // Sent 200 ms after playPreview. startVideoPlay plays whatever mediaUrl holds at
                // that moment.
                case MSG_PLAY_VIDEO:
                    Log.i(TAG, "handleMessage: medioUrl---" + mediaUrl);
                    startVideoPlay();
                    break;
                // These three literal codes come from onStreamStatus for the SD_STATUS=ON, OFF and
                // ERROR UDP signals.
                case 25: //SD卡正常
                    recordButton.setImageResource(R.drawable.weimi_dvr_record);
                    break;
                case 26: //无SD卡
                    recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                    break;
                case 27: //SD卡错误
                    recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                    Toast.makeText(DeviceActivity.this, getResources().getString(R.string.xhf_card_error), Toast.LENGTH_LONG).show();
                    break;

                // Reserved and unknown codes fall through to default and do nothing. The default
                // label sits before later cases, but Java matches case labels by value, so
                // MSG_STREAM_OFF and the modify codes still run.
                case MSG_SPARE_13:
                case MSG_SPARE_21:
                case MSG_SPARE_9:
                default:
                    break;
                // A UDP "off" signal leads here 500 ms later: the preview player is released and
                // the status poll stops. A later "on" signal queues MSG_LOAD_MENU, whose OK reply
                // starts both again. With a null player, the poll keeps running.
                case MSG_STREAM_OFF://22
                    if (videoPlayer != null) {
                        videoPlayer.release();
                        cancelStatusTimer();
                    }
                    break;
                // flipFrontCamera and flipRearCamera also send this once the flip request answers.
                case MSG_MODIFY_OK:
                    Toast.makeText(DeviceActivity.this, getString(R.string.rem_modify_car_info_success), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_MODIFY_FAIL:
                    Toast.makeText(DeviceActivity.this, getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    public boolean stopped = false;
    BluetoothAdapter bluetoothAdapter;
    String deviceAddress;
    String deviceName;
    /**
     * connectDialog reports its buttons to onConfirm and onCancel through this activity.
     * captureDialog has no callback; it is opened after a video capture and closed by
     * MSG_HIDE_DOWNLOAD. Both are built in initView.
     */
    SettingDialog connectDialog;
    SettingDialog captureDialog;
    WifiManager wifiManager;
    WifiConnect udpClient;
    /**
     * Rebuilt in each onResume, so it is null before the first one. It supplies the gateway
     * address for cameraIp, the capture commands and the switch URLs that UrlSwitchTask requests.
     */
    CameraCommand cameraUrlHelper;
    String wifiPassword;
    ImageView dvrUpdateIcon;
    ImageView thumbShareView;
    TextView minuteShareButton;
    private Intent settingIntent;
    MediaPlayer shutterPlayer;
    RelativeLayout minuteShareParent;
    private EmptyControlVideo videoPlayer;
    /**
     * liveStreamUrl only carries the value while it is built; mediaUrl is what startVideoPlay
     * plays. onResume sets it to the RTSP v3 path, and requestLiveStream then overwrites it
     * according to its mode number.
     */
    private String liveStreamUrl;
    String mediaUrl;
    /**
     * startStatusTimer creates both, and cancelStatusTimer cancels and nulls them together, so a
     * null task means no poll is scheduled.
     */
    private Timer statusTimer;
    private TimerTask statusTimerTask;
    private String tempText1 = "";
    private String tempText2 = "";
    private String tempText3 = "";
    private String tempText4 = "";
    private String tempText5 = "";
    private String lastPath = "";
    private int pendingRetry = 0;
    private ConnectivityManager connectivityManager;
    private TextView gpsStatusText;
    private ImageButton recordButton;
    private ImageButton captureButton;
    private ImageView captureImage;
    private ImageButton cameraSwitchButton;
    private ImageButton videoPlaybackButton;
    private ImageButton photoGalleryButton;
    /**
     * Created in initData; getLocalFiles reads from it.
     */
    LocalFileDatabase fileBrowserLoader;
    /**
     * Holds at most the one file from the latest download; downloadFile clears it before each
     * attempt and on failure. It is created with the activity, before any network checks.
     */
    private ArrayList<FileBrowser> localMediaFiles = new ArrayList<>();
    private ArrayList<FileBrowser> cachedFiles;
    private ImageButton settingButton;
    private LocationDialog locationDialog;
    /**
     * Starts as a fixed default and is replaced by cameraUrlHelper's gateway address in onResume.
     * capturedFile puts it in front of every downloaded camera path.
     */
    String cameraIp = "192.72.1.1";
    /**
     * 标志是是否发起了页面跳转
     */
    boolean launchingBrowser = false;

    /**
     * 当前是否有在录像
     */
    private boolean recording = false;
    private Intent heartIntent;
    private int unusedCounter = 0;
    private int networkType = 0;
    /**
     * Guard for photo capture. It is cleared while a capture command is in flight and set again by
     * that command's callbacks, by MSG_CAPTURE_IDLE, by MSG_CAPTURE_DONE and in onResume. The
     * capture button and the pager photo button ignore taps while it is false.
     */
    private boolean captureReady = true;
    private boolean keepAlive = true;
    private String menuInfo;
    private MediaPlayer alarmPlayer;
    /**
     * Set together with skipRecordCommand when the switch button starts a camera change; both are
     * cleared in onResume.
     */
    private boolean switchingCamera = false;
    /**
     * 切换摄像机，不要发起录像指令
     */
    private boolean skipRecordCommand = false;

    private int sensorState = 0;
    /**
     * 获取菜单的重试次数
     */
    private int menuRetry = 0;
    /**
     * Together these detect impact edges. lastImpactState remembers whether the previous Gsensor
     * signal contained T:1, and impactState is 1 only on the first signal of such a run.
     */
    int lastImpactState = 0;
    private int impactState = 0;
    String[] menuParts;
    private CaptureSwitchAdapter pagerAdapter;
    private Dialog loadingDialog;
    private final int spareCodeA = 0x1;
    private final int spareCodeB = 0x3;
    private final int spareCodeC = 0x19;
    private final int spareCodeD = 0x1a;
    private final int spareCodeE = 0x1b;

    private TextView showRecText;
    private FrameLayout playerFrame;

    /**
     * Keeps the screen on while this window is visible and sets up the title bar with
     * deviceAddress as it stands at creation. The left button first drops queued menu, record and
     * preview messages, then finishes through initTitleBarViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setupTitleBar(true, deviceAddress);
        setLeftButton(0, null, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(MSG_LOAD_MENU);
                handler.removeMessages(MSG_CHECK_RECORD);
                handler.removeMessages(MSG_PREVIEW_READY);
                initTitleBarViews();
            }
        });
        ImmersionHelper.initImmersionBar(this);
    }

    /**
     * 点击返回, 当前页面销毁
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back handling so queued handler messages are removed before the
        // screen finishes.
        initTitleBarViews();
    }

    /**
     * 退出当前界面,当前界面销毁
     */
    private void initTitleBarViews() {
        // Drops queued playback, menu, record and capture-done messages before finish(), so these
        // four do not fire their requests or view updates after the user leaves. onConfirm and
        // onStop remove the same four.
        handler.removeMessages(MSG_PLAY_VIDEO);
        handler.removeMessages(MSG_LOAD_MENU);
        handler.removeMessages(MSG_CHECK_RECORD);
        handler.removeMessages(MSG_CAPTURE_DONE);
        finish();
    }


    @Override
    public void onClick(View v) {
        // One fast-click check covers every id. local_media is handled before the switch because
        // the switch has no case for it. Most screen-changing cases first confirm the phone is on
        // the camera's Wi-Fi, release the preview player and drop queued menu, record and preview
        // messages.
        final int id = v.getId();

        if (ClickUtils.isFastClick())
            return;

        final Intent intent;
        if (id == R.id.local_media) {
            Log.i(TAG, "onClick: 本地媒体资源");
            goToLocalBrowser();
        }
        switch (id) {
            // Opens the last downloaded file. launchingBrowser is set first so the onStop that
            // follows keeps UdpService alive. With an empty list the bar just hides. Otherwise
            // shareType 2 opens the image detail screen and 1 opens the video one, each at
            // position 0 of the one-item list; shareType is written only by downloadFile.
            case R.id.minute_share:
                launchingBrowser = true;
                if (localMediaFiles.size() == 0) {
                    minuteShareParent.setVisibility(View.INVISIBLE);
                    handler.removeMessages(MSG_LOAD_MENU);
                    handler.removeMessages(MSG_CHECK_RECORD);
                    handler.removeMessages(MSG_PREVIEW_READY);
                    break;
                }
                //分享图片
                if (shareType == 2) {
                    minuteShareParent.setVisibility(View.INVISIBLE);
                    handler.removeMessages(MSG_LOAD_MENU);
                    handler.removeMessages(MSG_CHECK_RECORD);
                    handler.removeMessages(MSG_PREVIEW_READY);
                    intent = new Intent(DeviceActivity.this, ImageDetailsActivity.class);
                    intent.putExtra("localMediaFileList", localMediaFiles);
                    intent.putExtra("image_position", 0);
                    intent.putExtra("dir", AppEnvironment.pictureFolder);
                    startActivity(intent);

                } else if (shareType == 1) {//分享视频
                    handler.removeMessages(MSG_LOAD_MENU);
                    handler.removeMessages(MSG_CHECK_RECORD);
                    handler.removeMessages(MSG_PREVIEW_READY);
                    minuteShareParent.setVisibility(View.INVISIBLE);
                    intent = new Intent(DeviceActivity.this, VideoDetailsActivity.class);
                    intent.putExtra("localMediaFileList", localMediaFiles);
                    intent.putExtra("video_position", 0);
                    startActivity(intent);
                }
                break;

            // A second, per-id fast-click check guards this button. settingIntent is reused and
            // carries the latest menu reply. CLEAR_TOP with SINGLE_TOP brings an existing settings
            // screen in the task forward instead of stacking a new one.
            case R.id.setting_dvr:
                if (!ClickUtils.isFastClick(R.id.setting_dvr)) {
                    //判断当前设备是否在wifi状态
                    if (!WifiUtils.isSupportedDevice(wifiManager, DeviceActivity.this, deviceAddress)) {
                        NetworkUtils2.showNetworkError(DeviceActivity.this);
                        return;
                    }

                    if (videoPlayer != null) {
                        videoPlayer.release();
                    }
                    Log.i(TAG, "onClick: 点击设置");
                    handler.removeMessages(MSG_LOAD_MENU);
                    handler.removeMessages(MSG_CHECK_RECORD);
                    handler.removeMessages(MSG_PREVIEW_READY);
                    handler.removeMessages(MSG_SHOW_LOADING);
                    if (settingIntent == null) {
                        settingIntent = new Intent(DeviceActivity.this, DvrSettingActivity.class);
                    }
                    settingIntent.putExtra(AppConstants.ExtraKeys.MENU_INFO, menuInfo);
                    settingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(settingIntent);
                }
                break;
            // The reply is lowercased and searched for "front" first, then "rear"; a reply with
            // neither does nothing. flipFrontCamera runs only when the front camera is the active
            // one; otherwise the xhf_front_camera toast shows. The tv_rCamera_settings case
            // mirrors this with index 1, the rear toast and flipRearCamera.
            case R.id.tv_fCamera_settings://前摄设置
                AitProvideImpl.getInstance().requestRecord(this, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.toLowerCase().contains("front")) {
                            sCameraId = 0;
                        } else if (response.toLowerCase().contains("rear")) {
                            sCameraId = 1;
                        } else {
                            return;
                        }
                        if (sCameraId != 0) {
                            Toast.makeText(DeviceActivity.this, getResources().getString(R.string.xhf_front_camera), Toast.LENGTH_SHORT).show();
                        } else {
                            flipFrontCamera();
                        }
                    }
                });
                break;

            // After the Wi-Fi check, preview release and message cleanup, the share bar hides.
            // goToCaptureBrowser then sets launchingBrowser so UdpService survives the following
            // onStop.
            case R.id.tv_photo_gallery:
                Log.i(TAG, "onClick: 跳转到相册");
                //判断当前设备是否在wifi状态
                if (!WifiUtils.isSupportedDevice(wifiManager, DeviceActivity.this, deviceAddress)) {
                    NetworkUtils2.showNetworkError(DeviceActivity.this);
                    return;
                }
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
                //停止录像,取消抓拍
                handler.removeMessages(MSG_LOAD_MENU);
                handler.removeMessages(MSG_CHECK_RECORD);
                handler.removeMessages(MSG_PREVIEW_READY);
                handler.removeMessages(MSG_HIDE_MINUTE_SHARE);
                handler.removeMessages(MSG_SHOW_LOADING);
                minuteShareParent.setVisibility(View.INVISIBLE);
                goToCaptureBrowser();
                break;
            case R.id.tv_rCamera_settings://后拉设置
                AitProvideImpl.getInstance().requestRecord(this, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.toLowerCase().contains("front")) {
                            sCameraId = 0;
                        } else if (response.toLowerCase().contains("rear")) {
                            sCameraId = 1;
                        } else {
                            return;
                        }
                        if (sCameraId != 1) {
                            Toast.makeText(DeviceActivity.this, getResources().getString(R.string.xhf_rear_camera), Toast.LENGTH_SHORT).show();
                        } else {
                            flipRearCamera();
                        }
                    }
                });
                break;

            // Same sequence as the gallery case, ending in the camera's recorded-file browser.
            case R.id.tv_video_playback:
                //判断当前设备是否在wifi状态
                if (!WifiUtils.isSupportedDevice(wifiManager, DeviceActivity.this, deviceAddress)) {
                    NetworkUtils2.showNetworkError(DeviceActivity.this);
                    return;
                }
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
                //停止录像,取消抓拍
                handler.removeMessages(MSG_LOAD_MENU);
                handler.removeMessages(MSG_CHECK_RECORD);
                handler.removeMessages(MSG_PREVIEW_READY);
                handler.removeMessages(MSG_HIDE_MINUTE_SHARE);
                handler.removeMessages(MSG_SHOW_LOADING);
                minuteShareParent.setVisibility(View.INVISIBLE);
                //跳转到回放界面
                goToDvrBrowser();
                break;

            // Only captureReady gates this button, unlike the pager photo button, which also needs
            // recording. Removing MSG_CAPTURE_PHOTO before the 500 ms send folds quick repeats
            // into one capture chain.
            case R.id.weimi_dvr_capture:
                Log.i(TAG, "onClick: 抓拍");
                //判断当前设备是否在wifi状态
                if (!WifiUtils.isSupportedDevice(wifiManager, DeviceActivity.this, deviceAddress)) {
                    NetworkUtils2.showNetworkError(DeviceActivity.this);
                    Log.i(TAG, "onClick: 1191");
                    return;
                }
                Log.i(TAG, "onClick: isRecording---" + recording + ",isCaptureOk---" + captureReady);
                if (captureReady) {
                    handler.removeMessages(MSG_CAPTURE_PHOTO);
                    handler.removeMessages(MSG_SHOW_LOADING);
                    handler.sendEmptyMessageDelayed(MSG_CAPTURE_PHOTO, 500);
                }
                break;

            // toggleRecord chooses between start and stop from the camera's own answer, not from
            // the recording field.
            case R.id.weimi_dvr_record:
                Log.i(TAG, "onClick: 录影");
                toggleRecord();
                break;

            // First checks the camera not currently shown: with sCameraId 0 the reply is searched
            // for the RearStarus key, otherwise for FrontStarus. Only an OK reply with =ON starts
            // the switch: recording commands are suppressed, the player is released and
            // MSG_SHOW_LOADING is queued 100 ms later. =OFF shows a disconnected toast.
            case R.id.weimi_dvr_switch:
                Log.i(TAG, "onClick: 摄像头切换");
                if (sCameraId == 0) {//当前为前摄像头，检测后拉状态
                    AitProvideImpl.getInstance().requestLogs(this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: 获取后拉状态异常---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "onResponse: 后拉状态---" + response);
                            if (response.contains(CameraCommand.okValue)) {
                                if (response.contains("RearStarus=OFF")) {//后拉掉线,提示"后置摄像头断开连接"
                                    Toast.makeText(DeviceActivity.this, getResources().getString(R.string.xhf_rear_camera_disconnected), Toast.LENGTH_SHORT).show();
                                } else if (response.contains("RearStarus=ON")) {//后拉在线，发送切换摄像机指令
                                    switchingCamera = true;
                                    skipRecordCommand = true;
                                    if (videoPlayer != null) {
                                        videoPlayer.release();
                                    }
                                    handler.removeMessages(MSG_SHOW_LOADING);
                                    handler.removeMessages(MSG_CAPTURE_PHOTO);
                                    handler.removeMessages(MSG_LOAD_MENU);
                                    handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 100);
                                }
                            }
                        }
                    });
                } else { //当前为后拉摄像头，检测前摄像头状态
                    AitProvideImpl.getInstance().getDeviceList(this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: 获取后拉状态异常---" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "onResponse: 后拉状态---" + response);
                            if (response.contains(CameraCommand.okValue)) {
                                if (response.contains("FrontStarus=OFF")) {//前摄像头掉线,提示"前置摄像头断开连接"
                                    Toast.makeText(DeviceActivity.this, getResources().getString(R.string.xhf_front_camera_disconnected), Toast.LENGTH_SHORT).show();
                                } else if (response.contains("FrontStarus=ON")) {//前摄像头在线，发送切换摄像机指令
                                    switchingCamera = true;
                                    skipRecordCommand = true;
                                    if (videoPlayer != null) {
                                        videoPlayer.release();
                                    }
                                    handler.removeMessages(MSG_SHOW_LOADING);
                                    handler.removeMessages(MSG_CAPTURE_PHOTO);
                                    handler.removeMessages(MSG_LOAD_MENU);
                                    handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 100);
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Releases the player and detaches its callback, clears the UDP signal listener and
     * UdpService's running flag, resets impactState, and stops the heartbeat service if a menu
     * reply ever started it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.setVideoAllCallBack(null);
        }

        handler.removeMessages(MSG_LOAD_MENU);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        UdpService.setSignalListener(null);
        UdpService.setRunning(false);
        impactState = 0;
        if (heartIntent != null) {
            stopService(heartIntent);
        }
    }

    /**
     * Listeners are cleared here and set again in onResume, so this screen stops receiving UDP
     * signals and capture notices through UdpService while it is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UdpService.setSignalListener(null);
        UdpService.setCaptureListener(null);
        //关闭定位提示框
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    /**
     * Passes the result to ZbPermission as well as to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.unistrong.yang.zb_permission.ZbPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Resets the switch, browse and capture flags, rebuilds the command helper and points mediaUrl
     * at the RTSP v3 path on the gateway address. Only a Wi-Fi status of 1 starts services or the
     * stream. Statuses 0 and 2 just set locationDialog's text and type when it is not already
     * showing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        switchingCamera = false;
        skipRecordCommand = false;
        resumeFlag = false;
        launchingBrowser = false;
        captureReady = true;

        cameraUrlHelper = new CameraCommand(this);
        cameraIp = cameraUrlHelper.getGatewayAddress();
        liveStreamUrl = "rtsp://" + cameraIp + "/liveRTSP/v3";
        mediaUrl = liveStreamUrl;
        Log.i(TAG, "onResume: 330");
        int status = WifiUtils.getWifiStatus(wifiManager, this);
        switch (status) {
            // Resets the shared app flags and the preview model. UdpService is started only if its
            // static running flag is false, and DvrInitService runs when the
            // time_synchronous_level pref (default 1) is 1. The listeners are then registered and
            // the stream is requested in mode 5, the RTSP v3 URL.
            case 1:
                /***回到前台时，重新获取菜单****/
                DvrApp.downloadActive = false;
                DvrApp.recordingActive = false;
                DvrApp.settingsLocked = false;
                PrefsHelper.put(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                //启动UDP监听
                if (!UdpService.running) {
                    Intent startIntent = new Intent(this, UdpService.class);
                    Log.i(TAG, "onResume: 开启UDP");
                    startService(startIntent);
                }

                int levelCode = SharedPrefsUtils.get(this, "time_synchronous_level", 1);
                if (levelCode == 1) {
                    startService(new Intent(this, DvrInitService.class));
                }
                //注册UDP信号监听器
                UdpService.setSignalListener(this);
                UdpService.setCaptureListener(this);

                if (udpClient != null) {
                    udpClient.register();
                }
                handler.removeMessages(MSG_LOAD_MENU);
                requestLiveStream(5);
                //wifi status is ok close location dialog
                if (locationDialog != null && locationDialog.isShowing()) {
                    locationDialog.dismiss();
                }
                break;
            case 0:
                if (locationDialog == null)
                    locationDialog = new LocationDialog(this);
                if (!locationDialog.isShowing()) {
                    locationDialog.setMessage(getString(R.string.dvr_wifi_no_location));
                    locationDialog.setType(status);
                }
                break;
            case 2:
                if (locationDialog == null)
                    locationDialog = new LocationDialog(this);
                if (!locationDialog.isShowing()) {
                    locationDialog.setMessage(getString(R.string.dvr_wifi_error));
                    locationDialog.setType(status);
                }
                break;
            default:
                break;
        }
        // The GPS label is hidden on every resume until a UDP GPS signal with ON shows it again.
        gpsStatusText.setVisibility(View.GONE);
    }

    /**
     * The UDP client is unregistered and its callback cleared in every case. Unless another screen
     * was opened from here, Bluetooth is turned back on when the bt_status pref is true, and
     * UdpService is stopped. Queued messages and the status poll are cancelled, and the loading
     * dialog is dropped so requestLiveStream creates a fresh one on return.
     */
    @Override
    protected void onStop() {
        //取消UDP注册
        if (udpClient != null) {
            udpClient.unregister();
        }

        //取消UDP连接回调
        if (udpClient != null && udpClient.listener != null) {
            udpClient.setConnectCallback((WifiConnect.ConnectCallback) null);
        }

        if (!launchingBrowser) {//跳转页面时不关闭UDP
            Log.i(TAG, "onStop: 266");
            //恢复手机蓝牙
            if (PrefsHelper.get(this, "bt_status", false)) {
                WifiUtils.enableBluetooth();
            }
            //结束UDP服务
            stopService(new Intent(this, UdpService.class));
        }
        handler.removeMessages(MSG_PLAY_VIDEO);
        handler.removeMessages(MSG_LOAD_MENU);
        handler.removeMessages(MSG_CHECK_RECORD);
        handler.removeMessages(MSG_CAPTURE_DONE);
        stopped = false;
        cancelStatusTimer();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onStop();
    }


    /**
     * Asks for storage and location permissions and creates the app folders once they are granted.
     * It also prepares the alarm player and file loader. It then reads the active network to save
     * its extra info as wifi_ssid and record the network type before building locationDialog and
     * the agreement text.
     */
    @Override
    @SuppressLint("WifiManagerLeak")
    protected void initData() {
        //检测文件访问权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        Log.i(TAG, "permissionSuccess: 成功定位SD权限");
                        FileUtils.saveFlag(AppConstants.SAVE_DIR, true);
                        FileUtils.createDirectory(AppConstants.CACHE_DIR);
                        FileUtils.createDirectory(AppConstants.SAVE_DIR);
                        FileUtils.createDirectory(AppEnvironment.videoFolder);
                        FileUtils.createDirectory(AppEnvironment.eventFolder);
                        FileUtils.createDirectory(AppEnvironment.pictureFolder);
                        FileUtils.createDirectory(AppEnvironment.nmeaFolder);
                        FileUtils.scanStorage();
                    } else {
                        Log.i(TAG, "permissionSuccess: 失败授予定位或者SD权限");
                        Toast.makeText(this, "失败授予定位或者SD权限 ", Toast.LENGTH_SHORT).show();
                    }
                });
        alarmPlayer = MediaPlayer.create(this, R.raw.dididi);
        fileBrowserLoader = new LocalFileDatabase(this);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the method returns here. The saved
        // ssid, networkType, locationDialog and the agreement text are then left unset.
        if (null == connectivityManager) {
            return;
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (null == activeNetInfo) {
            return;
        }
        String mwifiConnectSSid = activeNetInfo.getExtraInfo();
        Log.i(TAG, "initData: ssid---" + mwifiConnectSSid);
        PrefsHelper.put(this, "wifi_ssid", mwifiConnectSSid);
        // Replaces the list created with the activity by a new empty one; this happens only when
        // an active network was found above.
        localMediaFiles = new ArrayList<>();
        networkType = NetworkUtils.getNetworkType(this);
        locationDialog = new LocationDialog(this);
        initAgreementText();
    }

    /**
     * Binds the buttons to onClick, attaches the two-page capture pager, builds connectDialog and
     * captureDialog, and sizes the preview frame.
     */
    @Override
    protected void initView() {
        recordButton = findViewById(R.id.weimi_dvr_record);
        recordButton.setOnClickListener(this);
        captureButton = findViewById(R.id.weimi_dvr_capture);
        captureButton.setOnClickListener(this);
        findViewById(R.id.tv_fCamera_settings).setOnClickListener(this);
        findViewById(R.id.tv_rCamera_settings).setOnClickListener(this);
        //抓拍 / 短视频切换
        ViewPager capturePager = findViewById(R.id.vp_capture_switch);
        pagerAdapter = new CaptureSwitchAdapter();
        capturePager.setAdapter(pagerAdapter);
        capturePager.addOnPageChangeListener(this);
        cameraSwitchButton = findViewById(R.id.weimi_dvr_switch);
        cameraSwitchButton.setOnClickListener(this);
        videoPlaybackButton = findViewById(R.id.tv_video_playback);
        videoPlaybackButton.setOnClickListener(this);
        playerFrame = findViewById(R.id.player_surface_frame);
        showRecText = findViewById(R.id.show_rec);
        photoGalleryButton = findViewById(R.id.tv_photo_gallery);
        photoGalleryButton.setOnClickListener(this);
        findViewById(R.id.local_media).setOnClickListener(this);
        connectDialog = new SettingDialog(this, null, getResources().getString(R.string.dvr_cut_connect), 1, this);
        captureDialog = new SettingDialog(this, null, getResources().getString(R.string.dvr_catch_loading), 5, null);
        settingButton = findViewById(R.id.setting_dvr);
        settingButton.setOnClickListener(this);
        videoPlayer = findViewById(R.id.emptyControlVideo);
        //预览区域宽度为屏幕宽度，高度按16:9计算
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerFrame.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth(this);
        layoutParams.height = layoutParams.width * 9 / 16;
        minuteShareParent = findViewById(R.id.minute_share_parent);
        thumbShareView = findViewById(R.id.thumb_share);
        minuteShareButton = findViewById(R.id.minute_share);
        dvrUpdateIcon = findViewById(R.id.iv_show_dvr_update);
        minuteShareButton.setOnClickListener(this);
        gpsStatusText = findViewById(R.id.tv_gps);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_device_02);
    }


    /**
     * 初始化底部协议。包括点击协议链接，阅读相应的协议
     */
    private void initAgreementText() {
        // Builds one line of text from two links around a plain joiner. Each link's span covers
        // its whole string, and each opens LocalDateWebViewActivity with type 0 or 1 and a title
        // stripped of the 《 》 brackets.
        final SupperTextView datePrivacyTextView = findViewById(R.id.tv_use_agreement);
        final String detail2 = getString(R.string.dvr_agreement_detail2);
        final String detail4 = getString(R.string.dvr_agreement_detail4);
        SpannableString spannableString = new SpannableString(detail2);
        final ClickableSpan dateStatementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(DeviceActivity.this, LocalDateWebViewActivity.class);
                intent.putExtra("title", detail2.replace("《", "").replace("》", ""));
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        };
        SpannableString secondSpannableString = new SpannableString(detail4);
        final ClickableSpan privacyStatementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(DeviceActivity.this, LocalDateWebViewActivity.class);
                intent.putExtra("title", detail4.replace("《", "").replace("》", ""));
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the click area from spreading to text appended next to
        // it, so the detail3 joiner stays plain.
        spannableString.setSpan(dateStatementSpan, 0, detail2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondSpannableString.setSpan(privacyStatementSpan, 0, detail4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        datePrivacyTextView.append(spannableString);
        datePrivacyTextView.append(getString(R.string.dvr_agreement_detail3));
        datePrivacyTextView.append(secondSpannableString);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // links would not open.
        datePrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        datePrivacyTextView.setBuleColorFont(spannableString.toString(), secondSpannableString.toString());
    }


    /**
     * launchingBrowser is set before startActivity because onStop runs afterwards and checks it to
     * keep UdpService alive; goToLocalBrowser and goToDvrBrowser do the same.
     */
    private void goToCaptureBrowser() {
        launchingBrowser = true;
        Intent galleryIntent = new Intent(this, CaptureFileBrowserActivity.class);
        startActivity(galleryIntent);
    }


    private void goToLocalBrowser() {
        launchingBrowser = true;
        Intent galleryIntent = new Intent(this, LocalFileBrowserActivity.class);
        startActivity(galleryIntent);
    }


    private void goToDvrBrowser() {
        launchingBrowser = true;
        Intent galleryIntent = new Intent(this, DvrFileBrowserActivity.class);
        startActivity(galleryIntent);
        Log.i(TAG, "goToVideoPlaybackActivity: 跳转到视频回放");
    }

    /***切换前后摄像头，完成后重新播放预览**/
    private class UrlSwitchTask extends AsyncTask<URL, Integer, String> {

        /**
         * UrlSwitchTask switches the live camera over HTTP in the background and restarts playback
         * on the answer. The target is the opposite of sCameraId: 1 asks for the front camera and
         * 0 for the rear. Any other value leaves the URL null, so null is returned and
         * onPostExecute does nothing.
         */
        @Override
        protected String doInBackground(URL... params) {
            String warning = null;
            URL urlToCall = null;
            if (sCameraId == 1) //当前是后摄像头，切换为前摄像头
                urlToCall = cameraUrlHelper.setFrontCamIdUrl();
            else if (sCameraId == 0) //当前是前摄像头，切换为后摄像头
                urlToCall = cameraUrlHelper.setRearCamIdUrl();

            if (urlToCall != null) {
                Log.i(TAG, "doInBackground: url---" + urlToCall);
                warning = CameraCommand.fetchUrlContent(urlToCall);
            }
            return warning;
        }

        /**
         * onPreExecute runs on the thread that called execute, which is the main thread when
         * MSG_SHOW_LOADING starts the task, so this 500 ms sleep holds that thread before the
         * request starts.
         */
        @Override
        protected void onPreExecute() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
            }
            super.onPreExecute();
        }

        /**
         * A null or empty reply ends here without restarting playback. Otherwise the first three
         * characters decide: anything except "709" toggles sCameraId (0 becomes 1, 1 becomes 0),
         * "709" keeps it, and playback restarts either way.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "CameraIdSwitch:" + result);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            String resString = result.substring(0, 3);
            if (!resString.equals("709")) {
                if (sCameraId == 1)
                    sCameraId = 0;
                else if (sCameraId == 0)
                    sCameraId = 1;
            }
            Log.i(TAG, "onPostExecute: mCameraId2---" + sCameraId);
            startVideoPlay();
            super.onPostExecute(result);
        }
    }

    /**
     * Called only after a reply named the front camera as the active one. The answer to the
     * stop-recording request sets the recording field and button before the "F" request goes out.
     */
    private void flipFrontCamera() {
        //停止录像
        AitProvideImpl.getInstance().requestFormatCard(DeviceActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // An error on the stop request counts as still recording, and no flip request is
                // sent after it.
                recording = true;
                Log.i(TAG, "onError: 设置为不录像---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(CameraCommand.okValue)) {//设置不录像成功
                    recording = false;
                    recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                } else {//否则,还处于录像阶段
                    recording = true;
                }
                // The flip request runs whether or not recording stopped. When it answers,
                // MSG_MODIFY_OK shows the success toast and recording restarts 5 s later with no
                // callback. After that, only the status poll updates recording and the button
                // image.
                AitProvideImpl.getInstance().getFileInfo(DeviceActivity.this, "F", new StringCallback() {
                    @Override
                    public void onResponse(String response1) {
                        handler.sendEmptyMessage(MSG_MODIFY_OK);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AitProvideImpl.getInstance().requestSync(DeviceActivity.this, null);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
            }
        });
    }

    /**
     * Same sequence as flipFrontCamera with "R" for the rear camera, including the MSG_MODIFY_OK
     * toast, the recording request 5 s later and no flip request after a stop error.
     */
    private void flipRearCamera() {
        //停止录像
        AitProvideImpl.getInstance().requestFormatCard(DeviceActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                recording = true;
                Log.i(TAG, "onError: 设置为不录像---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(CameraCommand.okValue)) {//设置不录像成功
                    recording = false;
                    recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                } else {//否则,还处于录像阶段
                    recording = true;
                }
                AitProvideImpl.getInstance().getFileInfo(DeviceActivity.this, "R", new StringCallback() {
                    @Override
                    public void onResponse(String response1) {
                        Log.d(TAG, "onStreamStatus:发起请求设置后镜头翻转");
                        handler.sendEmptyMessage(MSG_MODIFY_OK);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AitProvideImpl.getInstance().requestSync(DeviceActivity.this, null);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
            }
        });
    }

    /**
     * Toggles recording from the camera's answers, not from the recording field: SD status first,
     * then record status, then a start or stop request. OFF and ERROR card states gray the button
     * with a long toast. Other card values, or a reply without the SDInfo key, do nothing.
     */
    private void toggleRecord() {
        //检查SD卡状态
        AitProvideImpl.getInstance().requestStream(DeviceActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
                recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
            }

            @Override
            public void onResponse(String response) {
                String[] sdStatusParts = response.split("Camera.Menu.SDInfo=");
                if (sdStatusParts.length > 1) {
                    String[] mSDStatusParts = sdStatusParts[1].split("\n");
                    if (mSDStatusParts.length > 0) {
                        String mSDStatus = mSDStatusParts[0];
                        Log.i(TAG, "onResponse: mSDStatus---" + mSDStatus);
                        if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("ON")) {
                            //获取当前录像状态
                            AitProvideImpl.getInstance().queryStatus(DeviceActivity.this, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    recording = false;
                                    Log.i(TAG, "onError: 获取录影状态---" + e.getMessage());
                                }

                                @Override
                                public void onResponse(String response) {
                                    // A non-OK status reply marks not recording without sending
                                    // anything.
                                    if (response.contains(CameraCommand.okValue)) {
                                        String[] re2 = response.split("Camera.Preview.MJPEG.status.record=");
                                        String recordStatus = "";
                                        if (re2.length > 1) {
                                            String[] mRecordStatusParts = re2[1].split(System.getProperty("line.separator"));
                                            if (mRecordStatusParts.length > 0) {
                                                recordStatus = mRecordStatusParts[0];
                                            }
                                        }
                                        Log.i(TAG, "onResponse: mRecordStatus---" + recordStatus);
                                        // Only a status containing "Standby" starts recording.
                                        // Every other value, including the empty string when the
                                        // reply lacks the record key, sends the stop request.
                                        if (recordStatus.contains("Standby")) {//尝试开启录像
                                            //开始录像
                                            AitProvideImpl.getInstance().requestSync(DeviceActivity.this, new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e) {
                                                    recording = false;
                                                    Log.i(TAG, "onError: 设置为录像---" + e.getMessage());
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    Log.i(TAG, "onResponse: 1754---" + response);

                                                    if (response.contains(CameraCommand.okValue)) {//打开录像成功
                                                        recording = true;
                                                        recordButton.setImageResource(R.drawable.weimi_dvr_record);
                                                    } else {
                                                        recording = false;
                                                    }
                                                    Log.i(TAG, "onResponse: 设置为录像");
                                                }
                                            });

                                        } else {//尝试停止录像
                                            //停止录像
                                            AitProvideImpl.getInstance().requestFormatCard(DeviceActivity.this, new StringCallback() {
                                                // An error on stop keeps recording true. Only an OK
                                                // reply grays the button, so a failed stop leaves
                                                // the image as it was.
                                                @Override
                                                public void onError(Call call, Exception e) {
                                                    recording = true;
                                                    Log.i(TAG, "onError: 设置为不录像---" + e.getMessage());
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    if (response.contains(CameraCommand.okValue)) {//设置不录像成功
                                                        recording = false;
                                                        recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                                                    } else {
                                                        recording = true;
                                                    }
                                                    Log.i(TAG, "onResponse: 设置为不录像");
                                                }
                                            });
                                        }
                                    } else {
                                        recording = false;
                                    }
                                }
                            });
                        } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("OFF")) {
                            //提示"未检测到Micro SD Card"
                            Log.i(TAG, "onResponse: 无SD卡");
                            recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                            Toast.makeText(DeviceActivity.this, getResources().getString(R.string.dvr_no_sd_card), Toast.LENGTH_LONG).show();
                        } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("ERROR")) {
                            //提示,SD卡损坏
                            Log.i(TAG, "onResponse: SD卡已损坏");
                            recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                            Toast.makeText(DeviceActivity.this, getResources().getString(R.string.xhf_card_error), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing without a player; otherwise playback starts 200 ms later through
     * MSG_PLAY_VIDEO. The loading dialog stays up until onPrepared or onPlayError dismisses it.
     */
    private void playPreview() {
        if (videoPlayer != null) {
            videoPlayer.setKeepScreenOn(true);
            handler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO, 200);
            Log.i(TAG, "playDvr: 打开预览视频");
        }
    }

    /**
     * The previous shutter player is released before a new one is created, so repeated captures
     * hold one player at a time.
     */
    private void playShutterSound() {
        if (shutterPlayer != null) {
            shutterPlayer.release();
        }
        shutterPlayer = MediaPlayer.create(DeviceActivity.this, R.raw.record_short);
        shutterPlayer.start();
    }

    /**
     * Returns if the player or the URL is missing. This runs from MSG_PLAY_VIDEO and from
     * UrlSwitchTask, so the same player is set up again after each camera switch.
     */
    private void startVideoPlay() {
        if (videoPlayer == null || mediaUrl == null) {
            return;
        }
        // The old callback is removed first so events from the previous stream cannot queue
        // handler messages while the new one is set up.
        videoPlayer.setVideoAllCallBack(null);
        //播放器参数
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(new VideoOptionModel(4, "reconnect", 3));
        list.add(new VideoOptionModel(4, "packet-buffering", 0));

        list.add(new VideoOptionModel(1, "allowed_media_types", "video"));
        videoPlayer.setPlayTag(TAG);

        // Options go to the shared GSYVideoManager instance and the player factory is set to Ijk
        // before setUp, so both apply to this stream.
        GSYVideoManager.instance().setOptionModelList(list);
        IjkPlayerManager.setLogLevel(8);

        GSYVideoType.setShowType(1);
        PlayerFactory.setPlayManager(IjkPlayerManager.class);

        // setUp receives mediaUrl with caching off and an empty title; startPlayLogic below then
        // begins playback.
        videoPlayer.setUp(mediaUrl, false, "");

        // Only two callbacks act. onPrepared dismisses the loading dialog and asks for recording
        // 1 s later; onPlayError only dismisses the dialog.
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                Log.e(TAG, "onPrepared");
                handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                handler.sendEmptyMessageDelayed(MSG_CHECK_RECORD, 1000);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Log.e(TAG, "onPlayError");
                handler.sendEmptyMessage(MSG_DISMISS_LOADING);
            }

            @Override
            public void a(String url, Object... objects) {
            }

            @Override
            public void b(String url, Object... objects) {
            }

            @Override
            public void c(String url, Object... objects) {
            }

            @Override
            public void d(String url, Object... objects) {
            }

            @Override
            public void f(String url, Object... objects) {
            }

            @Override
            public void g(String url, Object... objects) {
            }

            @Override
            public void h(String url, Object... objects) {
            }

            @Override
            public void i(String url, Object... objects) {
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
            }

            @Override
            public void l(String url, Object... objects) {
            }

            @Override
            public void m(String url, Object... objects) {
            }

            @Override
            public void n(String url, Object... objects) {
            }

            @Override
            public void o(String url, Object... objects) {
            }

            @Override
            public void p(String url, Object... objects) {
            }

            @Override
            public void q(String url, Object... objects) {
            }

            @Override
            public void r(String url, Object... objects) {
            }

            @Override
            public void s(String url, Object... objects) {
            }

            @Override
            public void t(String url, Object... objects) {
            }

            @Override
            public void u(String url, Object... objects) {
            }

            @Override
            public void v(String url, Object... objects) {
            }

            @Override
            public void w(String url, Object... objects) {
            }
        });

        videoPlayer.startPlayLogic();
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled.
     * startStatusTimer creates new ones on the next OK menu reply that carries the UIMode key.
     */
    private void cancelStatusTimer() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
        if (statusTimerTask != null) {
            statusTimerTask.cancel();
            statusTimerTask = null;
        }
    }

    /**
     * Stores the pass argument as deviceAddress and ssid as deviceName, and loads the wifi_pwd
     * pref, with a built-in default, into wifiPassword. deviceAddress feeds the Wi-Fi checks that
     * run before most actions.
     */
    @Override
    public void onConnected(String msg, String ssid, String pass, String area) {
        deviceAddress = pass;
        deviceName = ssid;
        String wifiPwd = PrefsHelper.get(this, "wifi_pwd", "12345678");
        wifiPassword = wifiPwd;
        Logger.debug("devcie-onResponse-" + msg);
    }

    @Override
    public void onError2(int code, String msg) {
        Logger.debug("devcie-onError-" + msg);
    }

    /**
     * Builds the stream URL from the gateway address and a mode number, then starts the menu load
     * that leads to playback. UdpService is started here as well, even when onResume has already
     * started it.
     */
    public void requestLiveStream(int paramInt) {
        startService(new Intent(this, UdpService.class));
        String camIp = new CameraCommand(DvrApp.getInstance().getApplicationContext()).getGatewayAddress();
        Log.i(TAG, "getProductInfo: camIp---" + camIp);
        liveStreamUrl = "http://" + camIp + "/" + "cgi-bin/liveMJPEG";
        Log.i(TAG, "getProductInfo: mLiveStreamUrl---" + liveStreamUrl);
        try {
            switch (paramInt) {
                default:
                    break;
                case 1:
                    liveStreamUrl = "rtsp://" + camIp + "/" + "liveRTSP/av1";
                    break;
                case 2:
                    liveStreamUrl = "rtsp://" + camIp + "/" + "liveRTSP/v1";
                    break;
                case 3:
                    liveStreamUrl = "rtsp://" + camIp + "/" + "liveRTSP/av2";
                    break;
                case 4:
                    liveStreamUrl = "rtsp://" + camIp + "/" + "liveRTSP/av4";
                    break;

                case 5:
                    liveStreamUrl = "rtsp://" + camIp + "/" + "liveRTSP/v3";
                    break;
                case 6:
                    liveStreamUrl = "rtsp://" + camIp + "/" + "liveRTSP/v2";
                    break;

            }
        } catch (Exception e) {
        }
        Logger.debug(liveStreamUrl + "@@@@@@@");
        mediaUrl = liveStreamUrl;
        Log.i(TAG, "onResponse: medioUrl---" + mediaUrl);
        // The loading dialog stays until a dismiss message, a menu error or onStop closes it.
        // Removing MSG_LOAD_MENU first means repeated calls leave one menu load, 1 s out.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(this, getString(R.string.rem_loading), true);
        }
        loadingDialog.show();
        handler.removeMessages(MSG_LOAD_MENU);
        handler.sendEmptyMessageDelayed(MSG_LOAD_MENU, 1000);
    }

    /**
     * The dialog's confirm button finishes the screen only in EXIT_DEVICE_ACTIVITY mode, first
     * dropping the same queued messages as initTitleBarViews.
     */
    @Override
    public void onConfirm() {
        if (sExitMode == EXIT_DEVICE_ACTIVITY) {//退出页面
            handler.removeMessages(MSG_PLAY_VIDEO);
            handler.removeMessages(MSG_LOAD_MENU);
            handler.removeMessages(MSG_CHECK_RECORD);
            handler.removeMessages(MSG_CAPTURE_DONE);
            finish();
        }
    }

    /**
     * Closes the dialog if it is showing and restores the default exit mode.
     */
    @Override
    public void onCancel() {
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        sExitMode = EXIT_DEVICE_ACTIVITY;
    }

    /**
     * The page callbacks are empty: each page's button is wired once in instantiateItem, so
     * selecting a page needs no extra step.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Page 0 turns captureImage into a photo button that needs both recording and captureReady.
     * Page 1 makes it a short-video button that needs only recording. Both check the camera Wi-Fi
     * first, hide the share bar, and queue their message 500 ms later after removing any pending
     * copy.
     */
    public void setCaptureButton(int pageIndex) {
        if (pageIndex == 0) {
            captureImage.setImageResource(R.drawable.dvr_capture_bt);
            captureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断当前设备是否在wifi状态
                    if (!WifiUtils.isSupportedDevice(wifiManager, DeviceActivity.this, deviceAddress)) {
                        NetworkUtils2.showNetworkError(DeviceActivity.this);
                        return;
                    }
                    Logger.debug(recording + "----isCaptureOk-----" + captureReady);
                    if (recording && captureReady) {
                        handler.removeMessages(MSG_HIDE_MINUTE_SHARE);
                        minuteShareParent.setVisibility(View.INVISIBLE);
                        handler.removeMessages(MSG_CAPTURE_PHOTO);
                        handler.sendEmptyMessageDelayed(MSG_CAPTURE_PHOTO, 500);
                    }
                }
            });
        } else {
            captureImage.setImageResource(R.drawable.dvr_capture_video_bt);
            captureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断当前设备是否在wifi状态
                    if (!WifiUtils.isSupportedDevice(wifiManager, DeviceActivity.this, deviceAddress)) {
                        NetworkUtils2.showNetworkError(DeviceActivity.this);
                        return;
                    }
                    if (recording) {
                        handler.removeMessages(MSG_HIDE_MINUTE_SHARE);
                        minuteShareParent.setVisibility(View.INVISIBLE);
                        handler.removeMessages(MSG_CAPTURE_VIDEO);
                        handler.sendEmptyMessageDelayed(MSG_CAPTURE_VIDEO, 500);
                    }
                }
            });
        }
    }


    /**
     * Routes one UDP status string to handler messages; a null string is ignored. The order of
     * tests matters: Gsensor, then GPS, then the SD_STATUS values, then stream text. A string that
     * matches an earlier test never reaches a later one.
     */
    @Override
    public void onStreamStatus(String devices) {
        String deviceHwStatus = devices;
        if (devices == null) {
            return;
        }

        if (deviceHwStatus.contains("Gsensor")) {
            // Worked sequence: signals T:1, T:1, no T:1, T:1 give impactState 1, 0, 0, 1, so the
            // alarm sounds on the first and fourth signals only.
            if (deviceHwStatus.contains("T:1") && 1 != lastImpactState) {
                impactState = 1;
            } else {
                impactState = 0;
            }
            if (deviceHwStatus.contains("T:1")) {
                lastImpactState = 1;
            } else {
                lastImpactState = 0;
            }
            //播放碰撞的声音
            Message msg = new Message();
            // The message is sent for every Gsensor signal; the handler decides from impactState
            // whether to play.
            msg.obj = deviceHwStatus;
            msg.what = MSG_PLAY_SHUTTER;
            handler.sendMessage(msg);

        } else if (deviceHwStatus.contains("GPS")) {
            // The ON test is case-sensitive; any GPS signal without uppercase ON turns the label
            // red and hides it.
            if (deviceHwStatus.contains("ON"))
                handler.sendEmptyMessage(MSG_GPS_ON);
            else
                handler.sendEmptyMessage(MSG_GPS_OFF);


        } else if (deviceHwStatus.contains("SD_STATUS=ON")) {//SD is on
            handler.sendEmptyMessage(25);
        } else if (deviceHwStatus.contains("SD_STATUS=OFF")) { //SD is off
            handler.sendEmptyMessage(26);
        } else if (deviceHwStatus.contains("SD_STATUS=ERROR")) {//SD card is error
            handler.sendEmptyMessage(27);
        } else {
            Log.i("DeviceActivity", "onStreamStatus: devices---" + devices);
            // "off" leads to MSG_STREAM_OFF and "on" to a menu reload that restarts the preview,
            // both after 500 ms. "set_stream=f" contains neither word; it dismisses the loading
            // dialog and runs UrlSwitchTask at once, without releasing the player first.
            if (!TextUtils.isEmpty(devices) && devices.contains("off")) {
                Log.i("DeviceActivity", "onStreamStatus: UDP关闭流");
                handler.sendEmptyMessageDelayed(MSG_STREAM_OFF, 500);
            } else if (!TextUtils.isEmpty(devices) && devices.contains("on")) {
                Log.i("DeviceActivity", "onStreamStatus: UDP开启流");
                handler.sendEmptyMessageDelayed(MSG_LOAD_MENU, 500);
            } else if (!TextUtils.isEmpty(devices) && devices.contains("set_stream=f")) {
                Log.i("DeviceActivity", "onStreamStatus: 后拉被拔掉");
                handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                new UrlSwitchTask().execute(new URL[0]);
            }
        }
    }


    /**
     * Two fixed pages share one layout. Each instantiateItem inflates a fresh view, points
     * captureImage at its image and wires it through setCaptureButton. captureImage therefore ends
     * up referring to the most recently inflated page.
     */
    class CaptureSwitchAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(DeviceActivity.this).inflate(R.layout.dvr_switch_capture_item, null);
            captureImage = view.findViewById(R.id.device_catch_iv);
            if (position == 0) {
                setCaptureButton(0);
            } else if (position == 1) {
                setCaptureButton(1);
            }
            container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }
    }

    /**
     * Picture notices save into the picture folder and video notices into the share-video folder.
     * downloadFile later compares the folder with pictureFolder to tell them apart.
     */
    @Override
    public void onPicCaptured(String remotePath) {
        downloadFile(AppEnvironment.pictureFolder, capturedFile(remotePath));
    }

    @Override
    public void onVideoCaptured(String remotePath) {
        downloadFile(AppEnvironment.shareVideoFolder, capturedFile(remotePath));
    }

    // 抓拍应答里的设备路径 (/SD/...) 转为记录仪上的文件
    private FileBrowser capturedFile(String remotePath) {
        FileBrowser browser = new FileBrowser();
        browser.setFilePath("http://" + cameraIp + remotePath);
        browser.setFileName(remotePath.substring(remotePath.lastIndexOf('/') + 1));
        return browser;
    }

    /**
     * 下载文件
     *
     * @param url
     * @param browser
     */
    public void downloadFile(final String url, final FileBrowser browser) {
        // Downloads a captured file into the folder passed as url and, on success, makes it the
        // only entry of localMediaFiles. shareType (2 for pictures, 1 otherwise) is written here
        // and nowhere else. Phone storage must be mounted first.
        if (!DeviceInfo2.isExternalStorageMounted()) {
            //提示"系统未检测到SD Card卡"
            handler.sendEmptyMessage(MSG_NO_SDCARD);
            return;
        }
        // Storage must report at least 100 from getAvailableStorage. Otherwise a toast message is
        // queued and the method returns before the list is cleared.
        long mb = DeviceInfo2.getAvailableStorage();
        if (mb < 100L) {
            //提示"系统sd卡容量不足，请清理sd卡空间"
            handler.sendEmptyMessage(MSG_SDCARD_FULL);
            return;
        }
        // The previous file is dropped before the request, so during a download the share bar has
        // nothing to open.
        localMediaFiles.clear();
        final String dir = url;
        final String fileName = browser.getFileName();

        FileOperation.getInstance().downloadFile(browser, new FileCallBack(dir, fileName) {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the partial file at dir/fileName is deleted and the bar is hidden.
                minuteShareParent.setVisibility(View.INVISIBLE);
                FileUtils.deleteFile(dir + File.separator + fileName);
                handler.removeMessages(MSG_HIDE_MINUTE_SHARE);
                localMediaFiles.clear();
                Logger.debug("-----" + e);
            }

            @Override
            public void inProgress(float progress, long total) {
            }

            @Override
            public void onResponse(File file) {
                // A response that is not a regular file hides the share bar and leaves the list
                // empty.
                if (file.isFile()) {
                    localMediaFiles.clear();
                    browser.setDownload_status(1); //标记已经下载
                    browser.setFilePath(file.getPath());
                    // The folder string decides the type. Pictures cancel pending hide and
                    // capture-done messages and show the share bar right away for 5 s. Videos
                    // queue MSG_HIDE_DOWNLOAD 10 ms later, which closes captureDialog and shows
                    // the bar because shareType is 1.
                    if (dir.equals(AppEnvironment.pictureFolder)) {
                        shareType = 2;
                        handler.removeMessages(MSG_HIDE_DOWNLOAD);
                        handler.removeMessages(MSG_CAPTURE_DONE);
                        localMediaFiles.add(browser);
                        Toast.makeText(DeviceActivity.this, getString(R.string.dvr_jpg_downLoad_ok), Toast.LENGTH_SHORT).show();
                        minuteShareParent.setVisibility(View.VISIBLE);
                        handler.removeMessages(MSG_HIDE_MINUTE_SHARE);
                        handler.sendEmptyMessageDelayed(MSG_HIDE_MINUTE_SHARE, 5000);
                    } else {
                        shareType = 1;
                        handler.removeMessages(MSG_HIDE_DOWNLOAD);
                        handler.sendEmptyMessageDelayed(MSG_HIDE_DOWNLOAD, 10);
                        localMediaFiles.add(browser);
                    }
                } else {
                    localMediaFiles.clear();
                    minuteShareParent.setVisibility(View.INVISIBLE);
                    handler.removeMessages(MSG_HIDE_MINUTE_SHARE);
                }
            }
        });
    }

    /**
     * Reads every entry from the local file database.
     */
    private ArrayList<FileBrowser> getLocalFiles() {
        return fileBrowserLoader.getAllFiles();
    }

    /**
     * Creates the timer and task only when they are missing, and schedules only when the task is
     * new. Repeated calls after each OK menu reply therefore keep a single poll, since scheduling
     * the same TimerTask twice throws. The first check runs 1 s after scheduling, then every 3 s
     * until cancelStatusTimer.
     */
    private void startStatusTimer() {
        if (statusTimer == null) {
            statusTimer = new Timer();
        }
        if (statusTimerTask == null) {
            statusTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick first checks that the phone is on the camera's Wi-Fi and skips
                    // just that tick otherwise; the timer keeps running.
                    boolean isDeviceWifiFlag  = WifiUtils.isSupportedDevice(wifiManager, DeviceActivity.this, deviceAddress);
                    if (!isDeviceWifiFlag) {
                        Log.i(TAG, "getRecordStatus: 1600");
                        return;
                    }
                    AitProvideImpl.getInstance().queryStatus(DeviceActivity.this, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: 检测录像状态---" + e.getMessage());
                            recording = false;
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "onResponse: 检测录像状态---" + response);
                            if (response.contains(CameraCommand.okValue)) {
                                String[] re2 = response.split("Camera.Preview.MJPEG.status.record=");
                                String recordStatus = "";
                                if (re2.length > 1) {
                                    String[] mRecordStatusParts = re2[1].split(System.getProperty("line.separator"));
                                    if (mRecordStatusParts.length > 0) {
                                        recordStatus = mRecordStatusParts[0];
                                    }
                                }
                                // Only an OK reply changes state. Standby grays the button; any
                                // other value, including the empty string when the key is missing,
                                // marks recording and shows the active button. An error marks not
                                // recording without changing the image.
                                if (recordStatus.contains("Standby")) {//未在录像
                                    recording = false;
                                    Log.i(TAG, "onResponse: 检测录像状态---stop record");
                                    recordButton.setImageResource(R.drawable.weimi_dvr_record_gray);
                                } else {//说明正在录像
                                    recording = true;
                                    Log.i(TAG, "onResponse: 检测录像状态---recording");
                                    recordButton.setImageResource(R.drawable.weimi_dvr_record);
                                }
                            }
                        }
                    });
                }
            };
            //延时1秒后每3秒检测一次状态
            statusTimer.schedule(statusTimerTask, 1000, 3000);
        }
    }
}
