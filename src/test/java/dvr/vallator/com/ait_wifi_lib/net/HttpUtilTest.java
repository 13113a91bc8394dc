package dvr.vallator.com.ait_wifi_lib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** okhttputils' stand-in doing real HTTP, through the library's HttpUtil, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final byte[] video = new byte[10000];
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.startsWith("/SD/") ? video : ("0\nOK\n" + exchange.getRequestURI().getQuery()).getBytes();
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private URL url(String path) throws Exception {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains("after"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("callback finished", events.contains("after"));
    }

    private StringCallback stringCallback(AtomicReference<String> reply) {
        return new StringCallback() {
            @Override
            public void onBefore(Request request) {
                events.add("before " + request.tag());
            }

            @Override
            public void onError(Call call, Exception e) {
                events.add("error");
            }

            @Override
            public void onResponse(String response) {
                reply.set(response);
            }

            @Override
            public void onAfter() {
                events.add("after");
            }
        };
    }

    @Test
    public void getDeliversTheReplyOnTheMainLooper() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        HttpUtil.get(url("/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*"), "load_data", 20000, stringCallback(reply));
        await();
        assertEquals("0\nOK\naction=get&property=Camera.Menu.*", reply.get());
        assertEquals("before load_data", events.get(0));

        events.clear();
        HttpUtil.get(url("/missing"), stringCallback(reply));
        await();
        assertTrue(events.contains("error"));
    }

    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        File dir = tmp.newFolder("Video");
        AtomicReference<File> saved = new AtomicReference<>();
        List<Float> progress = new ArrayList<>();
        HttpUtil.download(url("/SD/Normal/F/A.MP4"), new FileCallBack(dir.getPath(), "A.MP4") {
            @Override
            public void inProgress(float p, long total) {
                progress.add(p);
            }

            @Override
            public void onError(Call call, Exception e) {
                events.add("error " + e);
            }

            @Override
            public void onResponse(File file) {
                saved.set(file);
            }

            @Override
            public void onAfter() {
                events.add("after");
            }
        });
        await();
        assertEquals(new File(dir, "A.MP4"), saved.get());
        assertArrayEquals(video, Files.readAllBytes(saved.get().toPath()));
        assertEquals(1.0f, progress.get(progress.size() - 1), 0f);
    }
}
