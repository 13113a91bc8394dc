package dvr.vallator.com.ait_wifi_lib.net;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URL;

/**
 * GET requests to the dashcam. A tag lets callers cancel them (OkHttpUtils.cancelTag). A null URL
 * (no gateway known) sends nothing; a null callback drops the reply.
 */
public class HttpUtil {

    public static void get(URL url, StringCallback callback) {
        get(url, null, callback);
    }

    public static void get(URL url, String tag, StringCallback callback) {
        if (url == null) {
            return;
        }
        OkHttpUtils.get().url(url.toString()).tag(tag).build().execute(callback);
    }

    public static void get(URL url, String tag, int timeoutMs, StringCallback callback) {
        if (url == null) {
            return;
        }
        OkHttpUtils.get().url(url.toString()).tag(tag).build()
                .connTimeOut(timeoutMs).readTimeOut(timeoutMs).execute(callback);
    }

    public static void get(URL url, FileCallBack callback) {
        if (url == null) {
            return;
        }
        OkHttpUtils.get().url(url.toString()).build().execute(callback);
    }

    public static void download(URL url, FileCallBack callback) {
        get(url, callback);
    }
}
