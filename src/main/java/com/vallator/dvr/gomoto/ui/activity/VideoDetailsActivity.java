/*
 * Pages through local video files passed in the intent, one thumbnail per page, with publish,
 * share and delete buttons that act on currentFile. initView reads the extras, and initData builds
 * the pager and the buttons. onPageScrolled keeps currentPosition and currentFile matched to the
 * page on screen. When the phone is on the camera's network, publish and share first send a
 * request if the stored mode is playback. They then call WifiUtils.connectToWifi with false and
 * stop UdpService. Share then offers the file to other apps. Delete removes the file from disk and
 * from the list, then posts it on EventBus.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.beans.FileBrowserHolder;
import com.vallator.dvr.gomoto.ui.device.UdpService;
import com.vallator.dvr.gomoto.utils.FileUtils;
import com.vallator.dvr.gomoto.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Taken from the application context in initView.
     */
    WifiManager wifiManager;
    private ViewPager viewPager;
    private FileBrowserPagerAdapter pagerAdapter;
    private int startPosition;
    private int currentPosition;
    /**
     * Updated in onPageScrolled from the pager's current item. Publish, share and delete all act
     * on it.
     */
    private FileBrowser currentFile;
    private List<FileBrowser> fileList;
    private String directory;

    /**
     * A non-empty value hides the publish button.
     */
    private String fromActivity;

    private ImageButton publishButton;
    private ImageButton shareButton;
    private ImageButton deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Pages over the activity's fileList. Each page is an inflated view showing the thumbnail of
     * one video.
     */
    class FileBrowserPagerAdapter extends PagerAdapter {

        /**
         * 移除item
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 创建item
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FileBrowser file = fileList.get(position);
            // The cast below needs the root of video_page_view to be an ImageView.
            View view = LayoutInflater.from(VideoDetailsActivity.this).inflate(R.layout.video_page_view, null);
            // Kind 1 is MediaStore's MINI_KIND thumbnail. Any exception is swallowed, so an
            // unreadable file gives a page with no image.
            try {
                ((ImageView) view).setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.filePath, 1));
            } catch (Exception ex) {

            }

            container.addView(view);

            return view;
        }

        /**
         * 页面的总个数
         */
        @Override
        public int getCount() {
            // A null list gives zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        /**
         * 判断是否是由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches a page to its key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据变化时重建所有页面
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Reads the pager instead of the scroll arguments, so currentFile follows the page the
        // pager reports. fileList must not be empty here.
        currentPosition = viewPager.getCurrentItem();
        currentFile = fileList.get(currentPosition);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.debug("currentPage=" + position);
        // The title counts from 1, for example position 0 of five files shows "1/5".
        setTitleText((position + 1) + "/" + fileList.size());
    }

    private void initTitleBarViews() {
        // Wraps currentFile in a FileBrowserHolder and posts it on the default EventBus. It is
        // called from initFooterViews after the file is deleted.
        FileBrowserHolder holder = new FileBrowserHolder();
        holder.browser = currentFile;
        EventBus.getDefault().post(holder); //通知列表删除当前item
        LogUtils.debug("notiEventDelete:" + new Gson().toJson(currentFile));
    }

    /**
     * 发布：退出回放模式并断开记录仪WiFi
     */
    private void publish() {
        final String filePath = currentFile.filePath;
        // Nothing happens unless the phone is on the camera's network.
        if (WifiUtils.isCameraSsid(wifiManager, this)) {
            // "c_model" defaults to "m_preview". Only "m_playback" sends the request before the
            // WiFi step.
            String current_c_mode = PrefsHelper.getString(this, "c_model", "m_preview");
            if (current_c_mode.equals("m_playback")) {
                AitProvideImpl.getInstance().requestList(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                    }

                    // The WiFi call and stopping the service run from onAfter, after the request
                    // completes, not in onResponse.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        WifiUtils.connectToWifi(wifiManager, VideoDetailsActivity.this, false);
                        stopService(new Intent(VideoDetailsActivity.this, UdpService.class));
                    }
                });
            } else {
                WifiUtils.connectToWifi(wifiManager, this, false);
                stopService(new Intent(this, UdpService.class));
            }
        }
    }

    /**
     * 分享：退出回放模式并断开记录仪WiFi
     */
    private void share() {
        // Same flow as publish, except that a successful exit also records preview mode and the
        // clip is then offered to other apps.
        if (WifiUtils.isCameraSsid(wifiManager, this)) {
            String current_c_mode = PrefsHelper.getString(this, "c_model", "m_preview");
            if (current_c_mode.equals("m_playback")) {
                AitProvideImpl.getInstance().requestList(this, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {

                        // Only a response that contains CameraCommand.okValue stores preview mode
                        // again.
                        if (response.contains(CameraCommand.okValue)) {
                            PrefsHelper.putString(VideoDetailsActivity.this, "c_model", "m_preview");
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        WifiUtils.connectToWifi(wifiManager, VideoDetailsActivity.this, false);
                        stopService(new Intent(VideoDetailsActivity.this, UdpService.class));
                    }
                });
            } else {
                WifiUtils.connectToWifi(wifiManager, this, false);
                stopService(new Intent(this, UdpService.class));
            }
        }
        // Runs right after the request is started, without waiting for onAfter, and also when the
        // phone is not on the camera's network.
        shareVideo();
    }

    /**
     * Offers the shown clip to other apps: an ACTION_SEND intent with the file, as a content Uri
     * of the app's FileProvider, in EXTRA_STREAM, through the system chooser.
     */
    private void shareVideo() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException if the file lies outside that provider's configured paths.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(currentFile.filePath)));
        // Lets the receiving app read the content Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title gives the chooser's default title.
        startActivity(Intent.createChooser(shareIntent, null));
    }

    /**
     * 提示视频已删除并刷新页面
     */
    private void initFooterViews() {
        showShortToast(this.getString(R.string.rem_video_deleted));
        initTitleBarViews();
        // Rebuilds the pages without the deleted file. Example: after deleting index 1 of five
        // files, index 1 holds the next file and the title shows "2/4".
        pagerAdapter.notifyDataSetChanged();
        // ViewPager clamps an index past the end to the last page, for example after the last file
        // is deleted.
        viewPager.setCurrentItem(currentPosition);
        setTitleText((currentPosition + 1) + "/" + fileList.size());
        // Removing the only remaining file closes the screen, after the toast and the event have
        // been sent.
        if (fileList.size() == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_publish: //发布
                publish();
                break;
            case R.id.ib_share: //分享
                share();
                break;
            case R.id.ib_delete: //删除
                // The file is deleted from disk first. The entry is then removed from the list
                // through equals, and the pages are refreshed last.
                FileUtils.deleteFile(currentFile.filePath);
                fileList.remove(currentFile);
                initFooterViews();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        Intent it = getIntent();
        // "localMediaFileList" holds the pages as a serialized List of FileBrowser.
        // "video_position" defaults to 0.
        fileList = (List<FileBrowser>) it.getSerializableExtra("localMediaFileList");
        startPosition = it.getIntExtra("video_position", 0);
        directory = it.getStringExtra("dir");
        fromActivity = it.getStringExtra("fromActivity");
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void initData() {
        setupTitleBar(true, "");
        viewPager = findViewById(R.id.view_pager);
        // ViewPager raises a limit below 1 to 1, so one page on each side is still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPageMargin(5);
        pagerAdapter = new FileBrowserPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(false);
        // The title counts from 1, like the one in onPageSelected.
        setTitleText((startPosition + 1) + "/" + fileList.size());

        publishButton = findViewById(R.id.ib_publish);
        shareButton = findViewById(R.id.ib_share);
        deleteButton = findViewById(R.id.ib_delete);
        if (!TextUtils.isEmpty(fromActivity)) {
            publishButton.setVisibility(View.GONE);
        }
        publishButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }


    @Override
    protected void setupLayout() {

        setContentView(R.layout.video_details);

        // Runs after setContentView because ImmersionBar looks up the title bar by its id in the
        // inflated layout. It uses light status bar icons and the given status bar color.
        ImmersionBar.with(this).titleBar(R.id.titileBar).statusBarDarkFont(false).statusBarColor(R.color.color_1E96D5).init();
    }

}
