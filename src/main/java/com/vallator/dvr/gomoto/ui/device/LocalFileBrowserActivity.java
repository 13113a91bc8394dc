/*
 * Shows video and photo lists in a two-tab pager and sends the camera back to preview mode when
 * the user leaves. The pages are not built in onCreate. A Wi-Fi and connectivity receiver calls
 * loadPages, either at once or, when the activity is resumed and on a supported camera network,
 * through returnRunnable after 100 ms. Leaving by back or by the left title button writes
 * "m_preview" to the shared "c_model" preference and sends MSG_EXIT_PLAYBACK, whose request
 * finishes the activity. The resumed flag is set in onResume and cleared in onPause, and it
 * decides which path the receiver takes.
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.util.Logger;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import okhttp3.Call;
import okhttp3.Request;

public class LocalFileBrowserActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, OnFragmentInteractionListener, View.OnClickListener {

    private final static String TAG = "LocalFileBrowser";

    /**
     * Message codes for handler; each one issues a camera request through AitProvideImpl.
     */
    private static final int MSG_EXIT_PLAYBACK = 1;
    private static final int MSG_ENTER_PLAYBACK = 2;
    /**
     * Index of the selected tab, where 0 is video and 1 is photo; onClick uses it to decide which
     * fragment enters select mode.
     */
    private int currentPage = 0;
    /**
     * Created lazily by FileBrowserPagerAdapter.getItem and cached here, so every adapter that
     * loadPages installs reuses the same two fragment instances.
     */
    private LocalPhotoFragment photoFragment;
    private LocalVideoFragment videoFragment;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * loadingDialog is dismissed by the receiver paths, onPause and onDestroy; exitDialog is only
     * created in initViews and dismissed in onPause.
     */
    private Dialog loadingDialog, exitDialog;
    private TextView leftText;
    private TextView titleText;
    private ImageView rightIcon;
    private FrameLayout leftButton, rightButton;
    private TextView rightText;
    /**
     * Rebuilt in onResume, so it always holds a freshly refreshed gateway address after the
     * activity returns to the foreground.
     */
    private CameraCommand cameraClient;
    private WifiManager wifiManager;
    private BroadcastReceiver wifiReceiver;

    /**
     * Both branches first cancel OkHttp requests tagged "heartbeat", so a periodic request cannot
     * overlap the mode-change command.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENTER_PLAYBACK:
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    // The activity is finished in onAfter, which runs after either onResponse or
                    // onError. The screen therefore closes even when the camera rejects the
                    // request, and "c_model" becomes "m_playback" only when the reply contains
                    // CameraCommand.okValue.
                    AitProvideImpl.getInstance().requestFormat(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            Logger.d("---onAfter-----enterPlayback----");
                            finish();

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Logger.d("---onError-----enterPlayback----" + e);

                        }

                        @Override
                        public void onResponse(String s) {
                            Logger.d("---onResponse-----enterPlayback----" + s);
                            if (s.contains(CameraCommand.okValue)) {
                                PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                            }
                        }
                    });

                    break;
                case MSG_EXIT_PLAYBACK:
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    // Unlike the enter branch, this branch finishes the activity in onBefore,
                    // before the list request is sent, so the screen closes without waiting for
                    // the camera's answer.
                    AitProvideImpl.getInstance().requestList(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            Logger.d("---onAfter-----exitPlayback----");
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            finish();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Logger.d("---onError-----enterPlayback----" + e);

                        }

                        @Override
                        public void onResponse(String s) {
                            Logger.d("---onResponse-----exitPlayback----" + s);
                            // Writes the same value onBefore already stored; the preference stays
                            // "m_preview" whether or not this reply arrives.
                            if (s.contains(CameraCommand.okValue)) {
                                PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            }

                        }
                    });

                    break;
            }
        }
    };
    /**
     * True only between onResume and onPause; WifiState reads it to choose between the delayed
     * returnRunnable and an immediate loadPages.
     */
    private boolean resumed = false;
    /**
     * Posted with a 100 ms delay by WifiState and removed in onPause, so pages are not rebuilt
     * through this path while the activity is paused.
     */
    private Runnable returnRunnable = new Runnable() {
        @Override
        public void run() {
            requestEnterPlayback();
        }
    };

    private void initTitleBar() {
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.xhf_local_file_title);

        leftButton = findViewById(R.id.fr_tv_left);
        rightButton = findViewById(R.id.fr_tv_right);

        leftText = findViewById(R.id.tv_left);


        leftButton.setOnClickListener(this);
        rightIcon = findViewById(R.id.iv_right);
        rightIcon.setImageResource(R.drawable.fengxiang);
        rightText = findViewById(R.id.tv_right);
        rightText.setText(R.string.xhf_selected);
        rightText.setOnClickListener(this);

        rightButton.setVisibility(View.VISIBLE);


    }

    /**
     * Builds the pager with the auto-refresh flag set; it sends no handler message.
     */
    private void requestEnterPlayback() {
        Log.i(TAG, "requestEnterPlayback: 124");
        loadPages(true);


    }

    /**
     * Uses the application context for WifiManager, and builds a CameraCommand whose gateway
     * address is refreshed before any command is sent.
     */
    @SuppressLint("WifiManagerLeak")
    protected void initWifi() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        cameraClient = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        cameraClient.refreshGatewayAddress();
    }

    /**
     * super.onBackPressed is not called, so the activity closes only when the exit request's
     * onBefore calls finish.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: 返回");
        PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
        handler.sendEmptyMessage(MSG_EXIT_PLAYBACK);

    }

    /**
     * The left button does the same as back. The right text puts the tab now on screen into
     * selection mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_tv_left://返回

                Log.i(TAG, "onClick: 返回");
                PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                handler.sendEmptyMessage(MSG_EXIT_PLAYBACK);


                break;
            case R.id.tv_right://编辑
                Log.i(TAG, "onClick: selected");
                // Both the page index and isVisible must match, so only the tab the user is
                // looking at shows its toolbar and selectors.
                if (videoFragment.isVisible() && currentPage == 0) {
                    videoFragment.showToolBar();
                    videoFragment.enterSelectMode();

                }
                if (photoFragment.isVisible() && currentPage == 1) {
                    photoFragment.showToolBar();
                    photoFragment.showSelectors();
                }


                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dvr_file_browser);
        ImmersionBar.with(this)
                .titleBar(R.id.titileBar)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_1E96D5)
                .init();
        // initWifi and initViews run before the receiver is registered, because onReceive uses
        // wifiManager, loadingDialog, viewPager and tabLayout.
        initWifi();
        initViews();

        wifiReceiver = new WifiState();


        IntentFilter filter = new IntentFilter();

        // Registered, but WifiState handles only the connectivity and Wi-Fi-state actions, so this
        // broadcast matches neither branch and is ignored.
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);


        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the current network
        // state soon after registration, and that first call is what fills the pager.
        registerReceiver(wifiReceiver, filter);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        unregisterReceiver(wifiReceiver);

        // The stored mode defaults to "m_preview" when missing. In that case nothing is cancelled,
        // and heartbeat requests are cancelled only when another mode was saved.
        if (PrefsHelper.getString(getApplicationContext(), "c_model", "m_preview").equals("m_preview")) {
            return;
        }
        OkHttpUtils.getInstance().cancelTag("heartbeat");

    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Called repeatedly during any swipe, so a selection in either tab is cleared as soon as the
     * user starts moving between pages.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {


        if (videoFragment != null) {
            videoFragment.exitSelectMode();
        }
        if (photoFragment != null) {

            photoFragment.cancelSelectMode();
        }


    }

    @Override
    public void onPageSelected(int i) {

        // Moving to the photo tab stops the video list's thumbnail tasks and reloads the photo
        // data each time. Any other page stops the photo thumbnail tasks instead.
        if (i == 1 && photoFragment != null) {

            if (videoFragment != null && videoFragment.mediaAdapter != null) {
                videoFragment.mediaAdapter.cancelThumbnailTasks();
            }
            photoFragment.initFirstData();
            Log.i(TAG, "onPageSelected: ---" + i);
            currentPage = i;

        } else {
            if (photoFragment != null && photoFragment.adapter != null) {
                photoFragment.adapter.cancelThumbnailTasks();
            }

            Log.i(TAG, "onPageSelected: ---" + i);
            currentPage = i;

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        Logger.d("---this is onPause");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        // Drops a pending returnRunnable, so a connectivity event seen just before pausing does
        // not rebuild the pages in the background.
        if (returnRunnable != null) {
            handler.removeCallbacks(returnRunnable);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        // A new CameraCommand is made on every resume, so the gateway address is read again after
        // the network may have changed.
        cameraClient = new CameraCommand(DvrApp.getInstance().getApplicationContext());
        cameraClient.refreshGatewayAddress();
    }

    protected void initViews() {
        initTitleBar();
        tabLayout = findViewById(R.id.dvr_tab);
        viewPager = findViewById(R.id.dvr_viewpager);
        // The loading dialog is shown and then dismissed at the end of this method; the exit
        // dialog is created but not shown here.
        loadingDialog = LoadingDialogs.createLoadingDialog(this, getString(R.string.rem_loading), true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        exitDialog = LoadingDialogs.createLoadingDialog(this, getString(R.string.rem_exit_loading), true);
        exitDialog.setCancelable(false);
        loadingDialog.dismiss();


    }

    /**
     * Each call installs a new adapter and attaches the tab strip to it again. Because the
     * fragments come from the cached fields, their state survives the rebuild.
     */
    private void loadPages(boolean autoRefresh) {

        // With only two pages, a limit of 1 keeps both fragments alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        String[] pageTitle = new String[]{getString(R.string.xhf_local_video), getString(R.string.xhf_local_photo)};

        viewPager.setAdapter(new FileBrowserPagerAdapter(getSupportFragmentManager(), pageTitle, autoRefresh));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Sends the enable flag to the camera; the reply is only logged and errors are ignored.
     */
    public void switchCamera(boolean b) {
        AitProvideImpl.getInstance().setEnabled(this, b, new StringCallback() {
            @Override
            public void onResponse(String response) {
                Logger.d(response + "----this is switch  camera");
                if (response.contains(CameraCommand.okValue)) {


                }

            }

            @Override
            public void onError(Call e, Exception ex) {

            }


        });
    }

    /**
     * isPlaybackMode is applied to a fragment only when that fragment is first created. Later
     * adapters with a different flag do not change fragments that already exist.
     */
    public class FileBrowserPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        String[] titles;
        boolean isPlaybackMode;

        public FileBrowserPagerAdapter(FragmentManager fm, String[] titles, boolean isPlaybackMode) {
            super(fm);
            this.titles = titles;
            this.isPlaybackMode = isPlaybackMode;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is video and 1 is photo, matching the title order in loadPages. Any other
            // position returns null, but getCount limits positions to the two titles.
            switch (position) {
                case 0:
                    if (videoFragment == null) {
                        videoFragment = LocalVideoFragment.newInstance();
                        videoFragment.enabled = isPlaybackMode;
                    }
                    return videoFragment;
                case 1:
                    if (photoFragment == null) {
                        photoFragment = LocalPhotoFragment.newInstance();
                        photoFragment.autoRefreshEnabled = isPlaybackMode;
                    }
                    return photoFragment;
            }


            return null;

        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    public class WifiState extends BroadcastReceiver {
        String tag = WifiState.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Only an active, connected Wi-Fi network takes this branch. Mobile data, no
                // network, or a Wi-Fi network still connecting all fall to the else branch.
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                    Log.e(tag, " Wifi Connected ");

                    // On a supported device while resumed, the pager is built 100 ms later through
                    // returnRunnable. Otherwise it is built at once and the loading dialog is
                    // closed.
                    if (resumed && WifiUtils.isSupportedDevice(wifiManager, LocalFileBrowserActivity.this, "")) {
                        handler.postDelayed(returnRunnable, 100);

                    } else {
                        loadingDialog.dismiss();

                        loadPages(true);
                    }
                } else {
                    // Without Wi-Fi the pages are still loaded, so the lists appear even with no
                    // camera connection.
                    Log.i(tag, "onReceive:啦啦啦啦啦啦啦啦啦啦");
                    loadingDialog.dismiss();
                    loadPages(true);
                }
            } else if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                // Only WIFI_STATE_DISABLED acts here; the enabling, enabled, disabling and unknown
                // states are ignored.
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    Log.e(tag, "Wifi  Lost ");

                    loadPages(true);
                    loadingDialog.dismiss();


                }
            }
        }
    }


}
