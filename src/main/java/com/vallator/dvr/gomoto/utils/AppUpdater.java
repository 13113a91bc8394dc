/*
 * Checks a server for a newer app package or newer device firmware, then downloads the file on a
 * background thread while a progress notification tracks it. checkVersions and checkFirmware send
 * their requests through SystemImpl, and a success response with flag 1 leads to downloadApk or
 * startUpdate. Each of those first posts the notification and then starts a worker thread. The
 * worker writes the percentage into the shared downloadProgress field and posts message codes to a
 * main-looper Handler, which updates or cancels notification id 0 and, for the app package,
 * launches the installer. showProgressNotification must run before any progress message, because
 * the handler uses progressBuilder.
 */
package com.vallator.dvr.gomoto.utils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.vallator.dvr.gomoto.api.impl.SystemImpl;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.net.HttpCallback;
import com.vallator.dvr.gomoto.net.response.CheckDvrFirmwareRsp;
import com.vallator.dvr.gomoto.net.response.CheckVersionsRsp;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdater {
    private Context context;
    /**
     * Filled from the colon-separated product_info preference by checkFirmware, and left empty
     * until a five-part value has been read.
     */
    private String brandShortName = "";
    private String brandId = "";
    private String productId = "";
    private String deviceType = "";
    private String versionsNo = "";
    /**
     * Set only when product_info splits into exactly five parts; checkFirmware sends its request
     * only while this is true.
     */
    private boolean hasProductInfo = false;
    /**
     * Last firmware check response. firmwareDownloadTask reads its URL and naming fields, so it
     * must be assigned before startFirmwareDownload runs.
     */
    private CheckDvrFirmwareRsp firmwareRsp;
    /**
     * Replaced by the three-argument constructor or by the URL in a version check response.
     */
    private String apkUrl = "http://softfile.3g.qq.com:8080/msoft/179/24659/43549/qq_hd_mini_1.4.apk";
    private static final String APK_DIR = AppConstants.APP_DIR + "/apk";
    /**
     * Every app download overwrites this single file, and installApk reads it back.
     */
    private static final String APK_FILE_PATH = APK_DIR + "/TDRelease.apk";
    /**
     * Written by the worker thread and read by the handler on the main thread.
     */
    private int downloadProgress;
    /**
     * Percentage last pushed to the notification, so repeated equal values skip a notify call.
     */
    private int lastProgress;
    /**
     * Checked after each chunk; when true the download loops stop without posting a done message.
     */
    private boolean cancelled = false;
    private Thread downloadThread;
    private NotificationManager notificationManager;
    private static final int MSG_IDLE = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_APK_DONE = 2;
    private static final int MSG_BIN_DONE = 3;
    /**
     * Firmware downloads post this code for every chunk, and the handler treats it like
     * MSG_PROGRESS.
     */
    private static final int MSG_DOWNLOAD_DONE_FINAL = 4;
    private static final String DOWNLOAD_CHANNEL_ID = "download";
    private NotificationCompat.Builder progressBuilder;
    private Dialog dialog;
    private String updateDesc;

    public AppUpdater(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * updateDesc is not kept here; the field is assigned only inside checkVersions.
     */
    public AppUpdater(Context context, String apkUrl, String updateDesc) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * 处理下载进度及下载完成的消息
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so notification updates and startActivity happen on the UI
            // thread whichever worker posted the message.
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Notifies only when the percentage changed. For example, 1 KB chunks of a 1
                    // MB file post about ten messages per percent but produce one notify each.
                    if (lastProgress != downloadProgress) {
                        progressBuilder.setProgress(100, downloadProgress, false);
                        notificationManager.notify(0, progressBuilder.build());
                    }
                    lastProgress = downloadProgress;
                    break;
                case MSG_APK_DONE:
                    // Removes the progress notification before handing the file to the installer.
                    notificationManager.cancel(0);
                    installApk();
                    break;
                case MSG_BIN_DONE:
                    notificationManager.cancel(0);
                    break;
                case MSG_DOWNLOAD_DONE_FINAL:
                    if (lastProgress != downloadProgress) {
                        progressBuilder.setProgress(100, downloadProgress, false);
                        notificationManager.notify(0, progressBuilder.build());
                    }
                    lastProgress = downloadProgress;
                    break;
                case MSG_IDLE:
                default:
                    break;
            }
        }
    };

    /**
     * 开始下载apk
     */
    private void startApkDownload() {
        downloadThread = new Thread(apkDownloadTask);
        downloadThread.start();
    }

    /**
     * 开始下载固件bin文件
     */
    private void startFirmwareDownload() {
        downloadThread = new Thread(firmwareDownloadTask);
        downloadThread.start();
    }


    /**
     * Returns quietly if no package file exists; otherwise opens it with the package-archive MIME
     * type. FLAG_ACTIVITY_NEW_TASK is set because the held Context need not be an Activity.
     */
    private void installApk() {
        File file = new File(APK_FILE_PATH);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android"
                + ".package-archive");
        context.startActivity(intent);
    }

    /**
     * 显示下载进度通知
     */
    private void showProgressNotification() {
        // Notification channels exist only from API 26, and the builder below posts to this
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(DOWNLOAD_CHANNEL_ID,
                    DOWNLOAD_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        // Kept in a field so the handler can reuse it for progress updates under the same id 0.
        progressBuilder = new NotificationCompat.Builder(context, DOWNLOAD_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download);
        Notification notification = progressBuilder.build();
        notificationManager.notify(0, notification);
    }

    /**
     * 下载apk到本地，下载完成后安装
     */
    private Runnable apkDownloadTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Streams the response body in 1 KB chunks into APK_FILE_PATH, posting progress
                // after each read.
                URL url = new URL(AppUpdater.this.apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                //连接
                conn.connect();
                int length = conn.getContentLength();
                //获取到文件流
                InputStream is = conn.getInputStream();

                File dir = new File(APK_DIR);
                if (!dir.exists()) {
                    // mkdir creates only the last path level, so AppConstants.APP_DIR itself must
                    // already exist.
                    dir.mkdir();
                }
                File apkFile = new File(APK_FILE_PATH);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                //缓存
                byte buf[] = new byte[1024];
                do {
                    int numRead = is.read(buf);
                    count += numRead;
                    //计算进度条的比例位置
                    downloadProgress = (int) (((float) count / length) * 100);
                    //更新进度
                    handler.sendEmptyMessage(MSG_PROGRESS);
                    // read returns -1 at end of stream, so the done message is posted once and the
                    // loop exits before writing.
                    if (numRead <= 0) {
                        //下载完成，通知安装
                        handler.sendEmptyMessage(MSG_APK_DONE);
                        break;
                    }
                    //写入文件
                    fos.write(buf, 0, numRead);
                } while (!cancelled);

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 下载固件bin文件到本地
     */
    private Runnable firmwareDownloadTask = new Runnable() {
        @Override
        public void run() {
            // Declared outside the try so finally can close the streams and the IOException
            // handler can delete a partial file.
            URL url = null;
            FileOutputStream fos = null;
            InputStream is = null;
            File firmwareFile = null;
            try {
                // With an empty URL nothing is fetched and no done message is posted.
                if (!TextUtils.isEmpty(firmwareRsp.getUrl())) {
                    url = new URL(firmwareRsp.getUrl());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //连接
                    conn.connect();
                    int length = conn.getContentLength();
                    //获取到文件流
                    is = conn.getInputStream();

                    File dir = new File(AppConstants.APP_DIR);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // The name is built from four response fields, e.g. A, 7, P1 and 2 give
                    // A_7_P1_2.bin; checkFirmware looks for files that start with the first two
                    // parts.
                    String firmwarePath = AppConstants.APP_DIR + "/" + firmwareRsp.getBrandShortName
                            () + "_" + firmwareRsp.getBrandId() + "_" + firmwareRsp
                            .getProductId() + "_" + firmwareRsp.getVersionsNo() + ".bin";
                    firmwareFile = new File(firmwarePath);
                    fos = new FileOutputStream(firmwareFile);
                    int count = 0;
                    //缓存
                    byte buf[] = new byte[1024];
                    do {
                        int numRead = is.read(buf);
                        count += numRead;
                        //计算进度条的比例位置
                        downloadProgress = (int) (((float) count / length) * 100);
                        //更新进度
                        handler.sendEmptyMessage(MSG_DOWNLOAD_DONE_FINAL);
                        if (numRead <= 0) {
                            //下载完成
                            handler.sendEmptyMessage(MSG_BIN_DONE);
                            break;
                        }
                        //写入文件
                        fos.write(buf, 0, numRead);
                    } while (!cancelled);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // 下载失败删除已下载的文件
                if (firmwareFile != null) {
                    firmwareFile.delete();
                }
            } finally {
                // Closed in finally so both streams are released after success, cancellation or an
                // error.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    private void downloadApk() {
        // The notification must exist first, because progress messages rebuild it through
        // progressBuilder.
        showProgressNotification();
        startApkDownload();
    }

    private void startUpdate() {
        // Same order as downloadApk: the notification builder has to exist before the worker posts
        // progress.
        showProgressNotification();
        startFirmwareDownload();
    }

    /**
     * 检测apk版本更新
     */
    public void checkVersions(boolean b) {
        // Sends the package name and version code. On success it stores the returned URL and
        // description, and when flag is 1 it starts the download at once.
        SystemImpl.getInstance().checkVersions(context, DeviceInfo2.getPackageName(context),
                DeviceInfo2.getVersionCode(context), new
                        HttpCallback() {

                            @Override
                            public void onBefore() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                // Drops the response when no context is held, since the download
                                // and install steps need it.
                                if (context == null) {
                                    return;
                                }
                                CheckVersionsRsp result = (CheckVersionsRsp) data;
                                // Must be assigned before downloadApk, because apkDownloadTask
                                // reads apkUrl when its thread runs.
                                apkUrl = result.getUrl();
                                updateDesc = result.getUpdateDesc();
                                if (!TextUtils.isEmpty(updateDesc)) {

                                } else {

                                }
                                if (result.getFlag() == 1) {
                                    downloadApk();
                                    int type = result.getType();
                                    if (type == 0) {

                                    } else {

                                    }
                                } else if (b) {

                                } else {
                                }
                            }

                            @Override
                            public void onFailure(Object s, Object errorMsg) {

                            }


                            @Override
                            public void onNetWorkError() {

                            }

                            @Override
                            public void onAfter() {

                            }
                        });
    }

    /**
     * 从product_info中解析品牌简称、品牌Id、productId、设备型号和版本号（以冒号分隔）。
     * 若参数为true且本地已有以"品牌简称_品牌Id"开头的bin文件（下载时的文件名）则直接返回，否则向服务器检查固件更新。
     */
    public void checkFirmware(boolean b) {
        String productInfo = PrefsHelper.getString(context, "product_info", "").trim();
        if (productInfo.endsWith("\n")) {
            productInfo.replace("\n", "");
        }
        try {
            String[] buffer;
            // Any other part count leaves the fields and hasProductInfo unchanged; e.g. a:b:c:d on
            // a new instance gives four parts, so no request is sent.
            if (!TextUtils.isEmpty(productInfo) && (buffer = productInfo.split(":")).length == 5) {
                hasProductInfo = true;
                brandShortName = buffer[0];
                brandId = buffer[1];
                productId = buffer[2];
                deviceType = buffer[3];
                versionsNo = buffer[4];
            }
        } catch (Exception e) {
            hasProductInfo = false;
        }
        String upgradeFilePath = AppConstants.APP_DIR;

        File dir = new File(upgradeFilePath);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // An existing matching .bin file ends the check only when b is true; with b false
                // this scan never returns early.
                if (file.getName().endsWith(".bin") && file.getName().startsWith(brandShortName + "_" + brandId) && b) {
                    return;
                }
            }
        }

        // Runs after the file scan, so a failed parse still lets the scan run but blocks the
        // server request.
        if (!hasProductInfo) {
            return;
        }
        // Sends the product id, device type, current firmware version and app version code; the
        // remaining arguments are fixed.
        SystemImpl.getInstance().checkDvrFirmware(context, productId,
                deviceType, versionsNo, DeviceInfo2.getVersionCode(context) + "", "1", ""
                , "", new HttpCallback() {

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (context == null) {
                            return;
                        }
                        // Kept in the field because firmwareDownloadTask reads the URL and
                        // file-name parts from it on its own thread.
                        firmwareRsp = (CheckDvrFirmwareRsp) data;
                        if (firmwareRsp != null) {
                            int flag = firmwareRsp.getFlag();
                            // Flag 1 starts the firmware download with its progress notification.
                            if (flag == 1) {
                                startUpdate();

                            } else {

                            }
                        }
                    }

                    @Override
                    public void onFailure(Object s, Object errorMsg) {

                    }


                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

}
