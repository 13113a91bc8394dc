/*
 * Plays the DVR's live RTSP stream as soon as the screen opens. onCreate binds the
 * EmptyControlVideo view and calls startRtspPlay, which builds the stream address from the gateway
 * IP of the current Wi-Fi DHCP lease. It puts the playback options on the shared GSYVideoManager,
 * sets up the source, attaches a callback that reports prepare and error events as toasts, and
 * then starts playback. onDestroy releases the player.
 */
package com.vallator.dvr.gomoto;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vallator.dvr.gomoto.ui.widget.EmptyControlVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {
    private EmptyControlVideo videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        videoPlayer = findViewById(R.id.emptyControlVideo);
        startRtspPlay();
    }

    /**
     * DhcpInfo holds the IPv4 address with its first octet in the lowest byte, so the bytes are
     * read from low to high; each & 0xFF drops the sign bits that >> copies in. Example:
     * 0x0101A8C0 gives 192.168.1.1.
     */
    public static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    String playUrl;

    private void startRtspPlay() {

        if (videoPlayer != null) {
            // Clears any callback left from an earlier setup before the options and source change.
            videoPlayer.setVideoAllCallBack(null);


            // Player options for the RTSP stream: TCP transport, video only, no packet buffering,
            // frame dropping, reconnect, and a small probesize and analyzemaxduration so stream
            // analysis reads little before playing. The first argument groups each option for the
            // player.
            List<VideoOptionModel> headers = new ArrayList<>();
            headers.add(new VideoOptionModel(1, "rtsp_transport", "tcp"));
            headers.add(new VideoOptionModel(1, "allowed_media_types", "video"));//根据媒体类型来配置
            headers.add(new VideoOptionModel(4, "packet-buffering", 0));
            headers.add(new VideoOptionModel(1, "stimeout", 30000));
            headers.add(new VideoOptionModel(1, "listen_time", 30000));
            headers.add(new VideoOptionModel(1, "buffer_size", 1316));
            headers.add(new VideoOptionModel(1, "infbuf", 1)); // 无限读
            headers.add(new VideoOptionModel(1, "analyzemaxduration", 100));
            headers.add(new VideoOptionModel(1, "probesize", 10240));
            headers.add(new VideoOptionModel(1, "flush_packets", 1));
            headers.add(new VideoOptionModel(1, "reconnect", 1));
            headers.add(new VideoOptionModel(4, "packet-buffering", 0));
            headers.add(new VideoOptionModel(4, "framedrop", 1));//开启丢帧
            headers.add(new VideoOptionModel(1, "dns_cache_clear", 1));//清除DNS缓存
            videoPlayer.setPlayPosition(1);


            // The options live on the shared GSYVideoManager instance, so they must be set before
            // startPlayLogic prepares the stream.
            GSYVideoManager.instance().setOptionModelList(headers);
            GSYVideoType.setShowType(-4);

            // DVR 是通过网关建立RTSP连接的，所以这里要从wfi连接信息中获取网关ip,然后拼接RTSP字符串
            DhcpInfo dhcpInfo = ((WifiManager) getApplicationContext()
                    .getSystemService(WIFI_SERVICE)).getDhcpInfo();
            // With no DHCP info or a zero gateway, the host stays empty and the URL has no host
            // part.
            String hostAddress = "";
            if (dhcpInfo != null && dhcpInfo.gateway != 0) {
                hostAddress = intToIp(dhcpInfo.gateway);
            }
            playUrl = "rtsp://" + hostAddress + "/liveRTSP/v3";
            // Shows the built URL so the address in use can be checked on screen.
            Toast.makeText(this, playUrl, Toast.LENGTH_LONG).show();

            // Sets the source with caching on and an empty title.
            videoPlayer.setUp(playUrl, true, "");

            // Only onStartPrepared, onPrepared and onPlayError report anything, each as a long
            // toast; the other callbacks are left empty.
            videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {


                @Override
                public void a(String url, Object... objects) {

                }

                @Override
                public void b(String url, Object... objects) {
                }

                @Override
                public void c(String url, Object... objects) {

                }

                @Override
                public void d(String url, Object... objects) {

                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    Toast.makeText(TestActivity.this, "onPrepared", Toast.LENGTH_LONG).show();
                }

                @Override
                public void f(String url, Object... objects) {

                }

                @Override
                public void g(String url, Object... objects) {

                }

                @Override
                public void h(String url, Object... objects) {

                }

                @Override
                public void i(String url, Object... objects) {

                }

                @Override
                public void onStartPrepared(String url, Object... objects) {

                    Toast.makeText(TestActivity.this, "onStartPrepared", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onPlayError(String url, Object... objects) {
                    Toast.makeText(TestActivity.this, "onPlayError" + objects.toString(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void l(String url, Object... objects) {

                }

                @Override
                public void m(String url, Object... objects) {

                }

                @Override
                public void n(String url, Object... objects) {

                }

                @Override
                public void o(String url, Object... objects) {

                }

                @Override
                public void p(String url, Object... objects) {

                }

                @Override
                public void q(String url, Object... objects) {

                }

                @Override
                public void r(String url, Object... objects) {

                }

                @Override
                public void s(String url, Object... objects) {

                }

                @Override
                public void t(String url, Object... objects) {

                }

                @Override
                public void u(String url, Object... objects) {

                }

                @Override
                public void v(String url, Object... objects) {

                }

                @Override
                public void w(String url, Object... objects) {

                }
            });

            // Starts preparing and playing only after source, options and callback are all set, so
            // the first events reach this callback.
            videoPlayer.startPlayLogic();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity goes away, then detaches the callback.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.setVideoAllCallBack(null);

        }
    }


}
