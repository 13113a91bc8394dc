/*
 * Hosts a two-tab pager of camera recordings and moves the camera between its preview and playback
 * modes over Wi-Fi. On resume a Wi-Fi receiver is registered; when it sees a connected Wi-Fi
 * network while the activity is resumed, it schedules requestEnterPlayback two seconds later, and
 * that method builds the pager from the command's outcome. The shared-preference key "c_model"
 * holds the mode last chosen, "m_preview" or "m_playback", and onDestroy reads it. Leaving by back
 * or the title's left button posts MSG_ENTER_PREVIEW, which sends requestList and finishes the
 * activity.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.device.OnFragmentInteractionListener;
import com.vallator.dvr.gomoto.ui.widget.LoadingDialogs;
import com.vallator.dvr.gomoto.utils.NetworkUtils2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import okhttp3.Call;
import okhttp3.Request;

public class DvrFileBrowserActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, OnFragmentInteractionListener, View.OnClickListener {
    public static final int REQUEST_CODE = 0x3E9;
    private static final int MSG_ENTER_PREVIEW = 1;
    private static final int MSG_ENTER_PLAYBACK = 2;
    private static final String TAG = "DvrFileBrowserActivity";
    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity, normally
     * the main thread. It handles the two mode messages and also runs enterPlaybackTask.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENTER_PREVIEW: {
                    // Cancels every OkHttp request tagged "heartbeat" before the mode command is
                    // sent.
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    AitProvideImpl.getInstance().requestList(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Logger.debug("---onError-----enterPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String response) {
                            Logger.debug("---onResponse-----enterPlayback----" + response);
                            // Success is a substring match on CameraCommand.okValue; an error or
                            // any other reply only logs, and the preference keeps the "m_preview"
                            // value written in onBefore.
                            if (response.contains(CameraCommand.okValue)) {
                                PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            }
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            finish();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            Logger.debug("---onAfter-----enterPlayback----");
                        }

                    });
                    break;
                }
                // Unlike the preview case, this finishes in onAfter, once the request has either
                // answered or failed, and it stores "m_playback" only on an okValue reply.
                case MSG_ENTER_PLAYBACK: {
                    OkHttpUtils.getInstance().cancelTag("heartbeat");//进入回放先停止心跳检测
                    AitProvideImpl.getInstance().requestFormat(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Logger.debug("---onError-----enterPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String response) {
                            Logger.debug("---onResponse-----enterPlayback----" + response);
                            if (response.contains(CameraCommand.okValue)) {
                                PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(),
                                        "c_model", "m_playback");
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            Logger.debug("---onAfter-----enterPlayback----");
                            finish();
                        }
                    });
                    break;

                }
                default:
                    break;
            }
        }
    };
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private Dialog loadingDialog;
    private Dialog exitDialog;
    private CycleVideoFragment localVideoFragment;
    private ExigencyVideoFragment crashFragment;
    /**
     * 0 is the local video tab and 1 is the crash tab. onPageSelected sets it and onClick reads it
     * to choose which fragment enters selection mode.
     */
    private int currentTab = 0;
    private WifiManager wifiManager;
    private BroadcastReceiver wifiStateReceiver;
    private TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    private CameraCommand wifiHelper;
    /**
     * Cleared by the first result from any started activity. After that, an "OK" playback reply
     * still stores "m_playback" but no longer builds the pager.
     */
    private boolean autoEnterPlayback = true;
    /**
     * True only between onResume and onPause, so Wi-Fi broadcasts received while paused schedule
     * nothing.
     */
    private boolean resumed = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: 跳转回来了---requestCode" + requestCode);
        autoEnterPlayback = false;
    }

    /**
     * Posted by the receiver with a two-second delay and removed in onPause, so a connection seen
     * just before pausing does not send the command.
     */
    private Runnable enterPlaybackTask = new Runnable() {
        @Override
        public void run() {
            requestEnterPlayback();
        }
    };

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: 返回");
        // The mode is written before any request is sent, so it already reads "m_preview" even if
        // the activity is destroyed first.
        PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
        // While a download or recording flag is set, the exit dialog is shown and the request
        // waits four seconds; otherwise it is posted at once.
        if (DvrApp.downloadActive || DvrApp.recordingActive) {
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            }
            messageHandler.sendEmptyMessageDelayed(MSG_ENTER_PREVIEW, 4000);
        } else {
            messageHandler.sendEmptyMessage(MSG_ENTER_PREVIEW);
        }
    }

    private void initTitleViews() {
        titleText = findViewById(R.id.tv_title);
        leftContainer = findViewById(R.id.fr_tv_left);
        rightContainer = findViewById(R.id.fr_tv_right);
        leftText = findViewById(R.id.tv_left);
        leftContainer.setOnClickListener(this);
        rightIcon = findViewById(R.id.iv_right);
        rightIcon.setImageResource(R.drawable.fengxiang);
        rightText = findViewById(R.id.tv_right);
        rightText.setText(R.string.xhf_selected);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        rightContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title button repeats the onBackPressed logic exactly, including the
            // four-second wait.
            case R.id.fr_tv_left:
                Log.i(TAG, "onClick: 返回");
                PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                if (DvrApp.downloadActive || DvrApp.recordingActive) {
                    if (exitDialog != null && !exitDialog.isShowing()) {
                        exitDialog.show();
                    }
                    messageHandler.sendEmptyMessageDelayed(MSG_ENTER_PREVIEW, 4000);
                } else {
                    messageHandler.sendEmptyMessage(MSG_ENTER_PREVIEW);
                }
                break;
            // Either fragment is still null until setupViewPager has run. Selection mode opens
            // only on the fragment that exists, is visible and matches currentTab.
            case R.id.tv_right:
                Log.i(TAG, "onClick: selected");
                if (localVideoFragment != null && localVideoFragment.isVisible()) {
                    if (currentTab == 0) {
                        localVideoFragment.showToolBar();
                        localVideoFragment.showSelectors();

                    }
                }
                if (crashFragment != null && crashFragment.isVisible()) {
                    if (currentTab == 1) {
                        crashFragment.showToolBar();
                        crashFragment.showSelectors();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Outcome: the pager is built with fromPlayback true only when the reply contains the literal
     * "OK" and autoEnterPlayback is still set, and false on an error or any other reply. An "OK"
     * reply after a returned activity result builds nothing. Each qualifying connectivity
     * broadcast can run this again.
     */
    private void requestEnterPlayback() {

        Log.i(TAG, "requestEnterPlayback: 124");
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        AitProvideImpl.getInstance().requestFormat(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Logger.info("enterPlayback onError -> " + e.getMessage());
                Log.i(TAG, "onError: enterPlayback onError ---" + e.getMessage());
                setupViewPager(false);
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse136: ---" + response);
                // Checks the literal "OK" here, unlike the handler, which compares against
                // CameraCommand.okValue.
                if (response != null && response.contains("OK")) {
                    PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                    if (autoEnterPlayback) {
                        setupViewPager(true);
                    }
                } else {
                    setupViewPager(false);
                }
                Logger.info("enterPlayback onResponse -> " + response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Dismisses the loading dialog that initViews showed in onCreate, whatever the
                // outcome.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Registered in onResume. Only CONNECTIVITY_ACTION with an active, connected Wi-Fi network
     * triggers work. A disabled Wi-Fi state is only logged, and NETWORK_STATE_CHANGED_ACTION,
     * though registered, matches neither branch.
     */
    public class WifiState extends BroadcastReceiver {
        String logTag = WifiState.class.getSimpleName();
        private Context appContext;

        @Override
        public void onReceive(Context context, Intent intent) {
            appContext = context;
            if (intent.getAction()
                    .equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager
                        .getActiveNetworkInfo();

                if (networkInfo != null
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && networkInfo.isConnected()) {
                    Log.e(logTag, " Wifi Connected ");
                    if (resumed) {
                        // Repeated connectivity broadcasts each post another copy of the task.
                        messageHandler.postDelayed(enterPlaybackTask, 2000);
                    }
                }

            } else if (intent.getAction().equalsIgnoreCase(
                    WifiManager.WIFI_STATE_CHANGED_ACTION)) {

                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);

                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Log.e(logTag, "Wifi  Lost ");
                }
            }
        }

    }

    @SuppressLint("WifiManagerLeak")
    protected void initWifi() {
        // Used in onResume to check whether the current network is the camera's SSID.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiHelper = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        // Run once here and again on every onResume with a fresh CameraCommand.
        wifiHelper.refreshGatewayAddress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole life of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dvr_file_browser);

        ImmersionBar.with(this)
                .titleBar(R.id.titileBar)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_1E96D5).init();


        // initViews shows the loading dialog right away. The receiver is only created here and is
        // registered later, in onResume.
        initWifi();
        initViews();
        wifiStateReceiver = new WifiState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        unregisterReceiver(wifiStateReceiver);

        // The default "m_preview" covers a missing key. The back paths write "m_preview" before
        // finishing, so the heartbeat cancel below runs only if the activity is destroyed while
        // the stored mode is something else.
        if (PrefsHelper.getString(getApplicationContext(),
                "c_model", "m_preview").equals("m_preview")) {
            return;
        }
        OkHttpUtils.getInstance().cancelTag("heartbeat"); //取消掉获取心跳
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while a swipe is in progress. It turns off selection mode on both
        // fragments so no selection survives a page change.
        if (localVideoFragment != null) {
            localVideoFragment.exitSelectMode();
        }
        if (crashFragment != null) {
            crashFragment.exitSelectMode();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Choosing tab 1 stops tab 0's thumbnail tasks and loads crash data. Any other position
        // stops the crash thumbnails and sets the title from the local fragment's cameraId.
        // Position 1 while crashFragment is still null takes the else branch.
        if (position == 1 && crashFragment != null) {
            if (localVideoFragment != null && localVideoFragment.mediaAdapter != null)
                localVideoFragment.mediaAdapter.cancelThumbnailTasks();
            crashFragment.loadDataIfReady();
            Logger.debug("---onPageSelected--DvrFileBrowserActivity--" + position);
            Log.i(TAG, "onPageSelected227: ---" + position);
            currentTab = position;
        } else {
            Logger.debug("---onPageSelected-DvrFileBrowserActivity--" + position);
            if (crashFragment != null && crashFragment.adapter != null)
            {
                crashFragment.adapter.cancelThumbnailTasks();
            }
            Log.i(TAG, "onPageSelected233: ---" + position);
            currentTab = position;
            updateTitle(localVideoFragment.cameraId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("---this is onPause");
        // From here on the receiver no longer schedules enterPlaybackTask.
        resumed = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        if (enterPlaybackTask != null) {
            // Removes only the pending runnable. A delayed MSG_ENTER_PREVIEW still runs after a
            // pause.
            messageHandler.removeCallbacks(enterPlaybackTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Re-resolves the gateway on each resume, because the connected network may have changed
        // while paused.
        wifiHelper = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        wifiHelper.refreshGatewayAddress();
        Log.i(TAG, "onResume: 96");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);

        // When the phone is not on the camera's Wi-Fi, the user is prompted. The receiver is
        // already registered, so a later connection broadcast still starts the playback request.
        if (!WifiUtils.isCameraSsid(wifiManager, this)) {
            NetworkUtils2.promptWifiConnection(this);
            return;
        }

    }

    protected void initViews() {
        initTitleViews();
        tabLayout = findViewById(R.id.dvr_tab);
        viewPager = findViewById(R.id.dvr_viewpager);

        loadingDialog = LoadingDialogs.createLoadingDialog(this, getString(R.string.rem_loading), true);
        // It cannot be cancelled by the user and stays up until requestEnterPlayback's onAfter,
        // onPause or onDestroy dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Shown only by the back paths while a download or recording is active.
        exitDialog = LoadingDialogs.createLoadingDialog(this, getString(R.string.rem_exit_loading), true);
        exitDialog.setCancelable(false);


    }

    private void setupViewPager(boolean fromPlayback) {
        // With two pages, a limit of 1 keeps both fragments alive while either is shown.
        viewPager.setOffscreenPageLimit(1);

        String[] titles = {getString(R.string.xhf_local_video), getString(R.string.xhf_crash_detected)};
        // fromPlayback reaches a fragment only when the adapter first creates it, because getItem
        // reuses existing instances.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fromPlayback));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 0 sets the front-camera title and 1 the rear-camera title; any other id leaves the title
     * unchanged.
     */
    public void updateTitle(int cameraId) {
        Log.i(TAG, " video frontOrRearTitle: cameraId---" + cameraId);
        if (cameraId == 0) {//前路
            titleText.setText(R.string.xhf_front_video_rewind_title);
        } else if (cameraId == 1) {//后路
            titleText.setText(R.string.xhf_rear_video_rewind_title);
        }
    }

    /**
     * Sends setEnabled with the isPlayback flag. The reply is only logged and an error is ignored,
     * so nothing in this activity changes state.
     */
    public void switchCamera(boolean isPlayback) {
        AitProvideImpl.getInstance().setEnabled(DvrFileBrowserActivity.this, isPlayback, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Logger.debug(response + "----this is switch  camera");
                if (response.contains(CameraCommand.okValue)) {

                }
            }
        });
    }


    /**
     * Fragments are created lazily and kept in the activity's fields. A fragment built under an
     * earlier pager keeps its first playbackReady value even if the pager is rebuilt with another
     * flag. getCount is the title count, two here.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        String[] titles;

        boolean fromPlayback;

        public TabPagerAdapter(FragmentManager fm, String[] titles, boolean fromPlayback) {
            super(fm);
            this.titles = titles;
            this.fromPlayback = fromPlayback;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (localVideoFragment == null) {
                        localVideoFragment = CycleVideoFragment.newInstance(1);
                        localVideoFragment.playbackReady = fromPlayback;
                    }
                    return localVideoFragment;
                case 1:
                    if (crashFragment == null) {
                        crashFragment = ExigencyVideoFragment.newInstance(1);
                        crashFragment.playbackReady = fromPlayback;
                    }
                    return crashFragment;
                default:
                    return null;
            }
        }
    }
}
