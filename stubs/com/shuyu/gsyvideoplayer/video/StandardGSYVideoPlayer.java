// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), a
// renderer: it decodes nothing. startPlayLogic opens the source (a readable local file, or a
// connection to the stream's host and port; an rtsp server must also answer DESCRIBE with 200)
// and reports the states the app waits for: preparing, then prepared (playing) or error.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private boolean cacheWithPlay;
    private String title;
    private boolean looping;
    private String playTag = "";
    private int playPosition = -22;
    private VideoAllCallBack videoAllCallBack;
    private int currentState = CURRENT_STATE_NORMAL;
    /** Bumped by setUp and release, so the answer of an earlier start is dropped. */
    private int playId;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backButton = new ImageView(context);
        fullscreenButton = new ImageView(context);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Only stored, since nothing here replays; the library's player starts the video again on
     * completion when looping is set.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * cacheWithPlay is only stored here, whereas the library's player caches the stream while
     * playing when it is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        playId++;
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        currentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void startPlayLogic() {
        final int id = ++playId;
        final String source = url;
        currentState = CURRENT_STATE_PREPAREING;
        if (videoAllCallBack != null) videoAllCallBack.onStartPrepared(source, title, this);
        new Thread(() -> {
            final boolean opened = open(source);
            mainHandler.post(() -> {
                if (id != playId) return;
                currentState = opened ? CURRENT_STATE_PLAYING : CURRENT_STATE_ERROR;
                if (videoAllCallBack == null) return;
                if (opened) videoAllCallBack.onPrepared(source, title, this);
                else videoAllCallBack.onPlayError(source, title, this);
            });
        }, "GSYVideoPlayer").start();
    }

    /**
     * Only the state changes; the library's player also pauses the running playback.
     */
    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) currentState = CURRENT_STATE_PAUSE;
    }

    /**
     * Only the state changes back; the library's player also resumes the media.
     */
    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) currentState = CURRENT_STATE_PLAYING;
    }

    /**
     * Only drops a pending answer and resets the state; the library's release also frees its media
     * player.
     */
    public void release() {
        playId++;
        currentState = CURRENT_STATE_NORMAL;
    }

    /** Whether the source can be opened: a readable file, or a stream whose host takes a connection. */
    private static boolean open(String source) {
        if (source == null || source.isEmpty()) return false;
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(scheme == null ? source : uri.getPath());
            return file.isFile() && file.canRead();
        }
        String host = uri.getHost();
        if (host == null || host.isEmpty()) return false;
        int port = uri.getPort();
        if (port < 0) port = "rtsp".equals(scheme) ? 554 : "https".equals(scheme) ? 443 : 80;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            if (!"rtsp".equals(scheme)) return true;
            socket.setSoTimeout(CONNECT_TIMEOUT_MS);
            socket.getOutputStream().write(("DESCRIBE " + source + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
            return status != null && status.startsWith("RTSP/1.0 200");
        } catch (IOException e) {
            return false;
        }
    }
}
