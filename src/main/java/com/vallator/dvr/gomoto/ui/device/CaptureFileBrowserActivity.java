/*
 * Shows a camera's captured photos and videos in a two-tab pager, after asking the camera over
 * Wi-Fi to switch to playback. onCreate builds the title bar, shows a blocking loading dialog and
 * creates the Wi-Fi receiver. Each onResume registers that receiver; when Wi-Fi connects while the
 * activity is resumed, it posts a delayed playback request, and the reply decides how the pager is
 * built and closes the dialog. The shared "c_model" preference holds the mode: "m_playback" after
 * a successful request, "m_preview" when leaving. Leaving goes through the handler, which cancels
 * "heartbeat" requests, sends a request and finishes, waiting first while a download or recording
 * flag is set.
 */
package com.vallator.dvr.gomoto.ui.device;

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

public class CaptureFileBrowserActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
                                                                            OnFragmentInteractionListener,
                                                                            View.OnClickListener {

    private static final String TAG = "CaptureFileBrowserActiv";
    private SmartTabLayout tabLayout;

    private ViewPager viewPager;
    private TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    private ImageView rightIcon;
    /**
     * Replaced with a new instance on every resume, after the first one from initWifi.
     */
    private CameraCommand wifiHelper;
    private WifiManager wifiManager;
    /**
     * Created once in onCreate, so the same instance is registered in onResume and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver wifiStateReceiver;
    private Dialog loadingDialog;
    private Dialog exitLoadingDialog;
    private CaptureVideoFragment videoFragment;
    private CapturePhotoFragment photoFragment;
    // 0 front, 1 rear
    private int cameraId = 0;
    /**
     * Cleared when a started activity returns a result, so later successful playback replies
     * update the preference but no longer rebuild the pager.
     */
    private boolean showPlaybackOnConnect = true;
    /**
     * True only between onResume and onPause; the receiver checks it before posting a playback
     * request.
     */
    private boolean resumed = false;
    private static final int MSG_EXIT_PREVIEW = 1;
    private static final int MSG_ENTER_PLAYBACK = 2;

    /**
     * Held in a field so onPause can remove this exact instance from the handler queue.
     */
    private Runnable enterPlaybackRunnable = new Runnable() {
        @Override
        public void run() {
            requestEnterPlayback();
        }
    };

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the activity.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXIT_PREVIEW:
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    // The activity does not wait for this reply: onBefore already finishes it, and
                    // the reply only confirms the preview preference.
                    AitProvideImpl.getInstance().requestList(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Logger.d("---onError-----exitPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String response) {
                            Logger.d("---onResponse-----exitPlayback----" + response);
                            if (response.contains(CameraCommand.okValue)) {
                                PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            Logger.d("---onAfter-----enterPlayback----");
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // Writes the mode and finishes as soon as the request starts, so an
                            // error reply is only logged and never stops the exit.
                            PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            finish();
                        }
                    });
                    break;
                case MSG_ENTER_PLAYBACK:
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    // Unlike the exit path, this finishes in onAfter, that is, after a reply or an
                    // error arrives.
                    AitProvideImpl.getInstance().requestFormat(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Logger.d("---onError-----enterPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String response) {
                            Logger.d("---onResponse-----enterPlayback----" + response);
                            if (response.contains(CameraCommand.okValue)) {
                                PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            Logger.d("---onAfter-----enterPlayback----");
                            finish();
                        }

                    });
                    break;
            }
        }
    };

    /**
     * titleText is assigned before setTitleForCamera runs, because that method writes to it. The
     * right-hand text is the only view here wired to start photo selection.
     */
    private void initTitleBar() {

        //左上角返回键的点击
        titleText = findViewById(R.id.tv_title);
        setTitleForCamera(cameraId);
        leftContainer = findViewById(R.id.fr_tv_left);
        rightContainer = findViewById(R.id.fr_tv_right);
        leftText = findViewById(R.id.tv_left);
        leftContainer.setOnClickListener(this);

        rightIcon = findViewById(R.id.iv_right);

        rightIcon.setImageResource(R.drawable.fengxiang);
        findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
        rightText = findViewById(R.id.tv_right);
        rightText.setText(R.string.xhf_selected);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
    }

    /**
     * Cancels the "heartbeat" requests, then asks the camera for playback. An error, or a reply
     * without "OK", builds the pager with false. An "OK" reply stores "m_playback" and builds the
     * pager with true, but only while showPlaybackOnConnect is still set. For example, after
     * returning from another activity, an "OK" reply updates the preference and leaves the current
     * pager as it is.
     */
    private void requestEnterPlayback() {
        Log.i(TAG, "requestEnterPlayback: ");
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        AitProvideImpl.getInstance().requestFormat(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Logger.log("enterPlayback onError -> " + e.getMessage());
                Log.i(TAG, "onError: enterPlayback onError -> " + e.getMessage());
                initViewPager(false);

            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: " + response);
                // The null check keeps a missing body on the failure path instead of throwing.
                if (response != null && response.contains("OK")) {
                    PrefsHelper.putString(CaptureFileBrowserActivity.this, "c_model", "m_playback");
                    if (showPlaybackOnConnect) {
                        initViewPager(true);
                    }
                } else {
                    initViewPager(false);
                }
                Logger.log("enterPlayback onResponse -> " + response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // loadingDialog always exists here, because initViews creates it in onCreate
                // before any request can be posted.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 0 front, 1 rear
     */
    public int getCameraId() {
        return cameraId;
    }


    /**
     * Any returning activity, whatever its request or result code, stops later reconnects from
     * replacing the pager adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: 跳转回来了---requestCode" + requestCode);
        showPlaybackOnConnect = false;
    }

    /**
     * super is not called, so back closes the activity only through the handler's finish. While a
     * download or recording flag is set, it shows the exit dialog and waits 4000 ms before
     * exiting. Otherwise it exits at once.
     */
    @Override
    public void onBackPressed() {
        PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
        if (DvrApp.downloadActive || DvrApp.recordingActive) {
            if (exitLoadingDialog != null && !exitLoadingDialog.isShowing()) {
                exitLoadingDialog.show();
            }
            handler.sendEmptyMessageDelayed(MSG_EXIT_PREVIEW, 4000);
        } else {
            handler.sendEmptyMessage(MSG_EXIT_PREVIEW);
        }
    }

    /**
     * The left container follows the same exit path as back, but it shows the general loading
     * dialog and waits 2000 ms. The right text does nothing until the adapter has created the
     * photo fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_tv_left:
                PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                if (DvrApp.downloadActive || DvrApp.recordingActive) {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    handler.sendEmptyMessageDelayed(MSG_EXIT_PREVIEW, 2000);
                } else {
                    handler.sendEmptyMessage(MSG_EXIT_PREVIEW);
                }
                break;
            case R.id.tv_right:
                if (photoFragment == null) {
                    break;
                }
                photoFragment.showDownloadBar();
                photoFragment.enterSelectMode();
                break;
        }
    }

    /**
     * Keeps the screen on while browsing. The receiver is only created here; it starts receiving
     * when onResume registers it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dvr_file_browser);
        ImmersionBar.with(this).titleBar(R.id.titileBar).statusBarDarkFont(false).statusBarColor(R.color.color_1E96D5).init();
        initWifi();
        initViews();
        wifiStateReceiver = new WifiState();
    }

    /**
     * A missing "c_model" reads as "m_preview", and in that case the heartbeat requests are left
     * running. Any other stored mode cancels them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
        }
        unregisterReceiver(wifiStateReceiver);
        String cModel = PrefsHelper.getString(getApplicationContext(), "c_model", "m_preview");
        if (cModel.equals("m_preview")) {
            return;
        }
        OkHttpUtils.getInstance().cancelTag("heartbeat");
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Position 1 is the video page. It cancels photo thumbnail work and asks the video page to
     * reload, but only once the video fragment exists. Every other case cancels video thumbnail
     * work. For example, selecting position 1 before the video fragment is created falls to the
     * else branch, which then finds no video fragment and does nothing.
     */
    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected: position---" + position);
        // Thumbnail loading for the page being left is cancelled.
        if (position == 1 && videoFragment != null) {
            if (photoFragment != null && photoFragment.adapter != null) {
                photoFragment.adapter.cancelThumbnailTasks();
            }
            videoFragment.reloadIfReady();
        } else {
            if (videoFragment != null && videoFragment.adapter != null) {
                videoFragment.adapter.cancelThumbnailTasks();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Removing the pending runnable stops a connect event from just before pausing from sending a
     * playback request in the background. A dismissed loading dialog is not shown again on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("---this is onPause");
        resumed = false;
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
        if (exitLoadingDialog != null && (exitLoadingDialog.isShowing())) {
            exitLoadingDialog.dismiss();
        }
        if (enterPlaybackRunnable != null) {
            handler.removeCallbacks(enterPlaybackRunnable);
        }
    }

    /**
     * Refreshes the camera gateway, then registers for Wi-Fi and connectivity broadcasts. If the
     * current network is not the camera's SSID, it prompts the user to connect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;


        wifiHelper = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        // Run again on every resume, in addition to the call in initWifi.
        wifiHelper.refreshGatewayAddress();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(wifiStateReceiver, filter);

        if (!WifiUtils.isCameraSsid(wifiManager, this)) {
            NetworkUtils2.promptWifiConnection(this);
        }
    }

    /**
     * Runs from onCreate before initViews, so wifiManager is set before onResume checks the SSID.
     */
    protected void initWifi() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        wifiHelper = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        wifiHelper.refreshGatewayAddress();
    }

    /**
     * The loading dialog cannot be cancelled and stays up until a playback reply arrives, or until
     * onPause or onDestroy dismisses it. The exit dialog is only prepared here; onBackPressed
     * shows it.
     */
    protected void initViews() {
        initTitleBar();
        tabLayout = findViewById(R.id.dvr_tab);
        viewPager = findViewById(R.id.dvr_viewpager);
        loadingDialog = LoadingDialogs.createLoadingDialog(this, getString(R.string.rem_loading), true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        exitLoadingDialog = LoadingDialogs.createLoadingDialog(this, getString(R.string.rem_exit_loading), true);
        exitLoadingDialog.setCancelable(false);
    }

    /**
     * Can run more than once, once per reply to requestEnterPlayback, and each time it replaces
     * the pager adapter.
     */
    private void initViewPager(boolean showLazily) {
        // With only two pages, a limit of 1 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(1);
        // This array's length is the page count: photos (0) and share clips (1).
        String[] titles = {getString(R.string.image), getString(R.string.video)};
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, showLazily));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * getItem reuses the activity's fragment fields, so a rebuilt adapter returns the same
     * fragment instances. The showLazily flag is copied only when a fragment is first created. For
     * example, if an error reply builds the pager with false and a later "OK" builds it with true,
     * the existing fragments keep false.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        String[] titles;
        boolean showLazily;

        public TabPagerAdapter(FragmentManager fm, String[] strs, boolean showLazily) {
            super(fm);
            this.titles = strs;
            this.showLazily = showLazily;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (photoFragment == null) {
                        photoFragment = CapturePhotoFragment.newInstance(0);
                        photoFragment.enterSuccess = showLazily;
                    }
                    Log.i(TAG, "getItem: position---" + position);
                    return photoFragment;
                case 1:
                    if (videoFragment == null) {
                        videoFragment = CaptureVideoFragment.newInstance(1);
                        videoFragment.previewReady = showLazily;
                    }
                    return videoFragment;

                default:
                    break;
            }
            // getCount is 2, so the pager never asks for any position past 1.
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }


    /**
     * A connectivity change with an active, connected Wi-Fi network posts the playback request
     * 2000 ms later, but only while the activity is resumed. Wi-Fi being disabled is only logged.
     */
    public class WifiState extends BroadcastReceiver {

        String tag = WifiState.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The activity's getSystemService is used here, not the receiver's context.
                NetworkInfo networkInfo =
                        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                    Log.e(tag, " Wifi Connected ");
                    if (resumed) {
                        handler.postDelayed(enterPlaybackRunnable, 2000);
                    }
                }


            } else if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Log.e(tag, "Wifi  Lost ");
                }
            }
        }
    }

    /**
     * Only 0 (front) and 1 (rear) change the title; any other value leaves the current text.
     */
    public void setTitleForCamera(int type) {
        Log.i(TAG, " capture frontOrRearTitle: cameraId---" + type);
        if (type == 0) {
            titleText.setText(R.string.xhf_front_photo_rewind_title);
        } else if (type == 1) {
            titleText.setText(R.string.xhf_rear_photo_rewind_title);
        }
    }

    /**
     * Sends the front or rear choice to the camera. The reply is only logged, and errors are
     * ignored, so the activity's state and title stay the same.
     */
    public void switchCamera(boolean isFront) {
        AitProvideImpl.getInstance().setEnabled(this, isFront, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Logger.d(response + "----this is switch  camera");
                if (response.contains(CameraCommand.okValue)) {
                }
            }
        });
    }
}
