/*
 * Plays one video file with GSY's standard player, backed by ijkplayer. initView reads the file,
 * file list, list index and caller name from the launching intent. It then loads the ijk native
 * libraries, installs global ijk options and the ijk player manager, and finally calls setUp and
 * startPlayLogic. Fullscreen is done by switching the requested screen orientation, and back first
 * returns to portrait. Pause, resume, back and destroy are forwarded to the player, which is
 * released and nulled on exit.
 */
package com.vallator.dvr.gomoto.ui.ijk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivity extends BaseActivity {
    private static final String TAG = "VideoActivity";
    private FileBrowser currentFile; //当前视频文件
    private StandardGSYVideoPlayer videoPlayer;
    private String directory;
    private List<FileBrowser> fileList;
    /**
     * Index into fileList of the video to play; used only when the caller is MediaSelectActivity,
     * and defaults to 0.
     */
    private int videoPosition;
    private FileBrowser lastFile;
    TextView titleView2;
    private String sourceActivity;
    private TextView fileNameView;

    /**
     * A back press in landscape is consumed by switching to portrait. Only a press in portrait
     * releases the player and falls through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = null;
        super.onBackPressed();
    }

    /**
     * In landscape both bars and the status bar are hidden so the player gets the whole screen;
     * portrait restores all three.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.vlc_bar).setVisibility(View.GONE);
            findViewById(R.id.titileBar).setVisibility(View.GONE);
            ImmersionBar.with(this);
            ImmersionBar.hideStatusBar(getWindow());
        } else {
            findViewById(R.id.vlc_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.titileBar).setVisibility(View.VISIBLE);
            ImmersionBar.showStatusBar(getWindow());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCreateMode(1);
        super.onCreate(savedInstanceState);
    }

    /**
     * The null check is needed because onBackPressed and onDestroy null the player field.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    /**
     * The player is released before the superclass teardown; nulling it makes any later callback
     * skip the player.
     */
    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = null;
        super.onDestroy();
    }

    /**
     * The extras are read with no null checks on their values. The MediaSelectActivity branch
     * needs localMediaFileList and a valid video_position, and every other path needs
     * localMediaFile.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            currentFile = (FileBrowser) intent.getSerializableExtra("localMediaFile");
            directory = getIntent().getStringExtra("dir");
            fileList = (List<FileBrowser>) intent.getSerializableExtra("localMediaFileList");
            videoPosition = intent.getIntExtra("video_position", 0);
            directory = intent.getStringExtra("dir");
            sourceActivity=intent.getStringExtra("fromActivity");
        }
        titleView2 = findViewById(R.id.tv_title);
        titleView2 .setText(getResources().getString(R.string.video_player));

        videoPlayer = findViewById(R.id.video_view);
        // This is the same tv_title view as titleView2, so a file name set below replaces the
        // player label.
        fileNameView=(TextView) findViewById(R.id.tv_title);

        // Only a launch from MediaSelectActivity takes the file from the list, for example
        // video_position 2 plays the third entry, and shows its name. Any other caller plays
        // localMediaFile under the generic title.
        if (!TextUtils.isEmpty(sourceActivity) && sourceActivity.equals("MediaSelectActivity")){
            Log.i(TAG, "onCreate: 播放地址1---" + fileList.get(videoPosition).filePath);
            currentFile=fileList.get(videoPosition);
            fileNameView.setText(currentFile.fileName);
        }else{
            Log.i(TAG, "onCreate: 播放地址2---" + currentFile.filePath);
        }


        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Setting a new click listener replaces the player's own fullscreen handling, so
        // fullscreen here means only an orientation flip.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });



        // A failure to load the libraries is only logged; execution continues to player setup
        // either way.
        try {
            //加载native库
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            IjkMediaPlayer.native_profileBegin("libijkffmpeg.so");
            IjkMediaPlayer.native_profileBegin("libijksdl.so");
        } catch (Exception e) {
            Log.i(TAG, "onCreate: ijk加载库失败");
        }


        // In IjkMediaPlayer's numbering, category 1 holds format options and category 4 holds
        // player options. The buffer cap works out to 5 * 1024 * 1024 = 5,242,880 bytes.
        List<VideoOptionModel> optionlist = new ArrayList<>();
        optionlist.add(new VideoOptionModel(1, "rtsp_transport", "http"));
        optionlist.add(new VideoOptionModel(1, "allowed_media_types", "video"));
        optionlist.add(new VideoOptionModel(4, "max-fps", 30));
        optionlist.add(new VideoOptionModel(4, "render-wait-start", 1));
        optionlist.add(new VideoOptionModel(4, "max-buffer-size", 5 * 1024 * 1024));

        // The options, the player manager and the show and render types are set on shared GSY
        // state, so they also reach other GSY players in the process. They are all set before
        // setUp, so this player starts with them.
        GSYVideoManager.instance().setOptionModelList(optionlist);


        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        GSYVideoType.setShowType(1);

        //是否循环播放
        videoPlayer.setLooping(false);

        //设置渲染类型
        GSYVideoType.setRenderType(0);
        // The second argument enables GSY's cache-while-playing; startPlayLogic then begins
        // playback immediately.
        videoPlayer.setUp(currentFile.filePath,true,"");
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void initData() {

    }

    /**
     * The ImmersionBar call pads the title bar for the status bar, colors the status bar and keeps
     * light status-bar icons.
     */
    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_player);
        ImmersionBar.with(this).titleBar(R.id.titileBar).statusBarDarkFont(false).statusBarColor(R.color.color_1E96D5).init();
    }

}
