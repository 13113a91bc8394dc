/*
 * Displays a swipeable, zoomable gallery of image files and lets the user delete, download or
 * share the shown one. initView chooses the list of FileBrowser entries and the start index.
 * initData wires the title bar, buttons and ViewPager, and PhotoPagerAdapter builds one PhotoView
 * per page from that list. onPageScrolled keeps currentPage and currentFile in step with the
 * pager, and the delete, share and download actions act on currentFile. When saveDir is set,
 * deletes and downloads also reach the camera over HTTP; a delete ends in initFooterViews, which
 * refreshes the pager and closes the activity once the list is empty.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.beans.FileBrowserHolder;
import com.vallator.dvr.gomoto.ui.device.CapturePhotoFragment;
import com.vallator.dvr.gomoto.ui.device.UdpService;
import com.vallator.dvr.gomoto.ui.device.LocalPhotoFragment;
import com.vallator.dvr.gomoto.utils.FileUtils;
import com.vallator.dvr.gomoto.utils.LogUtils;
import com.vallator.dvr.gomoto.utils.DisplayUtils;
import com.vallator.dvr.gomoto.utils.DeviceInfo2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.file.FileOperation;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ImageDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "ImageDetailsActivity";
    private static final int DEFAULT_LIMIT = 3;
    private ViewPager viewPager;

    private PhotoPagerAdapter pagerAdapter;
    private TextView titleText;
    WifiManager wifiManager;
    PhotoView photoView;
    /**
     * 首次加载的数据所在的物理位置
     */
    private int startPosition;
    /**
     * 当前item位置
     */
    private int currentPage;
    /**
     * 当前item的文件
     */
    private FileBrowser currentFile;
    /**
     * 图片文件集合
     */
    private List<FileBrowser> fileList;
    /**
     * 在相册中的保存目录
     */
    private String saveDir;
    private View titleBar;
    /**
     * Holds whichever dialog was shown last; initTitleBarViews and showDownloadDialog each replace
     * it, and the download callbacks dismiss whatever it holds at that moment.
     */
    private AlertDialog dialog;
    private int downloadProgress;
    /**
     * Set by downloadFile to dir plus the generated file name before the request starts.
     */
    private String savedFilePath;
    /**
     * downloadDone and downloading are written only by the download callbacks: onBefore clears
     * downloadDone, inProgress sets downloading, and onAfter sets downloadDone and clears
     * downloading and downloadProgress.
     */
    private boolean downloadDone;
    private boolean downloading;
    private DialogInterface.OnClickListener emptyClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            OkHttpUtils.getInstance().cancelTag("v_download");
        }
    };

    /**
     * Shows the delete confirmation dialog, reusing the generic two-button layout with the delete
     * icon and text. Confirming removes currentFile: with no saveDir only the local file is
     * deleted; with saveDir the camera is asked first, and the local copy is dropped only if that
     * request did not fail. Both paths end in initFooterViews.
     */
    private void initTitleBarViews() {
        dialog = new AlertDialog.Builder(this).create();
        View dv = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        dialog.setView(dv, 0, 0, 0, 0);
        ImageView iv_icon = dv.findViewById(R.id.dialog_xhf_img);
        TextView tv_text1 = dv.findViewById(R.id.dialog_xhf_tv1);
        TextView tv_text2 = dv.findViewById(R.id.dialog_xhf_tv2);
        Button btn_cancel = dv.findViewById(R.id.dialog_xhf_no);
        Button btn_ok = dv.findViewById(R.id.dialog_xhf_ok);
        iv_icon.setImageResource(R.drawable.delete_icon);
        tv_text1.setText(R.string.xhf_delete_tips);
        tv_text2.setVisibility(View.GONE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // No saveDir means the list holds local files only, so the delete happens here,
                // synchronously.
                if (saveDir == null) {
                    if (currentFile != null) {
                        FileUtils.deleteFile(currentFile.filePath);
                        fileList.remove(currentFile);
                    }
                    initFooterViews();
                } else {
                    String fileName;
                    // Files from the picture folder are addressed on the camera under
                    // /SD/Picture/; for any other saveDir the bare file name is sent.
                    if (AppEnvironment.pictureFolder.equals(saveDir)) {
                        fileName = "/SD/Picture/" + currentFile.fileName;
                    } else {
                        fileName = currentFile.fileName;
                    }
                    final FileBrowser target = currentFile;
                    // The request is asynchronous, so the list and the pager change only once it
                    // finishes.
                    AitProvideImpl.getInstance().setPath(ImageDetailsActivity.this, fileName, new StringCallback() {

                        // Set by onError so that onAfter, which runs when the request ends either
                        // way, skips the local delete and the refresh.
                        private boolean failed;

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            if (failed) {
                                return;
                            }
                            // target is the file that was current when the delete was confirmed.
                            FileUtils.deleteFile(saveDir + File.separator + FileUtils.getFileName(target.filePath));
                            fileList.remove(target);
                            initFooterViews();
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

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers the current file to other apps: an ACTION_SEND intent with the file, as a content Uri
     * of the app's FileProvider, in EXTRA_STREAM, through the system chooser.
     */
    private void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(currentFile.filePath)));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * Tells EventBus subscribers which entry was removed by posting currentFile wrapped in a
     * FileBrowserHolder, and logs it as JSON.
     */
    private void postDeleteEvent() {
        FileBrowserHolder holder = new FileBrowserHolder();
        holder.browser = currentFile;
        EventBus.getDefault().post(holder);
        String msg = new Gson().toJson(currentFile);

        LogUtils.log("notiEventDelete:" + msg);
    }

    /**
     * Leaves the camera connection. On a camera SSID with the saved mode m_playback, a requestList
     * call is sent first and an OK reply stores m_preview; once the request ends, successful or
     * not, connectToWifi(false) runs and UdpService is stopped. In any other saved mode those two
     * steps run at once. Off a camera SSID nothing happens.
     */
    private void stopPublishing() {
        if (WifiUtils.isCameraSsid(wifiManager, this)) {
            if (PrefsHelper.getValue(this, "c_model", "m_preview").equals("m_playback")) {
                AitProvideImpl.getInstance().requestList(this, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        WifiUtils.connectToWifi(wifiManager, ImageDetailsActivity.this, false);
                        stopService(new Intent(ImageDetailsActivity.this, UdpService.class));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.okValue)) {
                            PrefsHelper.putValue(ImageDetailsActivity.this, "c_model", "m_preview");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
            } else {
                WifiUtils.connectToWifi(wifiManager, ImageDetailsActivity.this, false);
                stopService(new Intent(ImageDetailsActivity.this, UdpService.class));
            }
        }
    }

    /**
     * Runs the same disconnect sequence as stopPublishing, then shares. shareImage is called
     * straight away, not from the callback, so the chooser opens while the playback request may
     * still be running.
     */
    private void stopAndShare() {
        if (WifiUtils.isCameraSsid(wifiManager, this)) {
            if (PrefsHelper.getValue(this, "c_model", "m_preview").equals("m_playback")) {
                AitProvideImpl.getInstance().requestList(this, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        WifiUtils.connectToWifi(wifiManager, ImageDetailsActivity.this, false);
                        stopService(new Intent(ImageDetailsActivity.this, UdpService.class));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response.contains(CameraCommand.okValue)) {
                            PrefsHelper.putValue(ImageDetailsActivity.this, "c_model", "m_preview");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
            } else {
                WifiUtils.connectToWifi(wifiManager, ImageDetailsActivity.this, false);
                stopService(new Intent(ImageDetailsActivity.this, UdpService.class));
            }
        }
        shareImage();
    }

    /**
     * Shows a dialog with only a cancel button while a download runs. Cancel dismisses it and
     * cancels requests tagged v_download, the tag downloadFile uses.
     */
    private void showDownloadDialog() {

        dialog = new AlertDialog.Builder(this).create();
        View dv = View.inflate(this, R.layout.dialog_xhf_r1001, null);
        dialog.setView(dv, 0, 0, 0, 0);
        ImageView iv_icon = dv.findViewById(R.id.dialog_xhf_img);
        TextView tv_text1 = dv.findViewById(R.id.dialog_xhf_tv1);
        TextView tv_text2 = dv.findViewById(R.id.dialog_xhf_tv2);
        Button btn_cancel = dv.findViewById(R.id.dialog_xhf_no);
        Button btn_ok = dv.findViewById(R.id.dialog_xhf_ok);
        tv_text1.setText(R.string.xhf_down_tips);
        tv_text2.setVisibility(View.GONE);
        btn_ok.setVisibility(View.GONE);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                OkHttpUtils.getInstance().cancelTag("v_download");
            }
        });
        dialog.show();
    }

    /**
     * Refreshes the screen after a delete with a toast, the delete event, a pager rebuild and a
     * new title. Example: deleting index 1 of three files with currentPage 1 leaves two files and
     * the title 2/2. Deleting the last remaining file leaves an empty list, and the activity
     * finishes.
     */
    private void initFooterViews() {
        showShortToast(getString(R.string.rem_video_deleted));
        postDeleteEvent();
        // Because getItemPosition returns POSITION_NONE, this recreates every live page from the
        // shortened list.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPage);
        setTitleText((currentPage + 1) + "/" + fileList.size());
        titleText.setText((currentPage + 1) + "/" + fileList.size());
        if (fileList.size() == 0) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {

        // In landscape, back only returns to portrait and brings both title bars back; a back
        // press in portrait closes the activity.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
            findViewById(R.id.titileBar).setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Read by instantiateItem: true gives each page the full screen height, false wraps the image
     * height.
     */
    boolean fullScreen = false;


    @Override
    public void onClick(View view) {
        // ib_delete confirms and deletes the shown file, ib_publish leaves the camera connection
        // and ib_share downloads the shown file; initData registers all three.
        switch (view.getId()) {
            case R.id.ib_delete:
                //删除
                initTitleBarViews();
                break;
            case R.id.ib_publish:
                //断开与设备的连接
                stopPublishing();
                break;
            case R.id.ib_share:
                //分享
                String filePath = currentFile.filePath;

                // Downloads the shown item into saveDir.
                if (saveDir != null) {
                    downloadFile(filePath, saveDir);
                }
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides both title bars and the status bar and shows the iv_left2 back button;
        // portrait reverses this. Other orientation values only rebuild the pages.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /**
             * 横屏
             */
            titleBar.setVisibility(View.GONE);
            findViewById(R.id.titileBar).setVisibility(View.GONE);
            ImmersionBar.with(this);
            ImmersionBar.hideStatusBar(getWindow());
            findViewById(R.id.iv_left2).setVisibility(View.VISIBLE);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            /**
             * 竖屏
             */
            titleBar.setVisibility(View.VISIBLE);
            findViewById(R.id.titileBar).setVisibility(View.VISIBLE);
            ImmersionBar.showStatusBar(getWindow());
            findViewById(R.id.iv_left2).setVisibility(View.GONE);

        }
        // Pages are rebuilt so they take the width DisplayUtils reports for the new orientation;
        // the null check covers a change that arrives before initData creates the adapter.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Called repeatedly while dragging and settling, so currentFile follows the pager's
        // current item; delete, share and download all read it from here.
        currentPage = viewPager.getCurrentItem();
        currentFile = fileList.get(currentPage);
    }

    @Override
    public void onPageSelected(int i) {
        LogUtils.log("currentPage=" + i);
        Log.i(TAG, "onPageSelected: mCurrentPage---" + currentPage);
        // The title is 1-based: page index 2 of 5 files reads 3/5.
        setTitleText((i + 1) + "/" + fileList.size());
        titleText.setText((i + 1) + "/" + fileList.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 图片预览器
     */
    class PhotoPagerAdapter extends PagerAdapter {

        /**
         * Page count follows fileList directly, so fileList must be changed before
         * notifyDataSetChanged is called.
         */
        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages,
            // so neither a removed file nor an old screen width is shown from a stale view.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The photoView field is overwritten on every call, so it holds the page built most
            // recently, which can be a neighbour of the shown one.
            photoView = new PhotoView(ImageDetailsActivity.this);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams layoutParams;
            if (fullScreen) {
                layoutParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(ImageDetailsActivity.this), DisplayUtils.getScreenHeight(ImageDetailsActivity.this));
            } else {
                layoutParams = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(ImageDetailsActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT);


            }
            photoView.setLayoutParams(layoutParams);
            FileBrowser file = fileList.get(position);
            Log.i(TAG, "instantiateItem: position---" + position);
            Log.i(TAG, "instantiateItem: path---" + file.filePath);

            // Loads the file path as a bitmap with both the disk and the memory cache skipped, so
            // each page decodes the file again whenever it is created.
            Glide.with(ImageDetailsActivity.this)
                    .load(file.filePath)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(photoView);


            // The tag records the adapter position this view was built for.
            photoView.setTag(position);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Message 0 hands orientation back to the sensor and allows any of the four rotations.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

            }
        }
    };

    /**
     * Reads "dir", which may be null, plus "image_type" and "image_position". The list finally
     * used comes from LocalPhotoFragment when image_type is "local", else from the
     * "localMediaFileList" extra when given, else from CapturePhotoFragment when it holds one, else
     * from the picture and share-picture folders.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        saveDir = intent.getStringExtra("dir");
        // Default list: all images in the picture folder followed by those in the share-picture
        // folder. The branches below may replace it.
        fileList = FileOperation.getInstance().getImageFileList(AppEnvironment.pictureFolder);
        fileList.addAll(FileOperation.getInstance().getImageFileList(AppEnvironment.sharePicFolder));
        String image_type = intent.getStringExtra("image_type");


        // A null or empty image_type fails this test, so only the exact value local selects
        // LocalPhotoFragment's list.
        if (!TextUtils.isEmpty(image_type) && image_type.equals("local")) {
            fileList = LocalPhotoFragment.getSharedFileList();
        } else if (intent.hasExtra("localMediaFileList")) {
            // Unchecked cast: the extra must hold a serializable List of FileBrowser.
            fileList = (List<FileBrowser>) intent.getSerializableExtra("localMediaFileList");
        } else if (CapturePhotoFragment.getSharedFileList() != null) {
            fileList = CapturePhotoFragment.getSharedFileList();

        }
        Log.i(TAG, "initData: localMediaFileList---" + fileList.size());
        Log.i(TAG, "initData: ");
        // Defaults to 0 when the extra is missing; initData uses it for the first page and the
        // title.
        startPosition = intent.getIntExtra("image_position", 0);
        // The WifiManager comes from the application context; stopPublishing and stopAndShare pass
        // it to WifiUtils.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Wires the views and the pager. It reads fileList and startPosition, so initView must have
     * run first.
     */
    @Override
    protected void initData() {

        setupTitleBar(true, "");
        titleText = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.titleView1);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.fr_tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.iv_left2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The right title icon leaves the camera connection and then shares the shown file.
        showRightIcon(R.drawable.fengxiang, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                stopAndShare();

            }
        });

        // iv_full toggles between portrait and landscape; onConfigurationChanged then rearranges
        // the bars.
        findViewById(R.id.iv_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int orientation = getResources().getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

            }
        });
        findViewById(R.id.ib_delete).setOnClickListener(this);
        findViewById(R.id.ib_publish).setOnClickListener(this);
        findViewById(R.id.ib_share).setOnClickListener(this);
        viewPager = findViewById(R.id.view_pager);
        // ViewPager raises any limit below 1 to 1, so one page on each side is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPageMargin(5);
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The start page is set before this activity is added as listener, so onPageSelected does
        // not fire for it and the title is set by hand below.
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(false);
        setTitleText((startPosition + 1) + "/" + fileList.size());
        titleText.setText((startPosition + 1) + "/" + fileList.size());
    }

    @Override
    protected void setupLayout() {

        setContentView(R.layout.image_details);
    }

    /**
     * Fetches the file from its listed path on the camera into dir. It gives up
     * with a toast when getAvailableStorage reports less than 100.
     */
    private void downloadFile(String filePath, final String dir) {
        long availableStorage = DeviceInfo2.getAvailableStorage();
        if (availableStorage < 100) {
            showLongToast(getString(R.string.rem_sdcard_memory_not_enough));
            return;
        }

        String fileName = FileUtils.getFileName(filePath);
        // The URL is the camera gateway address followed by filePath from its 18th character on,
        // so filePath must be at least 17 characters long.
        String url = "http://" + new CameraCommand(this).getGatewayAddress() + filePath.substring(17);
        String time = String.valueOf(System.currentTimeMillis());

        // The last five digits of the current time are inserted after each IMG in the name: a time
        // ending in 48213 turns IMG_0001.JPG into IMG48213_0001.JPG. Names without IMG are kept
        // unchanged.
        final String saveFileName = fileName.replace("IMG", "IMG" + time.substring(time.length() - 5, time.length()));

        Log.i(TAG, "downloadVideo: saveFileName---" + saveFileName);
        savedFilePath = dir + File.separator + saveFileName;
        OkHttpUtils
                .get()
                .url(url)
                .tag("v_download")
                .build()
                .execute(new FileCallBack(dir, saveFileName) {

                    @Override
                    public void inProgress(float progress, long total) {
                        long k = (total / 1024) / 1024;
                        LogUtils.log(((int) (progress * 100)) + "%" + "  " + total);
                        downloading = true;
                    }


                    @Override
                    public void onResponse(File file) {

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // onAfter runs once the transfer ends, whether it succeeded or failed, so
                        // the dialog is closed here and the flags are reset.
                        dialog.dismiss();
                        downloadDone = true;
                        downloading = false;
                        downloadProgress = 0;
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The dialog is created as the request starts and stored in the dialog
                        // field, which onAfter later dismisses.
                        showDownloadDialog();
                        downloadDone = false;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

}
