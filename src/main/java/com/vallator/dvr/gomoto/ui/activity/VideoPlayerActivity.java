/*
 * Shows one camera recording picked from a file list, with buttons to download it to a local
 * folder or delete it from the device. initView reads the file, target folder and recording type
 * from the launching Intent, and initData wires the two buttons and runs initVideoView, which
 * closes the screen when no file was passed. Delete goes through a confirmation dialog to a tagged
 * request whose completion removes the cached thumbnail, posts the file on EventBus and finishes.
 * Download shows a progress dialog and starts an OkHttp request tagged "v_download", so the
 * dialog's cancel button can stop it by tag, while onPause and onDestroy cancel the "del_tag"
 * delete.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.beans.FileBrowserHolder;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.utils.DeviceInfo2;
import com.vallator.dvr.gomoto.utils.FileUtils;
import com.vallator.dvr.gomoto.utils.LogUtils;
import com.vallator.dvr.gomoto.utils.NetworkUtils2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "VideoPlayerActivity";

    /**
     * Holds whichever dialog was built last, the delete confirmation or the download progress;
     * onPause and the download's onAfter dismiss through this field.
     */
    private AlertDialog dialog;


    /**
     * Set only from the Intent; a null value makes initVideoView finish the activity, and both
     * click paths read filePath from it.
     */
    private FileBrowser fileBrowser;

    /**
     * True from sending a delete until its onAfter, so onPause cancels the "del_tag" request only
     * while one is in flight.
     */
    private boolean deleting;
    /**
     * Local folder the download is written into, passed to FileCallBack as its directory.
     */
    private String dir;

    private WifiManager wifiManager;
    private String fileType;

    private ImageButton ib_download;
    private ImageButton ib_delete;

    private String downloadedFilePath;


    private boolean downloading;

    private boolean downloadSuccess;
    private int downloadProgress;

    private DialogInterface.OnClickListener noOpClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {

        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            OkHttpUtils.getInstance().cancelTag("v_download");
            initVideoView();
        }
    };

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "localMediaFile" extra leaves fileBrowser null, which initVideoView turns
            // into finish().
            fileBrowser = (FileBrowser) intent.getSerializableExtra("localMediaFile");

            dir = intent.getStringExtra("dir");

            // "cycle" or "exigency" adds a time suffix to the saved name in downloadVideo.
            fileType = intent.getStringExtra("file_type");
        }

    }

    @Override
    protected void initData() {
        showTitle(getString(R.string.video_player), true);
        ib_download = findViewById(R.id.ib_download);
        ib_delete = findViewById(R.id.ib_delete);
        ib_download.setOnClickListener(this);
        ib_delete.setOnClickListener(this);


        initVideoView();

    }



    @Override
    protected void setupLayout() {
        setContentView(R.layout.video_player);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is shown, for
        // example during a long download.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancels any request still carrying the delete tag once the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag("del_tag");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes the open dialog so it is not left attached to a screen going to the background.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        if (deleting)
            OkHttpUtils.getInstance().cancelTag("del_tag");

    }


    @SuppressLint("WifiManagerLeak")
    @Override
    protected void onResume() {
        super.onResume();
        // The application context supplies the WifiManager; the camera SSID check is redone on
        // every resume, so coming back after switching networks is caught.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isConnectedWiFi = WifiUtils.isCameraSsid(wifiManager,this);

        if (!isConnectedWiFi) {
            NetworkUtils2.handleWifiDisconnected(this);
        }
    }

    /**
     * Finishes the activity when no file was passed; otherwise checks whether a cached thumbnail
     * exists under THUMBNAIL_DIR, keyed by the file name taken from filePath, and logs either that
     * local path or a remote thumbPath containing "thumb".
     */
    private void initVideoView() {
        if (fileBrowser == null){
            finish();
            return;
        }
        Log.i(TAG, "initVideoView: 播放路径---" + fileBrowser.filePath);



            String localThumbnailPath = AppConstants.THUMBNAIL_DIR + File.separator + FileUtils.getFileName(fileBrowser.filePath);
            boolean bitmapExists = FileUtils.fileExists(localThumbnailPath);
            if (bitmapExists) {

                LogUtils.log("localThumbnailPath:" + localThumbnailPath);
            } else {
                String thumbPath = fileBrowser.thumbPath;
                if (thumbPath != null && thumbPath.contains("thumb")) {
                    LogUtils.log(fileBrowser.thumbPath);
            }
        }
    }


    public void onClick(View view) {
        switch (view.getId()) {
            // Delete first asks for confirmation; the request itself is sent from the dialog's OK
            // button.
            case R.id.ib_delete:
                initFooterViews();
                break;

            case R.id.ib_download:
                // The progress dialog is created before the request starts because the download's
                // onAfter dismisses it through the shared dialog field.
                showDownloadDialog();
                downloadVideo(fileBrowser.filePath, dir);
                break;

        }
    }

    /**
     * Asks the device to delete the file at its listed path (filePath after the 17-character
     * host part).
     */
    private void initTitleBarViews() {

                String remoteDeleteFilePath = fileBrowser.filePath.substring(17);



        deleting = true;
        // Sends the delete under the tag "del_tag", the same tag onPause and onDestroy cancel.
        AitProvideImpl.getInstance().setNameWithValue(VideoPlayerActivity.this, remoteDeleteFilePath, "del_tag", new com.zhy.http.okhttp.callback.StringCallback() {

            // Set in onError; OkHttpUtils calls onAfter after onError or onResponse, so onAfter
            // reads this flag to tell failure from success.
            private boolean failed;

            @Override
            public void onAfter() {
                super.onAfter();
                // On failure only the flag is reset: the thumbnail stays, no event is posted and
                // the screen stays open.
                if (failed) {
                    deleting = false;
                    return;
                }

                FileUtils.getFileName(fileBrowser.filePath);

                // The cached thumbnail is located by fileBrowser.fileName inside THUMBNAIL_DIR and
                // removed along with the remote file.
                String deleteThumbFilePath = AppConstants.THUMBNAIL_DIR + File.separator + fileBrowser.fileName;
                FileUtils.deleteFile(deleteThumbFilePath);
                // Announces the deletion with a toast and an EventBus post, then the screen closes
                // because its file is gone from the device.
                notifyVideoDeleted();
                deleting = false;
                VideoPlayerActivity.this.finish();
                LogUtils.log("deleteVideo:" + (new Gson()).toJson(fileBrowser));
                LogUtils.log("delSingleFile onAfter");


            }

            @Override
            public void onResponse(String response) {
                LogUtils.log("delSingleFile onResponse=" + response);


            }

            @Override
            public void onError(Call call, Exception e) {
                failed = true;
            }
        });
    }

    /**
     * Wraps the deleted file in a FileBrowserHolder and posts it on the default EventBus, so any
     * subscriber for that type receives the removed entry.
     */
    private void notifyVideoDeleted() {
        showLongToast(getString(R.string.rem_video_deleted));
        FileBrowserHolder holder = new FileBrowserHolder();
        holder.browser = fileBrowser;
        EventBus.getDefault().post(holder);
    }

    /**
     * Reuses the shared two-button dialog layout with the second text and OK hidden, leaving only
     * the cancel button.
     */
    private void showDownloadDialog() {

        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView img = view.findViewById(R.id.dialog_xhf_img);
        TextView tv1 = view.findViewById(R.id.dialog_xhf_tv1);
        TextView tv2 = view.findViewById(R.id.dialog_xhf_tv2);
        Button no = view.findViewById(R.id.dialog_xhf_no);
        Button ok = view.findViewById(R.id.dialog_xhf_ok);

        tv1.setText(R.string.xhf_down_tips);
        tv2.setVisibility(View.GONE);
        ok.setVisibility(View.GONE);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling by "v_download" stops the request started in downloadVideo.
                OkHttpUtils.getInstance().cancelTag("v_download");
                initVideoView();
            }
        });
        // Not cancelable, so back or an outside tap cannot hide the dialog while the download
        // keeps running; the cancel button is the way out.
        dialog.setCancelable(false);
        dialog.show();
    }



    /**
     * Builds the delete confirmation from the same layout as the download dialog; OK closes it and
     * sends the delete request, the other button only closes it.
     */
    private void initFooterViews() {

        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView img = view.findViewById(R.id.dialog_xhf_img);
        TextView tv1 = view.findViewById(R.id.dialog_xhf_tv1);
        TextView tv2 = view.findViewById(R.id.dialog_xhf_tv2);
        Button no = view.findViewById(R.id.dialog_xhf_no);
        Button ok = view.findViewById(R.id.dialog_xhf_ok);

        img.setImageResource(R.drawable.delete_icon);
        tv1.setText(R.string.xhf_delete_tips);
        tv2.setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                initTitleBarViews();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Downloads url into savePathStr under the name taken from the URL, adjusted for loop and
     * event recordings; returns without any request when storage is low.
     */
    private void downloadVideo(String url, String savePathStr) {

        Log.i(TAG, "downloadVideo: url---"+url);

        // When DeviceInfo2.getAvailableStorage() reports less than 100, only a toast is shown and
        // nothing is downloaded.
        if (DeviceInfo2.getAvailableStorage() < 100) {
            showLongToast(getString(R.string.rem_sdcard_memory_not_enough));
            return;
        }

        String saveFileName = null;

        // last five digits of the current time go into the saved file name
        String temp1 = String.valueOf(System.currentTimeMillis());
        // currentTimeMillis has well over five digits, so these substring bounds are always valid;
        // for example 1000000012345 gives "12345".
        int length = temp1.length();
        String temp2 = temp1.substring(length - 5, length);
        Log.i(TAG, "downloadVideo: temp1"+temp2);

        saveFileName = FileUtils.getFileName(url);
        // For loop and event recordings the suffix goes
        // after "FILE" or "EMER", so downloading one clip twice gives two different local names.
        // For example, FILE0001.MP4 becomes FILE123450001.MP4.
        if (fileType!=null && fileType.equals("cycle")) {
            // String.replace changes every occurrence, so a name containing "FILE" twice gets the
            // suffix twice.
            saveFileName = saveFileName.replace("FILE", "FILE"+temp2);
        }else if ("exigency".equals(fileType)) {
            saveFileName = saveFileName.replace("EMER", "EMER"+temp2);
        }
        Log.i(TAG, "downloadVideo: saveFileName---"+saveFileName);
        // Full local path of the file being written, built from the same folder and name passed to
        // FileCallBack.
        downloadedFilePath = savePathStr + File.separator + saveFileName;

        OkHttpUtils
                .get()
                .url(url)
                .tag("v_download")
                .build()
                .execute(new FileCallBack(savePathStr, saveFileName) {

                    @Override
                    public void inProgress(float progress, long total) {

                        long totalM = total / 1024 / 1024;
                        // progress is a fraction from 0 to 1; for example 0.375 gives 37, since
                        // the cast truncates rather than rounds.
                        int percent = (int) (progress * 100);
                        String tips = percent + "%  " + total;
                        LogUtils.log(tips);

                        downloading = true;

                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        downloadSuccess = false;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // OkHttpUtils calls onAfter after either success or error, so the progress
                        // dialog closes and the state fields reset in both cases.
                        dialog.dismiss();
                        downloadSuccess = true;
                        downloading = false;
                        downloadProgress = 0;

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // After a failure initVideoView reruns the thumbnail check, or finishes if
                        // the file is missing.
                        initVideoView();

                    }

                    @Override
                    public void onResponse(File response) {

            }
        });
    }



}
