/*
 * Plays one media file in a looping player with a standard controller. setupLayout inflates the
 * layout and binds the views, which initView needs because it uses them to set the title, point
 * the player at the file path from the Intent and start playback. Lifecycle callbacks pause,
 * resume and release the player, and the back action leaves full screen before closing.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

import java.util.List;

public class VlcActivity extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.player)
    VideoView videoView;

    private FileBrowser fileBrowser;
    private String dir;
    private String fromActivity;
    private int videoPosition;
    private List<FileBrowser> fileBrowserList;


    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_vlc);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {

            fileBrowser = (FileBrowser) intent.getSerializableExtra("localMediaFile");

            fileBrowserList = (List<FileBrowser>) intent.getSerializableExtra("localMediaFileList");
            videoPosition = intent.getIntExtra("video_position",0);

            dir = intent.getStringExtra("dir");
            fromActivity = intent.getStringExtra("fromActivity");
        }

        tvTitle.setText(getResources().getString(R.string.video_player));
        videoView.setUrl(fileBrowser.filePath); //设置视频地址
        StandardVideoController controller = new StandardVideoController(this);
        // Concatenating with "" turns a null fileName into the text "null" instead of passing null
        // as the title.
        controller.addDefaultControlComponent(""+fileBrowser.fileName, false);

        videoView.setLooping(true);
        videoView.setVideoController(controller); //设置控制器
        videoView.start(); //开始播放



    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.fr_tv_left)
    public void onViewClicked() {
        // Routes the title-bar back button through onBackPressed so it also leaves full screen
        // first.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (videoView.isFullScreen()) {
            videoView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class destroys the activity.
        videoView.release();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }


}
