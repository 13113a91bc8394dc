package dvr.vallator.com.ait_wifi_lib.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.manager.WifiLibManager;
import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.FileDownloader2;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The dashcam jobs, sent through AitProvideImpl as the screens send them, to the stand-in dashcam. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AitProvideImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final AitProvideImpl dashcam = AitProvideImpl.getInstance();
    private DashcamStandIn standIn;

    @Before
    public void start() throws Exception {
        PrefsHelper.putString(context, "wifi_gateway", DashcamStandIn.HOST);
        standIn = new DashcamStandIn(tmp.newFolder("SD")).start();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String reply(Consumer<StringCallback> request) throws InterruptedException {
        AtomicReference<String> reply = new AtomicReference<>();
        request.accept(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                reply.set("error " + e);
            }

            @Override
            public void onResponse(String response) {
                reply.set(response);
            }
        });
        await(reply);
        return reply.get();
    }

    /** One page of loop videos (reldev 1) of camera 0 (front) or 1 (rear), as the loop-video screen asks. */
    private ArrayList<FileBrowser> loopVideos(int camera, int from, int count) throws Exception {
        String xml = reply(cb -> dashcam.createRequest(context, 1, from, count, cb, "load_data", camera));
        return new FileBrowserParser(context).parseFileList(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsTheMenu() throws Exception {
        String menu = reply(cb -> dashcam.requestDelete(context, cb));
        assertTrue(menu.contains("OK"));
        assertEquals("VIDEO", menu.split("Camera.Menu.UIMode=")[1].split("\n")[0]);
        assertEquals("1080P30fps", menu.split("VideoRes=")[1].split("\n")[0]);
    }

    @Test
    public void aSettingShowsInTheNextMenu() throws Exception {
        assertTrue(reply(cb -> dashcam.setMode(context, 5, cb)).contains("OK"));
        assertEquals("720P30fps", reply(cb -> dashcam.requestDelete(context, cb)).split("VideoRes=")[1].split("\n")[0]);
    }

    @Test
    public void startsAndStopsRecording() throws Exception {
        assertTrue(reply(cb -> dashcam.requestSync(context, cb)).contains("OK"));
        assertTrue(reply(cb -> dashcam.queryStatus(context, cb)).contains("Camera.Preview.MJPEG.status.record=Recording\n"));
        assertTrue(reply(cb -> dashcam.requestFormatCard(context, cb)).contains("OK"));
        assertTrue(reply(cb -> dashcam.queryStatus(context, cb)).contains("Camera.Preview.MJPEG.status.record=Standby\n"));
    }

    @Test
    public void listsLoopVideosOfEachCameraPageByPage() throws Exception {
        ArrayList<FileBrowser> front = loopVideos(0, 0, 2);
        assertEquals(2, front.size());
        assertTrue(front.get(0).getFilePath().startsWith("http://127.0.0.10/SD/Normal/F/FILE"));
        assertEquals(1, loopVideos(0, 2, 2).size());
        ArrayList<FileBrowser> rear = loopVideos(1, 0, 16);
        assertEquals(3, rear.size());
        assertTrue(rear.get(0).getFileName().endsWith("R.MP4"));
    }

    @Test
    public void downloadsAFileIntoTheVideoFolder() throws Exception {
        WifiLibManager.getInstance().init(context);
        FileBrowser video = loopVideos(0, 0, 1).get(0);
        AtomicReference<File> saved = new AtomicReference<>();
        FileOperation.getInstance().downloadFile(video, new FileCallBack(AppEnvironment.videoFolder, video.getFileName()) {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(File file) {
                saved.set(file);
            }
        });
        await(saved);
        assertArrayEquals(Files.readAllBytes(new File(standIn.sdDir(), "Normal/F/" + video.getFileName()).toPath()),
                Files.readAllBytes(new File(AppEnvironment.videoFolder, video.getFileName()).toPath()));
    }

    @Test
    public void aDeletedFileLeavesTheNextList() throws Exception {
        FileBrowser video = loopVideos(0, 0, 1).get(0);
        // the screens cut "http://" + host off the listed path
        String path = video.getFilePath().substring(17);
        assertTrue(reply(cb -> dashcam.setNameWithValue(context, path, "del_tag", cb)).contains("OK"));
        ArrayList<FileBrowser> left = loopVideos(0, 0, 16);
        assertEquals(2, left.size());
        assertFalse(left.contains(video));
    }

    @Test
    public void formattingEmptiesTheCard() throws Exception {
        assertTrue(reply(cb -> dashcam.requestMotion(context, cb)).contains("OK"));
        assertEquals(0, loopVideos(0, 0, 16).size());
    }

    @Test
    public void uploadsAndFlashesFirmware() throws Exception {
        assertTrue(reply(cb -> dashcam.requestGps(context, cb)).contains("OK"));
        File firmware = tmp.newFile("FW.bin");
        Files.write(firmware.toPath(), new byte[]{1, 2, 3, 4});
        AtomicReference<String> uploaded = new AtomicReference<>();
        dashcam.connect(firmware.getPath(), context, new FileDownloader2.DownloadCallback() {
            @Override
            public void onFinish(String response) {
                uploaded.set(response);
            }

            @Override
            public void onError(Exception e) {
                uploaded.set("error " + e);
            }
        });
        await(uploaded);
        assertTrue(uploaded.get().contains("OK"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, standIn.firmware());
        assertTrue(reply(cb -> dashcam.requestStop(context, cb)).contains("OK"));
    }
}
