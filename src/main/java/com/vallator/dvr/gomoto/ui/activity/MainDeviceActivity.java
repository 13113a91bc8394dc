/*
 * Guides the user onto the camera's Wi-Fi hotspot and then opens the live device page. Tapping the
 * add-device button shows a tip dialog when Bluetooth is on, or goes straight to a dialog that
 * opens the system Wi-Fi settings. Two paths lead on: a return from settings onto an SSID
 * containing "-e-", or a WifiConnect onConnected callback. Either one posts a delayed
 * MSG_GET_DVR_INFO, which runs initFooterViews to query the camera, store its device ID and start
 * UdpService. openDevicePage then launches DeviceActivity with the stream URL. messageHandler is
 * handed to WifiConnect at creation, and onStop clears every message type, releases the connector
 * and stops the blinking "not connected" text that onResume starts.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.ui.device.DeviceActivity;
import com.vallator.dvr.gomoto.ui.device.UdpService;
import com.vallator.dvr.gomoto.ui.widget.SettingDialog;
import com.vallator.dvr.gomoto.utils.NetworkUtils;
import com.vallator.dvr.gomoto.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.net.WifiConnect;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Acts as the click listener for the add-device button and as the WifiConnect callback; the
 * callback is registered on the first click and cleared again in onStop.
 */
public class MainDeviceActivity extends BaseActivity implements View.OnClickListener, WifiConnect.ConnectCallback {
    private static final String TAG = "MainDeviceActivity";
    /**
     * onActivityResult uses these request codes to tell a return from DeviceActivity apart from a
     * return from the system Wi-Fi settings.
     */
    public static final int REQUEST_CODE_DEVICE = 37;
    public static final int REQUEST_CODE_WIFI_SETTINGS = 38;
    /**
     * Message what codes for messageHandler, numbered consecutively from 1 to 5.
     */
    private static final int MSG_SCAN_WIFI = 1;
    private static final int MSG_RECONNECT = MSG_SCAN_WIFI + 1;
    private static final int MSG_CONNECTING = MSG_RECONNECT + 1;
    private static final int MSG_SHOW_DIALOG = MSG_CONNECTING + 1;
    private static final int MSG_GET_DVR_INFO = MSG_SHOW_DIALOG + 1;
    /**
     * Created in onCreate with messageHandler; connecting, reconnecting and the progress dialog
     * shown during connection all go through this object.
     */
    WifiConnect connector;
    /**
     * Loaded from preferences in onCreate, then overwritten by reconnectWifi and onConnected;
     * openDevicePage passes it to DeviceActivity.
     */
    String wifiSsid = null;
    String wifiPassword = null;
    BluetoothAdapter bluetoothAdapter;

    /**
     * Set only in onConnected, so when the device page is reached via the Wi-Fi settings return
     * path these are still null in the extras sent to DeviceActivity.
     */
    private String gateway = null;
    private String deviceIp = null;
    SettingDialog loadingDialog;
    SettingDialog tipDialog;
    SettingDialog reconnectDialog;
    private boolean isActive = false;
    private WifiManager wifiManager;
    private CameraCommand ipConnector;
    private String rtspUrl;
    private TextView notConnectText;
    private Button addDeviceButton;
    private int retryCount = 0;
    private Timer blinkTimer;
    private TimerTask blinkTask;
    /**
     * Steps through 0, 1, 2 and back to 0 on each blink tick.
     */
    private int blinkState = 0;
    /**
     * Runs on the thread that constructs the activity, so every case here touches views and the
     * connector on the UI thread.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DVR_INFO:
                    initFooterViews();
                    Log.i(TAG, "handleMessage: 获取dvr信息");
                    break;
                case MSG_SHOW_DIALOG:
                    // Releases the connector's registration before offering the reconnect dialog;
                    // the dialog is shown only if it exists and is not already visible, so
                    // repeated messages never stack it.
                    connector.unregister();
                    if (reconnectDialog != null && !reconnectDialog.isShowing()) {
                        reconnectDialog.show();
                    }
                    break;
                case MSG_RECONNECT:
                    Log.i(TAG, "handleMessage: reConnectWifi");
                    // Cancels the pending scan so the 50 ms scan loop stops before the reconnect
                    // attempt.
                    messageHandler.removeMessages(MSG_SCAN_WIFI);
                    reconnectWifi();
                    break;
                case MSG_SCAN_WIFI:
                    // keeps rescanning until removed
                    wifiManager.startScan();
                    messageHandler.sendEmptyMessageDelayed(MSG_SCAN_WIFI, 50);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Creates the Timer and task only when they are null, so repeated onResume calls never
     * schedule a second blink. The task fires every 300 ms after a 1 ms delay on the Timer's
     * background thread, and it posts each colour change to the UI thread. The cycle red, white,
     * red means the text stays red for two ticks (600 ms) and white for one (300 ms).
     */
    private void startBlink() {
        if (blinkTimer == null) blinkTimer = new Timer();
        if (blinkTask == null) {
            blinkTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (blinkState == 0) {
                                blinkState = 1;
                                notConnectText.setTextColor(Color.RED);
                            } else if (blinkState == 1) {
                                blinkState = 2;
                                notConnectText.setTextColor(Color.WHITE);
                            } else {
                                blinkState = 0;
                                notConnectText.setTextColor(Color.RED);
                            }

                        }
                    });
                }
            };
            blinkTimer.schedule(blinkTask, 1, 300);
        }
    }

    /**
     * Shown first when Bluetooth is on. It reuses the shared dialog layout with the title, second
     * text and cancel button hidden, and its OK button dismisses it and chains into
     * showWifiSettingsDialog.
     */
    private void showWifiTipDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        //并且通过AlertDialog获取到DIalogView并且进行一些操作
        View dialogView = View.inflate(MainDeviceActivity.this, R.layout.dialog_xhf_r1001, null);
        dialog.setView(dialogView, 0, 0, 0, 0);

        TextView tv1 = dialogView.findViewById(R.id.dialog_xhf_top_title);
        tv1.setVisibility(View.GONE);

        ImageView image = dialogView.findViewById(R.id.dialog_xhf_img);
        image.setImageResource(R.drawable.blue_tip);
        TextView tv_1 = dialogView.findViewById(R.id.dialog_xhf_tv1);
        TextView tv_2 = dialogView.findViewById(R.id.dialog_xhf_tv2);
        //对话框中   取消按钮  按钮
        Button cancel_button = dialogView.findViewById(R.id.dialog_xhf_no);
        cancel_button.setVisibility(View.GONE);
        //对话框中  确定按钮
        Button ok_button = dialogView.findViewById(R.id.dialog_xhf_ok);

        tv_2.setVisibility(View.GONE);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showWifiSettingsDialog();

            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        dialog.show();
    }

    /**
     * Both objects are nulled after cancelling because a cancelled Timer cannot schedule again;
     * the next startBlink then builds fresh ones.
     */
    private void stopBlink() {
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        if (blinkTask != null) {
            blinkTask.cancel();
            blinkTask = null;
        }
    }

    /**
     * Same layout as the tip dialog, but with the title shown in bold, the image hidden and the
     * second text at 22 sp bold. OK opens the system Wi-Fi list for a result, and onActivityResult
     * handles the return under REQUEST_CODE_WIFI_SETTINGS.
     */
    private void showWifiSettingsDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        //并且通过AlertDialog获取到DIalogView并且进行一些操作
        View dialogView = View.inflate(MainDeviceActivity.this, R.layout.dialog_xhf_r1001, null);
        dialog.setView(dialogView, 0, 0, 0, 0);

        TextView tv1 = dialogView.findViewById(R.id.dialog_xhf_top_title);
        tv1.setVisibility(View.VISIBLE);
        TextPaint tp = tv1.getPaint();
        tp.setFakeBoldText(true);
        ImageView image = dialogView.findViewById(R.id.dialog_xhf_img);
        image.setVisibility(View.GONE);
        TextView tv_1 = dialogView.findViewById(R.id.dialog_xhf_tv1);
        TextView tv_2 = dialogView.findViewById(R.id.dialog_xhf_tv2);
        //对话框中   取消按钮  按钮
        Button cancel_button = dialogView.findViewById(R.id.dialog_xhf_no);
        //对话框中  确定按钮
        Button ok_button = dialogView.findViewById(R.id.dialog_xhf_ok);
        tv_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        TextPaint tp2 = tv_2.getPaint();
        tp2.setFakeBoldText(true);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //跳转到系统wifi列表界面
                Log.i(TAG, "onClick: brand---" + Build.BRAND);
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_CODE_WIFI_SETTINGS);

            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        dialog.show();
    }

    /**
     * Caches the default adapter in bluetoothAdapter for openDevicePage and reports whether
     * Bluetooth is on. It returns false when the device has no adapter (null) or the adapter is
     * disabled.
     */
    public boolean initTitleBarViews() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isBTOpen = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        Log.i(TAG, "isBTOpen: 蓝牙是否打开---" + isBTOpen);
        return isBTOpen;
    }

    /**
     * Uses the SSID last saved in preferences and does nothing when none is stored; it passes the
     * fixed password literal shown, not the wifiPassword field.
     */
    public void reconnectWifi() {
        Log.i(TAG, "reConnectWifi: 439");
        wifiSsid = PrefsHelper.getString(MainDeviceActivity.this, "wifi_ssid", "");
        if (!TextUtils.isEmpty(wifiSsid)) {
            Logger.d(wifiSsid + "--------reConnectWifi");
            connector.reconnect(MainDeviceActivity.this, wifiSsid, "12345678");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DEVICE:
                Log.i(TAG, "onActivityResult: -------从设置处跳转回来-------");
                break;
            case REQUEST_CODE_WIFI_SETTINGS:
                Log.i(TAG, "onActivityResult: -------从WIFI处跳转回来-------");
                // Takes the active network's extra info as the SSID; if the service or the active
                // network is null, it returns before saving anything.
                ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conn == null) return;
                NetworkInfo infos = conn.getActiveNetworkInfo();
                if (infos == null) return;
                String ssid = infos.getExtraInfo();
                Log.i(TAG, "onActivityResult: ssid---" + ssid);
                // Saved before the hotspot check, so a non-camera network also becomes the SSID
                // that reconnectWifi uses later.
                PrefsHelper.putString(this, "wifi_ssid", ssid);
                // DVR hotspots contain "-e-" in their SSID
                if (ssid != null && ssid.contains("-e-")) {
                    connector.showDialog();
                    // Removing before re-posting keeps at most one pending request, so repeated
                    // triggers collapse into a single initFooterViews call one second after the
                    // last one.
                    messageHandler.removeMessages(MSG_GET_DVR_INFO);
                    messageHandler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO, 1000);
                } else {
                    ToastUtils.showToast(this, getString(R.string.xhf_dvr_wifi), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_device_tv:
                // onStop clears the callback, so the next click registers it again.
                if (connector.listener == null) {
                    connector.setConnectCallback(this);
                }
                // Bluetooth on: tip dialog, then settings dialog; Bluetooth off or absent:
                // settings dialog directly.
                if (initTitleBarViews()) {
                    showWifiTipDialog();
                } else {
                    showWifiSettingsDialog();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used so the WifiManager does not hold a reference to this
        // activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connector = new WifiConnect(this, messageHandler);
        wifiSsid = PrefsHelper.getString(this, "wifi_ssid", "");
        // Falls back to the literal default when no password is stored; the log prints only a
        // mask, never the value.
        wifiPassword = PrefsHelper.getString(this, "wifi_pwd", "12345678");
        Log.i(TAG, "onCreateView: pwd---" + (TextUtils.isEmpty(wifiPassword) ? "" : "******"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        startBlink();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (connector != null) {
            connector.unregister();
        }
        if (connector.listener != null) {
            connector.setConnectCallback(null);
        }
        // Removes every message type so that no delayed initFooterViews, reconnect, reconnect
        // dialog or 50 ms scan loop runs after the screen is left.
        messageHandler.removeMessages(MSG_GET_DVR_INFO);
        messageHandler.removeMessages(MSG_SHOW_DIALOG);
        messageHandler.removeMessages(MSG_RECONNECT);
        messageHandler.removeMessages(MSG_CONNECTING);
        messageHandler.removeMessages(MSG_SCAN_WIFI);
        isActive = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (connector != null) {
            connector.dismissDialog();
        }
        // Paired with startBlink in onResume.
        stopBlink();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        notConnectText = findViewById(R.id.device_not_connect);
        addDeviceButton = findViewById(R.id.add_new_device_tv);
        addDeviceButton.setOnClickListener(this);

    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_main_device);
    }

    /**
     * Asks the camera through AitProvideImpl.requestUnlock. A response containing
     * CameraCommand.okValue leads on to the device page. A response containing "503 Service
     * Unavailable" and an error both only dismiss the connector's dialog. Any other response
     * leaves the dialog showing.
     */
    public void initFooterViews() {
        AitProvideImpl.getInstance().requestUnlock(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: exception---" + e.getMessage());
                retryCount = 0;
                connector.dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: getProductInfo---" + response);
                if (response.contains(CameraCommand.okValue)) {
                    connector.dismissDialog();
                    retryCount = 0;
                    Logger.d(response.toString() + "-------getProductInfo");
                    // Records the mode value and starts UdpService before the device ID is parsed,
                    // so both happen even when the ID is missing.
                    PrefsHelper.putString(MainDeviceActivity.this, "c_model", "m_preview");
                    Intent intent = new Intent(MainDeviceActivity.this, UdpService.class);
                    startService(intent);
                    // Example: "...Camera.Menu.DeviceID=A:B:C:D:E\n" becomes deviceId "A:B:C:D:E"
                    // and product_id "D". Only the text up to the next line break is kept.
                    String[] arr = response.split("Camera.Menu.DeviceID=");
                    if (arr != null && arr.length > 1) {
                        String deviceId = arr[1].split("\n")[0];
                        String[] deviceArray = deviceId.split(":");
                        // Only a five-part ID is stored; any other shape leaves the previous
                        // product_info and product_id values in place.
                        if (deviceArray.length == 5) {
                            PrefsHelper.putString(MainDeviceActivity.this, "product_info", deviceId);
                            PrefsHelper.putString(MainDeviceActivity.this, "product_id", deviceId.split(":")[3]);
                        }
                    }
                    NetworkUtils.init(MainDeviceActivity.this);
                    String use = new CameraCommand(DvrApp.getInstance().getApplicationContext()).getGatewayAddress();
                    rtspUrl = "http://" + use + "/cgi-bin/liveMJPEG";
                    try {
                        rtspUrl = "rtsp://" + use + "/liveRTSP/av1";
                    } catch (Exception e) {
                    }
                    Logger.d(rtspUrl + "@@@@@@@");
                    openDevicePage(rtspUrl);
                } else if (response.contains("503 Service Unavailable")) {
                    connector.dismissDialog();
                }
            }
        });
    }

    /**
     * Checks Bluetooth through the adapter cached by the last initTitleBarViews call and sends the
     * chosen rate string through AitProvideImpl.setPassword. The DeviceActivity launch sits in
     * onAfter, not onResponse, so it does not depend on the response body.
     */
    private void openDevicePage(String rtspUrl) {
        boolean isBlueOpen;
        String rateFsp;
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            isBlueOpen = true;
        } else {
            isBlueOpen = false;
        }
        // lower bit rate while Bluetooth is on
        if (isBlueOpen) {
            rateFsp = "1750000";
        } else {
            rateFsp = "2500000";
        }
        Log.i(TAG, "isBlueOpen:  rateFsp = " + rateFsp);
        AitProvideImpl.getInstance().setPassword(this, rateFsp, new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                Log.i(TAG, "onAfter: 进入设备界面");
                Intent intent = new Intent(MainDeviceActivity.this, DeviceActivity.class);
                intent.putExtra("gateway", gateway);
                intent.putExtra("wifi_ssid", wifiSsid);
                intent.putExtra("ip", deviceIp);
                // DeviceActivity is started for result under REQUEST_CODE_DEVICE, whose return
                // only logs.
                intent.putExtra("titleBarFlag", 2);
                intent.putExtra("rtspUrl", rtspUrl);
                startActivityForResult(intent, REQUEST_CODE_DEVICE);
                Log.i(TAG, "onAfter: 799");
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: response782---" + response);
            }
        });
    }

    @Override
    public void onConnected(String gatewayAddress, String ipAddress, String ssid, String pwd) {

        // An empty gateway is ignored with no state change. Otherwise the pending reconnect dialog
        // is cancelled, the connection details are stored for DeviceActivity, and the device-info
        // request is scheduled one second later.
        if (TextUtils.isEmpty(gatewayAddress)) return;
        messageHandler.removeMessages(MSG_SHOW_DIALOG);
        messageHandler.sendEmptyMessage(MSG_CONNECTING);
        Logger.print("the connect ip is ------" + gatewayAddress);
        ipConnector = new CameraCommand(this);
        ipConnector.setGatewayAddress(gatewayAddress);
        this.wifiSsid = ssid;
        this.wifiPassword = pwd;
        this.gateway = gatewayAddress;
        this.deviceIp = ipAddress;
        Log.i(TAG, "onResponse: send rtsp568");
        messageHandler.removeMessages(MSG_GET_DVR_INFO);
        messageHandler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO, 1000);

    }

    @Override
    public void onError2(int errorCode, String error) {
        // Connection errors are only logged; the screen state is left unchanged.
        Log.i(TAG, "onError: rersion---" + error);
    }

}
