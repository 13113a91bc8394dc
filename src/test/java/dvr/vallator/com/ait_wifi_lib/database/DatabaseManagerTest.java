/*
 * Saves a Device and two FileBrowser records through the DatabaseManager singleton, then reads
 * them back. It checks that selection is stored as a status on the device row, and that file
 * fields survive the round trip, including the format held in the inner FileFormat. The manager
 * has to be initialised with a Context before the first save.
 */
package dvr.vallator.com.ait_wifi_lib.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import dvr.vallator.com.ait_wifi_lib.bean.Device;
import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    @Test
    public void savesAndReadsBackADeviceAndFiles() {
        DatabaseManager db = DatabaseManager.getInstance();
        db.init(RuntimeEnvironment.getApplication());

        Device device = new Device();
        device.setSsid("CAM_DVR_01");
        device.setPwd("12345678");
        device.setGateway("127.0.0.10");
        db.saveDevice(device);
        // selectDevice marks the device with that SSID with select status 1, and getSelectedDevice
        // then returns that device.
        db.selectDevice("CAM_DVR_01");
        Device read = db.getDeviceBySsid("CAM_DVR_01");
        assertEquals("12345678", read.getPwd());
        assertEquals("127.0.0.10", read.getGateway());
        assertEquals(1, read.getSelectStatus());
        assertEquals("CAM_DVR_01", db.getSelectedDevice().getSsid());
        // An SSID that was never saved gives null rather than an exception.
        assertNull(db.getDeviceBySsid("other"));

        FileBrowser video = new FileBrowser("http://127.0.0.10/SD/Normal/F/A.MP4", "2024-01-31 23:59:59", "A.MP4");
        // FileFormat is an inner class, so it can only be created through an existing FileBrowser,
        // here with video.new.
        FileBrowser.FileFormat format = video.new FileFormat();
        format.setRatio("1920x1080");
        format.setfFps(30);
        format.setfTime(60);
        video.setmFileFormat(format);
        video.setFileSize(1024);
        db.saveFile(video);
        // a photo has no size attribute, so no ratio is stored
        db.saveFile(new FileBrowser("http://127.0.0.10/SD/Picture/B.JPG", "2024-02-01 08:00:00", "B.JPG"));

        ArrayList<FileBrowser> files = db.getAllFiles();
        assertEquals(2, files.size());
        // B.JPG was saved second and has the later time, yet it comes back first, so the list is
        // not in insertion order.
        assertEquals("B.JPG", files.get(0).getFileName());
        FileBrowser readVideo = files.get(1);
        assertEquals("http://127.0.0.10/SD/Normal/F/A.MP4", readVideo.getFilePath());
        assertEquals(1024L, readVideo.getFileSize());
        // The stored size text "1920x1080" comes back from getVideoRatio as the label "1080p".
        assertEquals("1080p", readVideo.getVideoRatio());
        assertEquals(30, readVideo.getmFileFormat().getfFps());
        assertNull(files.get(0).getVideoRatio());
    }
}
