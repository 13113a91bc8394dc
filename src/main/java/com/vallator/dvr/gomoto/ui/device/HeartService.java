/*
 * Keeps a periodic heartbeat going to the camera while the service is started: a Timer calls
 * AitProvideImpl.setTime with the "heartbeat" string every five seconds. That is the same string
 * DvrFileBrowserActivity passes to OkHttpUtils.cancelTag. Repeated starts reuse the existing timer
 * and task, so only one schedule runs. onDestroy cancels both and clears them.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class HeartService extends Service {
    private static final String TAG = "HeartService";
    private Timer heartTimer;//心跳计时器
    private TimerTask heartTask;//心跳任务

    /**
     * Runs on the Timer's background thread. Errors and replies are only logged, and the next tick
     * sends again regardless of the outcome.
     */
    private void sendHeartbeat(Context context) {
        AitProvideImpl.getInstance().setTime(context, "heartbeat", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 心跳错误---"+e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: 心跳---"+response);
            }
        });
    }

    public HeartService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        Log.i(TAG, "onDestroy: 心跳销毁");
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId) {
        startTimer(this);
        Log.i(TAG, "onStartCommand: ------------");
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTimer(final Context context) {
        if (heartTimer == null) {
            this.heartTimer = new Timer();
        }
        if (heartTask == null) {
            heartTask = new TimerTask() {//发送心跳指令
                @Override
                public void run() {
                    sendHeartbeat(context);
                }
            };
            // The first beat goes out 10 ms after start, then one every 5000 ms, with each delay
            // measured from the previous run.
            heartTimer.schedule(heartTask, 10, 5000);//心跳计时器 //开始定时任务
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again. Both fields are nulled so that a
     * later start builds new ones.
     */
    private void stopTimer() {
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
            Log.i(TAG, "stopTimer1");
        }
        if (heartTask != null) {
            heartTask.cancel();
            heartTask = null;
            Log.i(TAG, "stopTimer2");
        }
    }
}
