/*
 * Sends one asynchronous command to the camera for each start intent, on the IntentService worker
 * thread. The CameraCommand is built in the constructor, with its gateway taken from the
 * "wifi_gateway" preference or a built-in default when that key is missing. Replies are only
 * logged, and errors are dropped.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.vallator.dvr.gomoto.app.DvrApp;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

import okhttp3.Call;

public class DvrInitService extends IntentService {
    static final String ownerName = "taylor";

    private CameraCommand wifiClient;

    public DvrInitService() {
        super("com.vallator.dvr.gomoto.ui.device.DvrInitService");
        Logger.verbose(this + " is constructed");

        // Read once per service instance. A gateway stored after construction is not seen until a
        // new instance is created.
        String serverIpAddress = PrefsHelper.getString(
                DvrApp.getInstance().getApplicationContext(), "wifi_gateway",
                "192.72.1.1");
        wifiClient = new CameraCommand(DvrApp.getInstance()
                .getApplicationContext());
        wifiClient.setGatewayAddress(serverIpAddress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.verbose(this + " is destroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.verbose("begin onHandleIntent() in " + this);

        try {
            AitProvideImpl.getInstance().sendCommandAsync(wifiClient, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    Log.i("qlm", response);
                }
            });
            // Keeps the worker in onHandleIntent for 150 ms after sending the asynchronous
            // command, before IntentService moves on to the next intent or stops itself.
            Thread.sleep(150);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.verbose("end onHandleIntent() in " + this);
    }
}
