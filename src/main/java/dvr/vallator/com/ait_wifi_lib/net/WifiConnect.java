/*
 * Joins the phone to a Wi-Fi access point and reports the result to a ConnectCallback. connect and
 * reconnect turn Wi-Fi on and store the SSID and password through PrefsHelper. When
 * WifiUtils.isSupportedDevice already matches, they report the current connection at once;
 * otherwise they add or re-add a WPA configuration and enable it through WifiUtils. The outcome
 * arrives as a WifiStateEvent on the EventBus: state 2 reads the DHCP and connection info, fires
 * onConnected and saves the gateway, while state 1 arms timeoutTask on the shared handler. Events
 * reach this object only while it is registered, and register and unregister also reset the
 * debounce timestamp.
 */
package dvr.vallator.com.ait_wifi_lib.net;

import android.app.Dialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import dvr.vallator.com.ait_wifi_lib.R;
import dvr.vallator.com.ait_wifi_lib.View.ConnectingDialog;
import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.event.WifiStateEvent;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiConnect {

    private static final String TAG = "WifiConnect";
    public Handler handler;
    Context context;
    /**
     * Set to false on the first state-1 event and never set back, so that event arms the 15 s
     * timeout only once per instance.
     */
    boolean firstAttempt = true;
    /**
     * Uptime in milliseconds of the last state-2 event that was let through; 0 means none, and
     * both register and unregister put it back to 0.
     */
    long lastEventTime = 0;
    private String password;
    /**
     * Static, so every WifiConnect instance shares one SSID; the this.ssid writes below also go to
     * this single field.
     */
    private static String ssid;
    public ConnectCallback listener;
    private CameraCommand helper;

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    public ConnectingDialog dialog;
    /**
     * reconnect arms timeoutTask with this 20 s delay; the other paths use 2 s or 15 s.
     */
    public static final int CONNECT_TIMEOUT_MS = 20 * 1000;
    public int retryCount;
    private String gateway;
    WifiManager wifiManager;

    public interface ConnectCallback {
        void onConnected(String gateway, String ip, String ssid, String password);


        void onError2(int ret, String msg);

    }



    /**
     * 连接超时
     */
    Runnable timeoutTask = new Runnable() {
        // Unregisters first so later Wi-Fi events are dropped. onError2 is called only when the
        // dialog exists and is not showing, so a timeout while the connecting dialog is visible
        // reports nothing.
        @Override
        public void run() {
            unregister();
            Dialog mDialog = dialog;
            if (mDialog != null && !mDialog.isShowing()) {
                ConnectCallback listener = WifiConnect.this.listener;
                if (listener != null) {
                    listener.onError2(0, "pwd is null,input the pwd");
                }
            }

        }
    };


    /**
     * Loads the last saved SSID, password and gateway, falling back to the given defaults, and
     * registers on the EventBus at once. Events can therefore arrive before connect or reconnect
     * is called.
     */
    public WifiConnect(Context context, Handler handler1) {
        this.context = context;
        this.wifiManager = (WifiManager) this.context.getSystemService(context.WIFI_SERVICE);
        this.handler = handler1;
        ssid = PrefsHelper.getString(context, "wifi_ssid", "");
        this.password = PrefsHelper.getString(this.context, "wifi_pwd", "12345678");
        gateway = PrefsHelper.getString(context, "wifi_gateway", "203.0.113.1");
        register();
        helper = new CameraCommand(this.context);
        dialog = new ConnectingDialog(this.context
                , context.getResources().getString(R.string.add_device_dvr), new ConnectingDialog.Callback() {
            // Closing the dialog stops event delivery and clears the listener, so a later event or
            // timeout finds no callback to report to.
            @Override
            public void onClose() {
                unregister();
                listener = null;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


    }




    /**
     * 获取 WiFi 配置中的最大优先级
     *
     * @return 返回最大优先级值
     */
    private int getMaxPriority() {
        final List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        // 没有配置列表时使用默认值
        if (configurations == null) {
            // A null list from the system yields 40, which makes the next assigned priority 41.
            return 40;
        }
        // Starts at 0, so if every priority is negative the result is 0.
        int pri = 0;
        for (final WifiConfiguration config : configurations) {
            if (config.priority > pri) {
                pri = config.priority;
            }
        }
        return pri;
    }


    /**
     * 重新索引 WiFi 配置的优先级
     *
     * @return 返回重新索引后的配置数量
     */
    private int reindexPriorities() {
        // Sorts the saved networks by ascending priority and rewrites each priority as its list
        // position, 0 to n-1, keeping their relative order. It returns n, which is one above the
        // highest new value, so assignPriority can use it directly.
        final List<WifiConfiguration> lstConf = wifiManager.getConfiguredNetworks();
        // 按优先级进行排序
        sortByPriority(lstConf);
        for (int i = 0, len = lstConf.size(); i < len; i++) {
            // 获取配置
            final WifiConfiguration cnf = lstConf.get(i);
            // 设置索引 (优先级) 到列表的位置
            cnf.priority = i;
            // 更新配置
            wifiManager.updateNetwork(cnf);
        }
        // 请求保存到配置文件
        wifiManager.saveConfiguration();

        return lstConf.size();
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Resetting here means the next state-2 event after a fresh registration is treated as the
        // first one.
        lastEventTime = 0;
    }


    public void connect(Context context, String ssid, String pwd) {


        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        PrefsHelper.putString(this.context, "wifi_ssid", this.ssid);
        PrefsHelper.putString(this.context, "wifi_pwd", this.password);
        // If WifiUtils.isSupportedDevice accepts the SSID, the current connection is reported
        // without changing any configuration. The SSID is taken from the live connection with its
        // quotes stripped.
        if (WifiUtils.isSupportedDevice(wifiManager, context, ssid)) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            this.ssid = connectionInfo.getSSID().replace("\"", "");
            if (listener != null) {
                listener.onConnected(WifiUtils.intToIp(dhcpInfo.gateway), WifiUtils.intToIp(dhcpInfo.ipAddress), WifiConnect.ssid, this.password);
            }
            handler.removeCallbacks(timeoutTask);
            // After 2 s timeoutTask unregisters this object, and it calls onError2 only if the
            // dialog is not showing.
            handler.postDelayed(timeoutTask, 2000);
            return;
        }
        register();
        this.ssid = ssid;
        this.password = pwd;
        PrefsHelper.putString(this.context, "wifi_ssid", this.ssid);
        PrefsHelper.putString(this.context, "wifi_pwd", this.password);

        // 创建一个新的 WifiConfiguration 对象
        final WifiConfiguration config = new WifiConfiguration();
        // 设置 SSID
        config.SSID = String.format("\"%s\"", this.ssid);
        config.preSharedKey = String.format("\"%s\"", password);
        // 检查是否存在相同 SSID 的配置
        // 使用 WifiUtils 找到特定的配置

        if (WifiUtils.findConfiguration(this.ssid, wifiManager) != null) {
            // 获取现有配置的 ID
            int nOldId = WifiUtils.findConfiguration(this.ssid, wifiManager).networkId;
            // On API 23 and above the old entry is removed and saved, and a fresh configuration is
            // added and enabled by its new id.
            if (Build.VERSION.SDK_INT >= 23) {
                wifiManager.removeNetwork(nOldId);
                wifiManager.saveConfiguration();
                config.status = WifiConfiguration.Status.ENABLED;
                config.hiddenSSID = false;
                int id = wifiManager.addNetwork(config);
                WifiUtils.enableNetworkWithRetry(wifiManager,id);

            } else {
                // Both branches below API 23 reuse the stored network id and run the same
                // disconnect, enable, reconnect sequence.
                if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {


                    wifiManager.disconnect();
                    wifiManager.enableNetwork(nOldId, true);
                    wifiManager.reconnect();


                } else {


                    wifiManager.disconnect();
                    wifiManager.enableNetwork(nOldId, true);
                    wifiManager.reconnect();

                }

            }


        } else {
            config.status = WifiConfiguration.Status.ENABLED;
            config.hiddenSSID = false;
            int id = wifiManager.addNetwork(config);
            WifiUtils.enableNetworkWithRetry(wifiManager,id);

        }



    }


    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lastEventTime = 0;
    }

    public void saveConnectionInfo() {

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        unregister();
        ssid= wifiManager.getConnectionInfo().getSSID().replace("\"", "");
        PrefsHelper.putString(context, "wifi_gateway", WifiUtils.intToIp(dhcpInfo.gateway));
        PrefsHelper.putString(context, "wifi_ssid", ssid);
        PrefsHelper.putString(context, "wifi_pwd", this.password);
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }





    /**
     * Runs on a background thread. For state 2, starting with lastEventTime 0: an event at uptime
     * 5000 is let through and stores 5000. An event at 5500 is under 1200 ms later, so it clears
     * the stamp and returns. An event at 5600 then counts as a first event again.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(WifiStateEvent event) {

        // 处理 WifiManager 的状态变化
        if (event.getState() == 2) {
            // 如果是第一次处理事件
            if (lastEventTime == 0) {
                lastEventTime = SystemClock.uptimeMillis();
            } else {
                // 如果距离上次事件时间过短，则忽略此事件
                if (SystemClock.uptimeMillis() - lastEventTime < 1200) {
                    lastEventTime = 0;
                    return;
                }
            }
            // Takes the WifiManager carried by the event, which replaces the one obtained in the
            // constructor for all later calls.
            wifiManager = event.getWifiManager();

            // 移除超时回调
            handler.removeCallbacks(timeoutTask);

            // 获取当前 WiFi 信息
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // 获取 DHCP 信息
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // 将 IP 地址和网关地址转换为字符串
            String gw = WifiUtils.intToIp(dhcpInfo.gateway);
            String ip = WifiUtils.intToIp(wifiInfo.getIpAddress());
            Logger.info(wifiInfo.getSSID() + "###" + ip + "###" + gw);
            // 刷新网关地址
            helper.refreshGatewayAddress();
            // 调用连接回调函数
            if (listener != null) {
                listener.onConnected(WifiUtils.intToIp(dhcpInfo.gateway), WifiUtils.intToIp(dhcpInfo.ipAddress), ssid, password);
            }
            // saveConnectionInfo also unregisters, so after one success no further events are
            // handled until register is called again.
            saveConnectionInfo();

        } else if (event.getState() == 1) {
            // The first connecting event arms a 15 s timeout; a later state-2 event removes it.
            if (firstAttempt) {
                firstAttempt = false;
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 15000);
            }

        }
        Logger.debug("onEventAsync收到了消息--wifiConnect---：" + event.getState());
    }

    /**
     * 重新连接WiFi
     *
     * @param context  上下文环境
     * @param ssid     WiFi名称
     * @param password WiFi密码
     */
    public void reconnect(Context context, String ssid, String password) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        this.context = context;
        setCredentials(ssid, password);
        register();


        PrefsHelper.putString(this.context, "wifi_ssid", this.ssid);
        PrefsHelper.putString(this.context, "wifi_pwd", this.password);


        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        if (WifiUtils.isSupportedDevice(wifiManager, context, ssid)) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            this.ssid = connectionInfo.getSSID().replace("\"", "");
            if (listener != null) {
                listener.onConnected(WifiUtils.intToIp(dhcpInfo.gateway), WifiUtils.intToIp(dhcpInfo.ipAddress), WifiConnect.ssid, this.password);
            }
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 2000);

            return;
        }
        handler.removeCallbacks(timeoutTask);
        // Armed before the configuration work, so an early return after addNetwork fails still
        // ends in timeoutTask.
        handler.postDelayed(timeoutTask, CONNECT_TIMEOUT_MS);

        this.ssid = ssid;
        this.password = password;
        // 创建 WifiConfiguration 对象
        final WifiConfiguration config = new WifiConfiguration();
        config.SSID = String.format("\"%s\"", this.ssid);
        config.preSharedKey = String.format("\"%s\"", password);

        // 如果已存在相同的网络配置，删除旧配置并重新连接
        if (WifiUtils.findConfiguration(this.ssid, wifiManager) != null) {
            int nOldId = WifiUtils.findConfiguration(this.ssid, wifiManager).networkId;
            // 移除 Wi-Fi 网络配置
            if (nOldId >= 0) {
                int id = -1;
                if (Build.VERSION.SDK_INT >= 23) {

                    wifiManager.removeNetwork(nOldId);
                    wifiManager.saveConfiguration();
                    config.status = WifiConfiguration.Status.ENABLED;
                    config.hiddenSSID = false;
                    // Priority is set before addNetwork, so the added network starts above every
                    // saved one.
                    assignPriority(config);
                    id = wifiManager.addNetwork(config);
                    // addNetwork returns -1 on failure; no enable is attempted in that case, and
                    // the timeout posted earlier still runs.
                    if (id == -1) {
                        return;
                    }
                    WifiUtils.enableNetworkWithRetry(wifiManager,id);
                    Log.i(TAG, "reconnectAP: 183");
                } else {
                    if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
                        wifiManager.disconnect();
                        wifiManager.enableNetwork(nOldId, true);
                        wifiManager.reconnect();
                        Log.i(TAG, "reconnectAP: 190");

                    } else {

                        wifiManager.disconnect();
                        wifiManager.enableNetwork(nOldId, true);
                        wifiManager.reconnect();
                        Log.i(TAG, "reconnectAP: 196");

                    }

                }


            }
        } else {
            // 如果没有找到配置，添加新的配置并连接
            config.status = WifiConfiguration.Status.ENABLED;
            config.hiddenSSID = false;
            // Unlike the existing-entry branch, a new entry gets a priority only on API 19 and
            // above.
            if (Build.VERSION.SDK_INT >= 19) {
                assignPriority(config);
            }
            //根据SSID和密码设置新的WiFi网络配置。
            // 添加新的WiFi网络配置并获取其ID。
            int id = wifiManager.addNetwork(config);
            if (id == -1) {
                return;
            }
            // 启用并加入新的WiFi网络
            WifiUtils.enableNetworkWithRetry(wifiManager,id);
            Log.i(TAG, "reconnectAP: 209");
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Assign a new priority number to the given configuration.
     *
     * @param cnf WifiConfiguration
     * @return WifiConfiguration
     */
    public WifiConfiguration assignPriority(final WifiConfiguration cnf) {
        // Picks one above the current highest priority. With a highest of 9000 the new value would
        // be 9001, which is over the 9000 limit. All saved networks are then renumbered; with 5 of
        // them they become 0 to 4, and this one gets 5.
        int newPrio = getMaxPriority() + 1;
        if (newPrio > 9000) {
            newPrio = reindexPriorities();
        }
        //设置新的优先级。
        cnf.priority = newPrio;
        //更新WiFi网络配置。
        wifiManager.updateNetwork(cnf);
        return cnf;
    }

    /**
     * Sort the given list ascending by priority.
     *
     * @param lstNetworks a list of wifi configurations
     */
    private void sortByPriority(final List<WifiConfiguration> lstNetworks) {
        Collections.sort(lstNetworks, new PriorityComparator());
    }

    class PriorityComparator implements Comparator<WifiConfiguration> {

        @Override
        public int compare(final WifiConfiguration object1, final WifiConfiguration object2) {
            // Subtracting priorities gives ascending order, so lower priorities come first after
            // sorting.
            return object1.priority - object2.priority;
        }
    }

    /**
     * Writes the static ssid, so the change is seen by every instance.
     */
    public void setCredentials(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public void setConnectCallback(ConnectCallback callback) {
        this.listener = callback;
    }


}
