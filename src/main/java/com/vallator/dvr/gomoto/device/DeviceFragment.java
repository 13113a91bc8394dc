/*
 * Drives the phone's Wi-Fi link to the DVR and opens the device screen once the camera answers.
 * Tapping the add-device button shows a dialog whose OK sends the user to the system Wi-Fi
 * settings. On return, a connected phone has its SSID saved and the camera info requested after a
 * delay; otherwise the saved network is reconnected through WifiConnect, which reports back via
 * onConnected or onError2. A good info reply stores the device id, starts UdpService, sends a
 * bitrate and launches DeviceActivity with an RTSP URL. Delayed steps run as handler messages,
 * which onStop removes together with the connect callback and the blink timer.
 */
package com.vallator.dvr.gomoto.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallator.dvr.gomoto.BaseFragment;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.DeviceAdapter;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.ui.device.DeviceActivity;
import com.vallator.dvr.gomoto.ui.device.UdpService;
import com.vallator.dvr.gomoto.ui.widget.LoadingPopupWindow;
import com.vallator.dvr.gomoto.ui.widget.SettingDialog;
import com.vallator.dvr.gomoto.utils.NetworkUtils;
import com.vallator.dvr.gomoto.utils.SpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.bean.Device;
import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.net.WifiConnect;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Fragment that connects to the DVR over Wi-Fi.
 * Activities that contain this fragment must implement
 * {@link OnFragmentInteractionListener}.
 * Use the {@link DeviceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DeviceFragment extends BaseFragment implements View.OnClickListener, WifiConnect.ConnectCallback {
    private static final String TAG = "DeviceFragment";
    /**
     * Request code for DeviceActivity; onActivityResult only logs when this code comes back.
     */
    public static final int REQUEST_CODE_SETTINGS = 0x25;
    /**
     * Request code for the system Wi-Fi settings screen; its result decides between asking the
     * camera for its info and reconnecting.
     */
    public static final int REQUEST_CODE_WIFI = 0x26;
    /**
     * Message codes for the handler below; each delayed send removes the same code first, so at
     * most one of each is pending.
     */
    private static final int MSG_SCAN_WIFI = 1;
    private static final int MSG_RECONNECT_WIFI = 2;
    private static final int MSG_DISMISS_POPUP = 3;
    private static final int MSG_SHOW_TIMEOUT = 4;
    private static final int MSG_GET_DVR_INFO = 5;
    private OnFragmentInteractionListener listener;
    WifiConnect wifiConnector;
    private TextView notConnectText;
    private Button addDeviceButton;
    SettingDialog wifiDialog;
    SettingDialog tipDialog;
    SettingDialog timeoutDialog;
    SettingDialog failDialog;
    LoadingPopupWindow loadingPopup;
    DeviceAdapter deviceAdapter;
    private WifiManager wifiManager;
    String wifiSsid = null;
    String wifiPassword = null;
    private String gateway = null;
    private String ip = null;
    ArrayList<Device> deviceList = new ArrayList<>();
    private CameraCommand wifiHelper;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Read from the isReconnect argument or set by setReconnect; onStop clears it to false.
     */
    private boolean reconnect = false;
    private Timer blinkTimer;
    private TimerTask blinkTask;
    /**
     * False during the first connect attempt and true once reconnectWifiAgain runs; onError2 uses
     * it to choose between one more try and the timeout dialog.
     */
    private boolean retrying = false;
    /**
     * Three-step phase of the blink cycle, 0 to 1 to 2 and back to 0, advanced once per timer
     * tick.
     */
    private int blinkState = 0;
    private String streamUrl;
    /**
     * When false, a second connect failure schedules no timeout dialog.
     */
    boolean retryOnError = true;
    /**
     * Drops the connector's registration, then shows the connect dialog for the stored SSID unless
     * that dialog is already up.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            wifiConnector.unregister();
            if (wifiDialog != null && !wifiDialog.isShowing()) {
                showConnectDialog(wifiSsid, true);
            }
        }
    };

    /**
     * Creates the timer and task only when they are null, so calls from each onResume do not stack
     * a second task; stopBlinking nulls both, and the next call builds new ones.
     */
    private void startBlinking() {
        if (blinkTimer == null) {
            blinkTimer = new Timer();
        }
        if (blinkTask == null) {
            blinkTask = new TimerTask(){
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, so the colour change is posted to
                    // the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Colours per state: 0 sets red, 1 sets white, 2 sets red, so over
                            // three 300 ms ticks the text is red twice and white once.
                            if(blinkState ==0){
                                blinkState =1;
                                notConnectText.setTextColor(Color.RED);
                            }else if(blinkState ==1){
                                blinkState =2;
                                notConnectText.setTextColor(Color.WHITE);
                            }else{
                                blinkState =0;
                                notConnectText.setTextColor(Color.RED);
                            }
                        }
                    });
                }
            };
            // First tick after 1 ms, then one every 300 ms.
            blinkTimer.schedule(blinkTask, 1,300);
        }
    }
    /**
     * Shows the tip dialog only if it exists and is not already showing.
     */
    private void showTipDialog() {
        if(tipDialog!=null&&!tipDialog.isShowing()){
            tipDialog.show();
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both references are cleared for
     * startBlinking to recreate them.
     */
    private void stopBlinking() {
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
     * Builds a two-button dialog with the image and second text line hidden; OK opens the system
     * Wi-Fi settings for REQUEST_CODE_WIFI, which onActivityResult handles.
     */
    private void showWifiDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        final View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        TextView dialog_xhf_top_title = view.findViewById(R.id.dialog_xhf_top_title);
        dialog_xhf_top_title.setVisibility(View.VISIBLE);
        ImageView dialog_xhf_img = view.findViewById(R.id.dialog_xhf_img);
        dialog_xhf_img.setVisibility(View.GONE);
        TextView dialog_xhf_tv1 = view.findViewById(R.id.dialog_xhf_tv1);
        TextView dialog_xhf_tv2 = view.findViewById(R.id.dialog_xhf_tv2);
        Button dialog_xhf_no = view.findViewById(R.id.dialog_xhf_no);
        Button dialog_xhf_ok = view.findViewById(R.id.dialog_xhf_ok);
        dialog_xhf_tv2.setVisibility(View.GONE);
        dialog_xhf_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.i(TAG, "onClick522: wifi未链接");
                String brand = Build.BRAND;
                Log.i(TAG, "onClick: brand---"+brand);
                // On devices reporting that one brand, OK only closes the dialog and the settings
                // screen is not opened.
                if (!brand.isEmpty()&&brand.equals("NOAIN")){
                    return;
                }
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),REQUEST_CODE_WIFI);
            }
        });
        dialog_xhf_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    ////////////// Wifi //////////////////////////
    protected Handler handler = new Handler() {
        // Runs each delayed step of the connect flow on the handler's thread, keyed by the message
        // codes above.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_WIFI:
                    wifiManager.startScan();
                    // Reposts itself every 50 ms, so scanning continues until MSG_RECONNECT_WIFI
                    // or onStop removes the message.
                    handler.sendEmptyMessageDelayed(MSG_SCAN_WIFI, 50);
                    break;
                case MSG_RECONNECT_WIFI:
                    Log.i(TAG, "handleMessage: reConnectWifi");
                    // Ends the scan loop before the reconnect starts.
                    handler.removeMessages(MSG_SCAN_WIFI);
                    reconnectWifi();
                    break;
                case MSG_DISMISS_POPUP:
                    if (loadingPopup != null && loadingPopup.isShowing()) {
                        loadingPopup.stopLoading();
                        loadingPopup.dismiss();
                        // Clearing the field makes a later MSG_DISMISS_POPUP do nothing.
                        loadingPopup = null;
                    }
                    break;
                case MSG_SHOW_TIMEOUT:
                    // Unregisters the connector before the timeout dialog so no further connect
                    // callbacks arrive behind it.
                    wifiConnector.unregister();
                    if (timeoutDialog != null && !timeoutDialog.isShowing()) {
                        timeoutDialog.show();
                    }
                    break;
                case MSG_GET_DVR_INFO:
                    requestProductInfo();
                    Log.i(TAG, "handleMessage: 获取dvr信息");
                    break;
            }
        }
    };

    /**
     * Turns Wi-Fi on if needed and starts a scan. If the stored SSID is in the scan results it is
     * returned when non-empty; otherwise a fixed SSID string is returned when the camera scan
     * finds any device, else null.
     */
    public String getAvailableSsid() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
        boolean result = WifiUtils.hasScanResult(wifiSsid, wifiManager);
        if (!result) {
            List<?> devList = WifiUtils.scanCameraDevices(getActivity());
            if (devList.size() > 0) {
                return "vallator_001";
            } else {
                return null;
            }
        } else {
            if(!TextUtils.isEmpty(wifiSsid)){
                return wifiSsid;
            }
        }
        return null;
    }

    /**
     * 获取dvr设备信息:设备ID
     */
    public void requestProductInfo(){
        // Asks the camera for its info. The first error sets errorCount to 1 and retries after
        // 1500 ms; a second error resets it to 0 and closes the connector's dialog.
        AitProvideImpl.getInstance().requestUnlock(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: exception---"+e.getMessage());
                if(errorCount<1){
                    errorCount++;
                    handler.removeMessages(MSG_GET_DVR_INFO);
                    handler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO,1500);
                }else{
                    errorCount = 0;
                    wifiConnector.dismissDialog();
                }
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: getProductInfo---"+response);
                // Success is recognised by CameraCommand.okValue appearing anywhere in the reply
                // text.
                if(response.contains(CameraCommand.okValue)){
                    wifiConnector.dismissDialog();
                    errorCount = 0;
                    // The reply can arrive after the fragment has left its activity; in that case
                    // the dialog is closed and nothing else is done.
                    if(getActivity()==null){
                        return;
                    }
                    Logger.d(response.toString()+"-------getProductInfo");
                    // Sets the stored c_model value to the preview mode before the UDP service
                    // starts.
                    PrefsHelper.put(getActivity(),"c_model","m_preview");
                    Intent intent1 = new Intent(getActivity(), UdpService.class);
                    getActivity().startService(intent1);
                    // The text after "Camera.Menu.DeviceID=", up to the next line break, is kept
                    // only if it has exactly five colon-separated fields. The fourth one (index 3)
                    // becomes product_id, so "a:b:c:d:e" stores product_id "d".
                    String[] split = response.split("Camera.Menu.DeviceID=");
                    if (split != null&&split.length>1) {
                        String replace = split[1].split("\n")[0];
                        if (replace.split(":").length == 5) {
                            PrefsHelper.put(getActivity(), "product_info", replace);
                            PrefsHelper.put(getActivity(), "product_id", replace.split(":")[3]);
                        }
                    }
                    NetworkUtils.refresh(getActivity());
                    CameraCommand wifiHelper = new CameraCommand(DvrApp.getInstance().getApplicationContext());
                    String gatewayAddress = wifiHelper.getGatewayAddress();
                    streamUrl = "http://" + gatewayAddress + "/cgi-bin/liveMJPEG";
                    try {
                        streamUrl = "rtsp://" + gatewayAddress + "/liveRTSP/v3";
                    } catch (Exception e) {
                    }
                    Logger.d(streamUrl+"@@@@@@@");
                    openDeviceActivity(streamUrl);
                }else if(response.contains("503 Service Unavailable")){
                    wifiConnector.dismissDialog();
                }
            }
        });

    }
    /**
     * Reads the Bluetooth state, saves it under bt_status and returns it; openDeviceActivity later
     * reads the adapter stored here.
     */
    public boolean isBluetoothEnabled(){
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean bt_status = bluetoothAdapter.isEnabled();
        PrefsHelper.put(getActivity(),"bt_status",bt_status);
        return bt_status;
    }
    /**
     * Resets retrying so that a failure of this attempt leads onError2 to one more try. The SSID
     * is reloaded from preferences, and nothing happens when none is saved.
     */
    public void reconnectWifi() {
        Log.i(TAG, "reConnectWifi: 439");
        retrying = false;
        wifiSsid  = PrefsHelper.getString(getActivity(), "wifi_ssid", "");
        if (TextUtils.isEmpty(wifiSsid)) {
            return;
        }
        Logger.d(wifiSsid+"--------reConnectWifi");
        wifiConnector.reconnect(getActivity(), wifiSsid, "12345678");
    }
    /**
     * Uses the SSID already in memory and marks the retry, so a further error goes to the timeout
     * path in onError2.
     */
    public void reconnectWifiAgain() {
        if (TextUtils.isEmpty(wifiSsid)) {
            return;
        }
        retrying = true;
        Logger.d(wifiSsid+"--------reConnectWifiAgain----");
        wifiConnector.reconnect(getActivity(), wifiSsid, "12345678");
    }
    ////////////// Wifi //////////////////////////

    public DeviceFragment() {
        // Required empty public constructor
    }

    /**
     * Only the Wi-Fi settings result triggers work; other codes just log or fall through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SETTINGS:
                Log.i(TAG, "onActivityResult: -------从设置处跳转回来-------");
                break;
            case REQUEST_CODE_WIFI://重新获取wifi
                Log.i(TAG, "onActivityResult: -------从WIFI处跳转回来-------");
                // A connected phone has its current SSID saved and the info request sent after
                // 1000 ms, which replaces any request already pending.
                if (WifiUtils.isWifiConnected(getContext(), wifiManager)) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    String SSID = connectionInfo.getSSID();
                    Log.i(TAG, "onActivityResult: ssid---"+SSID);
                    PrefsHelper.put(getContext(),"wifi_ssid",SSID);
                    wifiConnector.showDialog();
                    handler.removeMessages(MSG_GET_DVR_INFO);
                    handler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO, 1000L);
                } else {
                    Log.i(TAG, "onActivityResult: 重连WIFI");
                    handler.removeMessages(MSG_GET_DVR_INFO);
                    handler.removeMessages(MSG_RECONNECT_WIFI);
                    // Not connected: pending info requests and reconnects are dropped and one
                    // reconnect runs after 300 ms.
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT_WIFI, 300);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fails at attach time if the host activity does not implement the interaction listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Sets this fragment as connect callback only when none is set, restoring what onStop cleared,
     * then shows the Wi-Fi dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_device_tv:
                if(wifiConnector.listener ==null){
                    wifiConnector.setConnectCallback(this);
                }

                showWifiDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments must be non-null here; newInstance stores no isReconnect key, so the value
        // is false for such instances.
        reconnect = getArguments().getBoolean("isReconnect");
        Log.i(TAG, "onCreateView: isReconnect---"+reconnect);
        // The connector gets this fragment's handler; it is recreated with each new view.
        wifiConnector = new WifiConnect(getActivity(), handler);
        deviceList = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(deviceList, getActivity());
        wifiSsid  = PrefsHelper.getString(getActivity(), "wifi_ssid", "");
        // A missing saved password falls back to the literal default, and the log prints only a
        // mask.
        wifiPassword = PrefsHelper.getString(getActivity(), "wifi_pwd", "12345678");
        Log.i(TAG, "onCreateView: pwd---"+(TextUtils.isEmpty(wifiPassword) ? "" : "******"));

        View view = inflater.inflate(R.layout.fragment_device, container, false);

        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @SuppressLint("WifiManagerLeak")
    @Override
    public void onResume() {
        super.onResume();
        // wifiManager is first set here, so getAvailableSsid and the Wi-Fi result handling rely on
        // onResume having run.
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        // The title shows the saved SSID, or the default device name when none is saved.
        String title = TextUtils.isEmpty(wifiSsid)?getResources().getString(R.string.device_dvr):wifiSsid;
        titleView.setText(title);
        String reset_wifi = (String) SpUtils.get(getContext(), "reset_wifi", "");
        // A reset_wifi value of ok is consumed once and suppresses blinking for that resume only.
        if (!TextUtils.isEmpty(reset_wifi)&&reset_wifi.equals("ok")){
            SpUtils.remove(getContext(), "reset_wifi");
        }else {
            startBlinking();
        }
    }

    /**
     * Unregisters the connector, detaches the callback and removes every pending message, so no
     * delayed step fires after stop; then closes dialogs and stops blinking. With listener
     * cleared, dispatchUri does nothing until the next attach.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (wifiConnector!=null) {
            wifiConnector.unregister();
        }
        if (wifiConnector.listener != null) {
            wifiConnector.setConnectCallback(null);
        }
        handler.removeMessages(MSG_GET_DVR_INFO);
        handler.removeMessages(MSG_SHOW_TIMEOUT);
        handler.removeMessages(MSG_RECONNECT_WIFI);
        handler.removeMessages(MSG_DISMISS_POPUP);
        handler.removeMessages(MSG_SCAN_WIFI);
        reconnect = false;
        listener = null;
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismiss();
        }
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
        if (wifiConnector!=null) {
            wifiConnector.dismissDialog();
        }
        stopBlinking();
    }

    /**
     * Sets the flag that onCreateView reads from arguments and onStop clears.
     */
    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    /**
     * 打开设备界面
     */
    private void openDeviceActivity(final String rtspUrl) {
        String bitrate = "2500000";
        if(bluetoothAdapter!=null&&bluetoothAdapter.isEnabled()){
            bitrate = "1750000";
        }
        AitProvideImpl.getInstance().setPassword(getContext(), bitrate, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: response782---"+response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if(getActivity()==null){
                    return;
                }
                Log.i(TAG, "onAfter: 进入设备界面");
                Intent intent = new Intent(getActivity(), DeviceActivity.class);
                intent.putExtra("gateway", gateway);
                intent.putExtra("wifi_ssid", wifiSsid);
                intent.putExtra("ip", ip);
                intent.putExtra("rtspUrl", rtspUrl);
                intent.putExtra("titleBarFlag", 2);
                // Started for result with REQUEST_CODE_SETTINGS, which onActivityResult only logs.
                startActivityForResult(intent,REQUEST_CODE_SETTINGS);
                Log.i(TAG, "onAfter: 799");
            }
        });
    }

    /**
     * @return A new instance of fragment DeviceFragment.
     */
    public static DeviceFragment newInstance(String param1, String param2) {
        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires the add-device button to onClick and sets the title from the saved SSID. The tip
     * dialog closes on either button.
     */
    private void initViews(View view) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        notConnectText = view.findViewById(R.id.device_not_connect);
        addDeviceButton = view.findViewById(R.id.add_new_device_tv);
        addDeviceButton.setOnClickListener(this);
        bindViews(view);
        setLeftVisible(false);
        String title = TextUtils.isEmpty(wifiSsid)?getResources().getString(R.string.device_dvr):wifiSsid;
        setTitleText(title);
        tipDialog = new SettingDialog(getActivity(), null, null, 11, new SettingDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }

            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }
        });
        // Shown when the retried connect fails too; its one button closes it.
        timeoutDialog = new SettingDialog(getActivity(), null, getString(R.string.dvr_wifi_error), 6, null);
    }
    /**
     * Counts failed info requests; it goes from 0 to 1 on the first error and back to 0 on success
     * or on the second error.
     */
    private int errorCount = 0;
    /**
     * Forwards the URI to the host activity only while a listener is attached.
     */
    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onConnected(String gateway, String ip,final String ssid,final String pwd) {
        if (!TextUtils.isEmpty(gateway)){
            handler.removeMessages(MSG_SHOW_TIMEOUT);
            handler.sendEmptyMessage(MSG_DISMISS_POPUP);
            Logger.info("the connect ip is ------"+gateway);
            // Kept in a field with the gateway set; requestProductInfo builds its own
            // CameraCommand to read the gateway.
            this.wifiHelper = new CameraCommand(getActivity());
            wifiHelper.setGatewayAddress(gateway);
            this.wifiSsid =ssid;
            this.wifiPassword =pwd;
            this.gateway = gateway;
            this.ip =  ip;
            Log.i(TAG, "onResponse: send rtsp568");
            handler.removeMessages(MSG_GET_DVR_INFO);
            handler.sendEmptyMessageDelayed(MSG_GET_DVR_INFO,1000);
        }
    }
    /**
     * Updates the dialog with the SSID and status only when it is not already showing.
     */
    public void showConnectDialog(String ssid, boolean status) {
        if (!wifiDialog.isShowing()) {
            wifiDialog.setWifiSsid(ssid, status);
            wifiDialog.show();
        }
    }

    @Override
    public void onError2(int errorCode, String ssid) {
        Log.i(TAG, "onError: rersion---"+ssid);
        if (!retrying){
            Logger.d("this is reconncetAgain----");
            handler.removeMessages(MSG_SHOW_TIMEOUT);
            reconnectWifiAgain();
        }else {
            Logger.d("this is -----"+ssid);
            if (retryOnError)
                handler.sendEmptyMessageDelayed(MSG_SHOW_TIMEOUT, 2000);
        }
    }

    /**
     * Has no body, so calling it does nothing.
     */
    public void initData() {
    }
}
